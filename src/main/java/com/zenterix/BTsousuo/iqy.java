/*
 * Loads the intent's url extra into a full-screen WebView with JavaScript enabled. The plain
 * WebViewClient keeps link taps inside this view instead of handing them to a browser.
 */
package com.zenterix.BTsousuo;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/** A third-party video page (extra "url") in a web view. */
public class iqy extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView web = new WebView(this);
        web.getSettings().setJavaScriptEnabled(true);
        web.setWebViewClient(new WebViewClient());
        setContentView(web);
        web.loadUrl(getIntent().getStringExtra("url"));
    }
}
