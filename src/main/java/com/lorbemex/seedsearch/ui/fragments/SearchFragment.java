package com.lorbemex.seedsearch.ui.fragments;

import androidx.fragment.app.Fragment;

import com.lorbemex.seedsearch.R;

/**
 * 主页：搜索
 */
// Completed in the movie-sources issue (#4).
public class SearchFragment extends Fragment {

    public SearchFragment() {
        super(R.layout.fragment_search);
    }
}
