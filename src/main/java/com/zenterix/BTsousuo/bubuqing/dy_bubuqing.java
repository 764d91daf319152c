package com.zenterix.BTsousuo.bubuqing;

import android.support.v4.app.Fragment;

/** Resource-site movie list; #8 completes it. */
public class dy_bubuqing extends Fragment {
}
