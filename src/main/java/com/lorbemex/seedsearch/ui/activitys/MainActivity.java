/*
 * Main screen, a three-page pager with a bottom indicator, opened only when login data is cached.
 * Each time the view is set up, it starts the download service and asks the view model to start
 * all downloads. Page 1, the middle one, is selected first and uses a black status bar and
 * indicator. Switching to any other page uses the theme status-bar colour and a white indicator.
 */
package com.lorbemex.seedsearch.ui.activitys;

import android.content.Intent;

import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.lorbemex.seedsearch.R;
import com.lorbemex.seedsearch.databinding.ActivityMainBinding;
import com.lorbemex.seedsearch.service.DownloadService;
import com.lorbemex.seedsearch.ui.adapters.MainPageAdapter;
import com.lorbemex.seedsearch.ui.viewmodel.DownloadViewModel;
import com.lorbemex.seedsearch.utils.Navigations;
import com.solneto.xbqcore.base.BaseActivity;
import com.solneto.xbqcore.utils.CacheUtils;
import com.solneto.xbqcore.utils.StatusBarUtil;

@Route(path = Navigations.SEARCH_ACT_MAIN)
public class MainActivity extends BaseActivity<ActivityMainBinding, DownloadViewModel> {

    @Override
    protected void initView() {
        // Without cached login data the activity finishes before starting the service or
        // downloads.
        if (CacheUtils.getLoginData() == null) {
            finish();
            return;
        }
        // The service is started before the view model starts all downloads.
        startService(new Intent(this, DownloadService.class));
        StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.black), 0);
        MainPageAdapter pageAdapter = new MainPageAdapter(getSupportFragmentManager(), 3);
        viewBinding.viewPager.setAdapter(pageAdapter);
        viewBinding.viewPager.addOnPageChangeListener(pageAdapter);
        // With three pages and a limit of two, every page stays alive whichever one is current.
        viewBinding.viewPager.setOffscreenPageLimit(2);
        viewBinding.alphaIndicator.setViewPager(viewBinding.viewPager);
        // The listener is registered after this call, so the starting page's black status bar
        // comes from the line above.
        viewBinding.alphaIndicator.setTabCurrenItem(1);
        viewBinding.alphaIndicator.setOnTabChangedListner((position) -> {
            if (position == 1) {
                StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.black), 0);
                viewBinding.alphaIndicator.setBackgroundColor(ContextCompat.getColor(this, R.color.black));
            } else {
                viewBinding.alphaIndicator.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
                StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.colorTheme), 0);
            }
        });
        viewModel.startAllDownload();

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initObservers() {

    }
}
