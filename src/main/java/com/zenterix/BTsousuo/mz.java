package com.zenterix.BTsousuo;

import android.app.Activity;

/** Disclaimer; #10 completes it. */
public class mz extends Activity {
}
