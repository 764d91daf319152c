package com.zenterix.BTsousuo.yunbo;

import android.support.v4.app.Fragment;

/** Cloud-play series list; #11 completes it. */
public class ds_yun extends Fragment {
}
