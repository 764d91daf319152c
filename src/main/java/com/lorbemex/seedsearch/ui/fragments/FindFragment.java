package com.lorbemex.seedsearch.ui.fragments;

import androidx.fragment.app.Fragment;

import com.lorbemex.seedsearch.R;

/**
 * 主页：发现（首页）
 */
// Completed in the movie-sources issue (#4).
public class FindFragment extends Fragment {

    public FindFragment() {
        super(R.layout.fragment_find);
    }
}
