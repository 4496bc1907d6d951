/*
 * Loads the page given by extra "url" into a WebView, under a toolbar titled with extra "title".
 */
package com.obvelio.post.business.login;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obvelio.post.R;
import com.obvelio.post.mvpbase.NormalActivity;

/**
 * 网页：显示 extra "url"，标题为 extra "title"
 */
public class SimpleWebViewActivity extends NormalActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.activity_simple_web_view);
        setToolbarTitle(getIntent().getStringExtra("title"));
        WebView webView = findViewById(R.id.webview);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // an external browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
