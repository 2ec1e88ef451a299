/*
 * Opens a URL, passed as the "url" extra with a "title" extra, in a WebView with JavaScript on.
 * The back key walks the page history before it leaves the screen.
 */
package com.albetix.phone.activity;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.albetix.phone.R;

/**
 * Shows a web page under a title, with a back button.
 */
public class WebViewActivity extends AbsActivity {
    protected WebView mWebView;

    public static void forward4(Context context, String url, String title) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        // Starting an activity from a context that is not an Activity requires
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_webview;
    }

    @Override
    public void main() {
        setTitle(getIntent().getStringExtra("title"));
        findViewById(R.id.btn_back).setOnClickListener(this::backClick);
        mWebView = findViewById(R.id.webView);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps followed links inside this WebView instead of handing them
        // to another app.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void onBackPressed() {
        // mWebView is null until main has run, hence the check.
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
