package com.lorbemex.seedsearch.ui.fragments;

import androidx.fragment.app.Fragment;

import com.lorbemex.seedsearch.R;

/**
 * 下载页：正在下载
 */
// Completed in the magnet-downloads issue (#5).
public class DownloadingFragment extends Fragment {

    public DownloadingFragment() {
        super(R.layout.fragment_downloading);
    }
}
