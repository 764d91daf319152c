/*
 * Gives the download screen's tab strip and pager as fields, looked up once by id in bind, so
 * callers hold the views instead of searching the tree each time.
 */
package com.lorbemex.seedsearch.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.lorbemex.seedsearch.R;

/**
 * View binding of layout/activity_download.xml: one field per view that the code reads.
 */
public final class ActivityDownloadBinding {

    private final LinearLayout rootView;

    public final TabLayout tablayout;
    public final ViewPager viewPager;

    private ActivityDownloadBinding(LinearLayout rootView,
            TabLayout tablayout,
            ViewPager viewPager) {
        this.rootView = rootView;
        this.tablayout = tablayout;
        this.viewPager = viewPager;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * The root must be a LinearLayout or the cast throws; an id absent from the layout leaves its
     * field null.
     */
    public static ActivityDownloadBinding bind(View rootView) {
        return new ActivityDownloadBinding((LinearLayout) rootView,
                rootView.findViewById(R.id.tablayout),
                rootView.findViewById(R.id.view_pager));
    }
}
