package com.zenterix.BTsousuo.yk;

import android.app.Activity;

/** Channel list "ch_mm"; #7 completes it. */
public class Yk_Mm extends Activity {
}
