package com.zenterix.BTsousuo;

import android.app.Activity;

/** Help and FAQ; #10 completes it. */
public class bzsm extends Activity {
}
