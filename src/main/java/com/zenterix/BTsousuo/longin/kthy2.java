package com.zenterix.BTsousuo.longin;

import android.app.Activity;

/** Open VIP (billing); #10 completes it. */
public class kthy2 extends Activity {
}
