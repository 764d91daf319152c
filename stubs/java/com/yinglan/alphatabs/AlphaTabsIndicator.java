// Stand-in for the AlphaTabsIndicator library (com.yinglan.alphatabs): a row of tabs tied to a ViewPager.
package com.yinglan.alphatabs;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * Each child view (a TextView in the app) is one tab, in page order. The selected tab is drawn at full alpha and the
 * others at half. The listener hears every change of the selected tab, whether from a tap or from
 * a swipe of the pager.
 */
public class AlphaTabsIndicator extends LinearLayout {
    private static final float SELECTED_ALPHA = 1.0f;
    private static final float UNSELECTED_ALPHA = 0.5f;

    private ViewPager mViewPager;
    private OnTabChangedListner mListner;
    private int mCurrentItem;

    public AlphaTabsIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The pager must already have its adapter, with exactly as many pages as this view has tabs.
     */
    public void setViewPager(ViewPager viewPager) {
        PagerAdapter adapter = viewPager.getAdapter();
        if (adapter == null) {
            throw new IllegalArgumentException("the ViewPager has no adapter");
        }
        int tabCount = getChildCount();
        if (tabCount != adapter.getCount()) {
            throw new IllegalArgumentException("tab count " + tabCount
                    + " differs from page count " + adapter.getCount());
        }
        mViewPager = viewPager;
        for (int i = 0; i < tabCount; i++) {
            final int tabNum = i;
            getChildAt(i).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setTabCurrenItem(tabNum);
                }
            });
        }
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        mCurrentItem = viewPager.getCurrentItem();
        updateTabAlpha();
    }

    /**
     * Selects the tab and, once a pager is set, shows its page without a scroll animation.
     */
    public void setTabCurrenItem(int tabNum) {
        if (mViewPager != null) {
            // A change of page comes back through onPageSelected, which selects the tab.
            mViewPager.setCurrentItem(tabNum, false);
        } else {
            selectTab(tabNum);
        }
    }

    public void setOnTabChangedListner(OnTabChangedListner listner) {
        this.mListner = listner;
    }

    private void selectTab(int tabNum) {
        if (tabNum < 0 || tabNum >= getChildCount() || tabNum == mCurrentItem) {
            return;
        }
        mCurrentItem = tabNum;
        updateTabAlpha();
        if (mListner != null) {
            mListner.onTabSelected(tabNum);
        }
    }

    private void updateTabAlpha() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setAlpha(i == mCurrentItem ? SELECTED_ALPHA : UNSELECTED_ALPHA);
        }
    }
}
