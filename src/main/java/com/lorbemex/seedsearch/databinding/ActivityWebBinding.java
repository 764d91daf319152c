/*
 * The web layout is a bare WebView that serves as both root and webView field.
 */
package com.lorbemex.seedsearch.databinding;

import android.view.View;
import android.webkit.WebView;

/**
 * View binding of layout/activity_web.xml: one field per view that the code reads.
 */
public final class ActivityWebBinding {

    private final WebView rootView;

    public final WebView webView;

    private ActivityWebBinding(WebView rootView, WebView webView) {
        this.rootView = rootView;
        this.webView = webView;
    }

    public WebView getRoot() {
        return rootView;
    }

    /**
     * Casts the root itself, so any other root type throws ClassCastException.
     */
    public static ActivityWebBinding bind(View rootView) {
        return new ActivityWebBinding((WebView) rootView,
                (WebView) rootView);
    }
}
