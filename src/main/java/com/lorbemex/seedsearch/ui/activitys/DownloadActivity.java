/*
 * Shows downloads as two tabs over a ViewPager and keeps the two in step in both directions.
 * Swiping a page moves the tab indicator through TabLayoutOnPageChangeListener, and tapping a tab
 * moves the pager through the selected-tab listener. When no login data is cached, the screen
 * closes before any of this is set up.
 */
package com.lorbemex.seedsearch.ui.activitys;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.android.material.tabs.TabLayout;
import com.lorbemex.seedsearch.R;
import com.lorbemex.seedsearch.databinding.ActivityDownloadBinding;
import com.lorbemex.seedsearch.ui.adapters.DownloadPageAdapter;
import com.lorbemex.seedsearch.ui.viewmodel.DownloadViewModel;
import com.lorbemex.seedsearch.utils.Navigations;
import com.solneto.xbqcore.base.BaseActivity;
import com.solneto.xbqcore.utils.CacheUtils;

@Route(path = Navigations.SEARCH_ACT_DOWNLOAD)
public class DownloadActivity extends BaseActivity<ActivityDownloadBinding, DownloadViewModel> {


    @Override
    protected void initView() {
        // With no cached login data, the activity finishes and returns early, so no tabs, adapter
        // or listeners are created.
        if (CacheUtils.getLoginData() == null) {
            finish();
            return;
        }
        viewBinding.tablayout.addTab(viewBinding.tablayout.newTab().setText("正在下载"));
        viewBinding.tablayout.addTab(viewBinding.tablayout.newTab().setText("下载完成"));

        // The page count comes from the tab count, read after both tabs are added, so the adapter
        // is asked for two pages.
        viewBinding.viewPager.setAdapter(new DownloadPageAdapter(getSupportFragmentManager(), viewBinding.tablayout.getTabCount()));
        viewBinding.viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(viewBinding.tablayout));
        viewBinding.tablayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tab position is used directly as the page index, so tab order must match page
                // order in the adapter.
                viewBinding.viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_download;
    }

    @Override
    protected void initObservers() {

    }
}
