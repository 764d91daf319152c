/*
 * Shows one page in the layout's WebView, taking its title and address from the intent extras; it
 * observes nothing, since no view model data feeds it.
 */
package com.lorbemex.seedsearch.ui.activitys;

import android.webkit.WebViewClient;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.lorbemex.seedsearch.R;
import com.lorbemex.seedsearch.databinding.ActivityWebBinding;
import com.lorbemex.seedsearch.utils.Navigations;
import com.solneto.xbqcore.base.BaseActivity;
import com.solneto.xbqcore.base.BaseViewModel;

/**
 * 网页：显示 "title" 并加载 "url"（网址或 file:///android_asset/ 下的文件）
 */
@Route(path = Navigations.ACT_WEB)
public class WebActivity extends BaseActivity<ActivityWebBinding, BaseViewModel> {

    @Override
    protected void initView() {
        setTitle(getIntent().getStringExtra("title"));
        // Links open in this view rather than in a browser.
        viewBinding.webView.setWebViewClient(new WebViewClient());
        // Loading comes after the client is set, so the first page and the links on it already go
        // through that client.
        viewBinding.webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web;
    }

    @Override
    protected void initObservers() {

    }
}
