package com.zenterix.BTsousuo.yunbo;

import android.support.v4.app.Fragment;

/** Cloud-play movie list; #11 completes it. */
public class dy_yun extends Fragment {
}
