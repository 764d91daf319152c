/*
 * Exposes the launch screen's FrameLayout root and its splash ad view, found by id once in bind.
 */
package com.lorbemex.seedsearch.databinding;

import android.view.View;
import android.widget.FrameLayout;

import com.lorbemex.seedsearch.R;
import com.solneto.xbqad.csj.TTSplashView;

/**
 * View binding of layout/activity_launch.xml: one field per view that the code reads.
 */
public final class ActivityLaunchBinding {

    private final FrameLayout rootView;

    public final TTSplashView adview;

    private ActivityLaunchBinding(FrameLayout rootView, TTSplashView adview) {
        this.rootView = rootView;
        this.adview = adview;
    }

    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * A root of another type fails the cast; a missing adview id gives a null field.
     */
    public static ActivityLaunchBinding bind(View rootView) {
        return new ActivityLaunchBinding((FrameLayout) rootView,
                rootView.findViewById(R.id.adview));
    }
}
