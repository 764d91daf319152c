package com.zenterix.BTsousuo;

import android.app.Activity;

/** Re-binds the account to this device; #10 completes it. */
public class banding extends Activity {
}
