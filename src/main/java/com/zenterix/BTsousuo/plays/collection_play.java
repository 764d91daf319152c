package com.zenterix.BTsousuo.plays;

import android.app.Activity;

/** Play history; #7 completes it. */
public class collection_play extends Activity {
}
