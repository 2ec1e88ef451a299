/*
 * Shows one web page in a tab. processArguments takes the address, init sets up the WebView, and
 * setShowed loads the page the first time the tab becomes visible with an address set.
 */
package com.albetix.phone.views;

import android.content.Context;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.albetix.phone.R;

/**
 * A tab that shows a web page: loads its address the first time it is shown.
 */
public class MainUrlViewHolder extends AbsMainChildViewHolder {
    private String mUrl;
    private WebView mWebView;
    private boolean mLoaded;

    public MainUrlViewHolder(Context context, ViewGroup parentView, String url) {
        super(context, parentView, url);
    }

    @Override
    public void processArguments(Object... args) {
        mUrl = (String) args[0];
    }

    @Override
    public int getLayoutId() {
        return R.layout.holder_main_url;
    }

    @Override
    public void init() {
        mWebView = findViewById(R.id.webView);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps followed links loading inside this WebView rather than
        // passing them to another app.
        mWebView.setWebViewClient(new WebViewClient());
    }

    @Override
    public void setShowed(boolean showed) {
        super.setShowed(showed);
        // mLoaded limits this to one load, so hiding and showing the tab again keeps the page as
        // it is. A null address never loads.
        if (showed && !mLoaded && mUrl != null) {
            mLoaded = true;
            mWebView.loadUrl(mUrl);
        }
    }
}
