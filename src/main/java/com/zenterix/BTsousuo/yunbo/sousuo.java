package com.zenterix.BTsousuo.yunbo;

import android.app.Activity;

/** Cloud-play search; #11 completes it. */
public class sousuo extends Activity {
}
