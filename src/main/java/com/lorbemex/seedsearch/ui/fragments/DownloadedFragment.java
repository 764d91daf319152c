package com.lorbemex.seedsearch.ui.fragments;

import androidx.fragment.app.Fragment;

import com.lorbemex.seedsearch.R;

/**
 * 下载页：下载完成
 */
// Completed in the magnet-downloads issue (#5).
public class DownloadedFragment extends Fragment {

    public DownloadedFragment() {
        super(R.layout.fragment_downloaded);
    }
}
