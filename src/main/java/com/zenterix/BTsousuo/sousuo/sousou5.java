package com.zenterix.BTsousuo.sousuo;

import android.support.v4.app.Fragment;

/** Search results of one source; #9 completes it. */
public class sousou5 extends Fragment {
}
