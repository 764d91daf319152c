/*
 * Exposes the main screen's pager and its tab indicator, found by id once in bind from a
 * LinearLayout root.
 */
package com.lorbemex.seedsearch.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.lorbemex.seedsearch.R;
import com.yinglan.alphatabs.AlphaTabsIndicator;

/**
 * View binding of layout/activity_main.xml: one field per view that the code reads.
 */
public final class ActivityMainBinding {

    private final LinearLayout rootView;

    public final ViewPager viewPager;
    public final AlphaTabsIndicator alphaIndicator;

    private ActivityMainBinding(LinearLayout rootView,
            ViewPager viewPager,
            AlphaTabsIndicator alphaIndicator) {
        this.rootView = rootView;
        this.viewPager = viewPager;
        this.alphaIndicator = alphaIndicator;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * The order of the two lookups must match the constructor's parameters; a wrong root type
     * throws at the cast, and a missing id leaves a null field.
     */
    public static ActivityMainBinding bind(View rootView) {
        return new ActivityMainBinding((LinearLayout) rootView,
                rootView.findViewById(R.id.view_pager),
                rootView.findViewById(R.id.alpha_indicator));
    }
}
