package com.zenterix.BTsousuo.v99;

import android.app.Activity;

/** Favourites; #10 completes it. */
public class collection2 extends Activity {
}
