/*
 * Creates a new fragment for each page the pager asks for, with the page count set by the caller.
 */
package com.lorbemex.seedsearch.ui.adapters;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.lorbemex.seedsearch.ui.fragments.DownloadedFragment;
import com.lorbemex.seedsearch.ui.fragments.DownloadingFragment;

/**
 * The download screen's pages: 0 downloading, 1 finished.
 */
public class DownloadPageAdapter extends FragmentPagerAdapter {

    private final int count;

    public DownloadPageAdapter(@NonNull FragmentManager fm, int count) {
        // Only the shown page is resumed; the other stays started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.count = count;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // Every position but 0 gets a finished-downloads page, so a count of 3 would show it
        // twice.
        if (position == 0) {
            return new DownloadingFragment();
        }
        return new DownloadedFragment();
    }

    @Override
    public int getCount() {
        return count;
    }
}
