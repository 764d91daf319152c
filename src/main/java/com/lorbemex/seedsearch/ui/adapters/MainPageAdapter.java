package com.lorbemex.seedsearch.ui.adapters;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lorbemex.seedsearch.ui.fragments.FindFragment;
import com.lorbemex.seedsearch.ui.fragments.MineFragment;
import com.lorbemex.seedsearch.ui.fragments.SearchFragment;

/**
 * The main screen's pages: 0 search, 1 find (the start page), 2 mine.
 */
public class MainPageAdapter extends FragmentPagerAdapter implements ViewPager.OnPageChangeListener {

    private final int count;

    public MainPageAdapter(@NonNull FragmentManager fm, int count) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.count = count;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new SearchFragment();
            case 1:
                return new FindFragment();
            default:
                return new MineFragment();
        }
    }

    @Override
    public int getCount() {
        return count;
    }

    // The indicator follows the selected page itself (MainActivity's colours with it); the pages
    // need nothing more on a change.
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
