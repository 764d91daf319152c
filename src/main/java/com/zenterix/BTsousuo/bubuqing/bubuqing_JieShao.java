package com.zenterix.BTsousuo.bubuqing;

import android.support.v4.app.Fragment;

/** Resource-site description page; #8 completes it. */
public class bubuqing_JieShao extends Fragment {
}
