package com.zenterix.BTsousuo;

import android.app.Activity;

/** Third-party video page (extra "url"); #7 completes it. */
public class iqy extends Activity {
}
