/*
 * Shows a web page in a bottom sheet 500dp high. onActivityCreated reads the arguments, shows or
 * hides the title bar, wires the close button to dismiss, turns on JavaScript and loads "web_url".
 */
package com.albetix.phone.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.albetix.phone.R;
import com.albetix.phone.utils.DpUtil;

/**
 * A bottom sheet with a web page (argument "web_url"), under a title bar with a close button
 * unless "web_title_hide" is set.
 */
public class WebFragment extends AbsDialogFragment {
    /**
     * Protected so subclasses can reach the page.
     */
    protected WebView mWebView;

    @Override
    public int getLayoutId() {
        return R.layout.dialog_web;
    }

    @Override
    public int getDialogStyle() {
        return R.style.dialog2;
    }

    @Override
    public boolean canCancel() {
        return true;
    }

    @Override
    public void setWindowAttributes(Window window) {
        window.setWindowAnimations(R.style.bottomToTopAnim);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = DpUtil.dp2px(500);
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle args = getArguments();
        // Without arguments the title bar is shown and no page is loaded.
        boolean titleHide = args != null && args.getBoolean("web_title_hide");
        mRootView.findViewById(R.id.title_bar).setVisibility(titleHide ? View.GONE : View.VISIBLE);
        mRootView.findViewById(R.id.btn_close).setOnClickListener(v -> dismiss());
        mWebView = mRootView.findViewById(R.id.webView);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link loads inside this view instead of handing them to a
        // browser.
        mWebView.setWebViewClient(new WebViewClient());
        // Without "web_url" the view stays blank.
        if (args != null && args.getString("web_url") != null) {
            mWebView.loadUrl(args.getString("web_url"));
        }
    }
}
