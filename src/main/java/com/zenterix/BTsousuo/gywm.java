package com.zenterix.BTsousuo;

import android.app.Activity;

/** About; #10 completes it. */
public class gywm extends Activity {
}
