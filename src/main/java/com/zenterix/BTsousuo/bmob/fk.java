package com.zenterix.BTsousuo.bmob;

import android.app.Activity;

/** Feedback; #10 completes it. */
public class fk extends Activity {
}
