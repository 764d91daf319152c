package com.lorbemex.seedsearch.ui.fragments;

import androidx.fragment.app.Fragment;

import com.lorbemex.seedsearch.R;

/**
 * 主页：我的
 */
// Completed in the movie-sources issue (#4).
public class MineFragment extends Fragment {

    public MineFragment() {
        super(R.layout.fragment_mine);
    }
}
