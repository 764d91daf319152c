package com.zenterix.BTsousuo.bubuqing;

import android.app.Activity;

/** Resource-site search; #8 completes it. */
public class bubuqing_sousuo extends Activity {
}
