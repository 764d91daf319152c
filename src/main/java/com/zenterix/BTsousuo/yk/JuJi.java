package com.zenterix.BTsousuo.yk;

import android.support.v4.app.Fragment;

/** Episode list of a list-site show; #7 completes it. */
public class JuJi extends Fragment {
    public static String videoName;

}
