package com.zenterix.BTsousuo.bubuqing;

import android.support.v4.app.Fragment;

/** Resource-site anime list; #8 completes it. */
public class dm_bubuqing extends Fragment {
}
