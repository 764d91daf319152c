package com.zenterix.BTsousuo.longin;

import android.app.Activity;

/** Login (writes prefs "config" na/ps and the account state in AppConfig); #10 completes it. */
public class longin extends Activity {
}
