package com.zenterix.BTsousuo.play;

import android.app.Activity;

/** Player (extras "进入网址" String[] and "name"); #7 completes it. */
public class VedioView extends Activity {
}
