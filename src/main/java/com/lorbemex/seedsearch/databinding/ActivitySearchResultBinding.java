/*
 * The search result layout is a single RecyclerView, so it is both the root and the list field.
 */
package com.lorbemex.seedsearch.databinding;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * View binding of layout/activity_search_result.xml: one field per view that the code reads.
 */
public final class ActivitySearchResultBinding {

    private final RecyclerView rootView;

    public final RecyclerView rvSearchResult;

    private ActivitySearchResultBinding(RecyclerView rootView, RecyclerView rvSearchResult) {
        this.rootView = rootView;
        this.rvSearchResult = rvSearchResult;
    }

    public RecyclerView getRoot() {
        return rootView;
    }

    /**
     * No lookup by id: the root is cast and passed twice, and a root of another type throws here.
     */
    public static ActivitySearchResultBinding bind(View rootView) {
        return new ActivitySearchResultBinding((RecyclerView) rootView, (RecyclerView) rootView);
    }
}
