package com.zenterix.BTsousuo;

import android.app.Activity;

/** Change password; #10 completes it. */
public class xgmm extends Activity {
}
