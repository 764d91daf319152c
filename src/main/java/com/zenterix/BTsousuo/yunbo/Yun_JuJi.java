package com.zenterix.BTsousuo.yunbo;

import android.support.v4.app.Fragment;

/** Play links of a cloud-play title; #11 completes it. */
public class Yun_JuJi extends Fragment {
    public static String movieName;

}
