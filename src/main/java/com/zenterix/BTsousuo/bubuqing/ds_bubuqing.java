package com.zenterix.BTsousuo.bubuqing;

import android.support.v4.app.Fragment;

/** Resource-site series list; #8 completes it. */
public class ds_bubuqing extends Fragment {
}
