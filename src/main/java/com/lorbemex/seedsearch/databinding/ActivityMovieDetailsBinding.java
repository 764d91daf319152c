/*
 * Holds the movie detail screen's scroll container, poster image and five text views, among them
 * three numbered url views, looked up by id in bind from a FrameLayout root.
 */
package com.lorbemex.seedsearch.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lorbemex.seedsearch.R;

/**
 * View binding of layout/activity_movie_details.xml: one field per view that the code reads.
 */
public final class ActivityMovieDetailsBinding {

    private final FrameLayout rootView;

    public final ScrollView container;
    public final ImageView ivMovieIcon;
    public final TextView expandTextView;
    public final TextView tvUrl1;
    public final TextView tvUrl2;
    public final TextView tvUrl3;
    public final TextView tvSheildPrompt;

    /**
     * Five parameters share the TextView type, so only their position ties each to its id in bind;
     * reordering tvUrl1 to tvUrl3 there would still compile.
     */
    private ActivityMovieDetailsBinding(FrameLayout rootView,
            ScrollView container,
            ImageView ivMovieIcon,
            TextView expandTextView,
            TextView tvUrl1,
            TextView tvUrl2,
            TextView tvUrl3,
            TextView tvSheildPrompt) {
        this.rootView = rootView;
        this.container = container;
        this.ivMovieIcon = ivMovieIcon;
        this.expandTextView = expandTextView;
        this.tvUrl1 = tvUrl1;
        this.tvUrl2 = tvUrl2;
        this.tvUrl3 = tvUrl3;
        this.tvSheildPrompt = tvSheildPrompt;
    }

    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * The root is cast to FrameLayout and every child comes from findViewById, so an id missing
     * from the layout gives a null field that fails only when used.
     */
    public static ActivityMovieDetailsBinding bind(View rootView) {
        return new ActivityMovieDetailsBinding((FrameLayout) rootView,
                rootView.findViewById(R.id.container),
                rootView.findViewById(R.id.iv_movie_icon),
                rootView.findViewById(R.id.expand_text_view),
                rootView.findViewById(R.id.tv_url1),
                rootView.findViewById(R.id.tv_url2),
                rootView.findViewById(R.id.tv_url3),
                rootView.findViewById(R.id.tv_sheild_prompt));
    }
}
