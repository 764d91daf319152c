package com.zenterix.BTsousuo.bubuqing;

import android.support.v4.app.Fragment;

/** Resource-site variety list; #8 completes it. */
public class zy_bubuqing extends Fragment {
}
