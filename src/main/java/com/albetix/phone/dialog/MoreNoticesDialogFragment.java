/*
 * Displays a block of HTML, set through setJson, in a WebView inside a full-screen dialog and
 * reports back through callback once the user closes it. onCreateDialog builds the Dialog from the
 * inflated layout. onActivityCreated then calls initView, which creates and sizes the WebView,
 * loads the HTML and starts the entrance animation. Tapping the close icon or the rl_main area
 * runs dismissDialog, whose exit animation ends by dismissing the dialog and invoking callback
 * with true.
 */
package com.albetix.phone.dialog;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.albetix.phone.AppConfig;
import com.albetix.phone.R;
import com.albetix.phone.interfaces.CommonCallback;

public class MoreNoticesDialogFragment extends AbsDialogFragment implements View.OnClickListener {

    private RelativeLayout rlContent;
    private RelativeLayout rlMain;
    private ImageView ivClose;
    private LinearLayout loWeb;
    private WebView webView;
    /**
     * Holds HTML markup that is loaded into the WebView. initView reads it only once, so setJson
     * has to come before the fragment's activity is created.
     */
    private String json;
    /**
     * Receives true after the dialog closes through dismissDialog; it may be left null.
     */
    public CommonCallback<Boolean> callback;

    @Override
    public boolean canCancel() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_more_notices;
    }

    @Override
    public int getDialogStyle() {
        return R.style.dialog3;
    }

    @Override
    public void setWindowAttributes(Window window) {
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
    }

    private void initView() {
        ivClose = (ImageView) mRootView.findViewById(R.id.iv_close);
        loWeb = (LinearLayout) mRootView.findViewById(R.id.loWeb);
        // WebView creation and setup share one try block. If anything throws, webView may stay
        // null and the HTML load below is skipped, and any views looked up after the failing step
        // stay null as well.
        try {
            webView = new WebView(mContext);
            LinearLayout.LayoutParams ps = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            loWeb.addView(webView, ps);
            rlContent = (RelativeLayout) mRootView.findViewById(R.id.rl_content);
            rlMain = (RelativeLayout) mRootView.findViewById(R.id.rl_main);
            // Software rendering plus a zero, fully transparent background color let the dialog's
            // own background show through the page.
            webView.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
            webView.setBackgroundColor(0);

            DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) webView.getLayoutParams();
            // Sets the height to the screen height minus its integer half, which is half the
            // height rounded up: 1921 px gives 1921 - 960 = 961.
            layoutParams.height = dm.heightPixels - dm.heightPixels / 2;
            webView.setLayoutParams(layoutParams);

            webView.getSettings().setDefaultTextEncodingName("UTF-8");
            webView.getSettings().setJavaScriptEnabled(true);
        } catch (Exception e) {

        }

        ivClose.setOnClickListener(this);
        if (rlMain != null) {
            rlMain.setOnClickListener(this);
        }
        if (!TextUtils.isEmpty(json) && webView != null) {
            try {
                // With a null base URL the string is loaded as standalone HTML, so relative links
                // in it have nothing to resolve against.
                webView.loadDataWithBaseURL(null, json, "text/html", "UTF-8", null);
            } catch (Exception e) {
            }
        }
        startAnimator();
    }

    public void setJson(String json) {
        this.json = json;
    }

    private void startAnimator() {
        // Both containers are found inside the try block in initView, so the animation is skipped
        // when setup failed before they were looked up.
        if (rlContent == null || rlMain == null) {
            return;
        }
        Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.pop_enter);
        animation.setInterpolator(new AccelerateInterpolator());
        rlContent.startAnimation(animation);
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0f, 1f).setDuration(250);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                rlMain.setAlpha((Float) animation.getAnimatedValue());
            }
        });
        valueAnimator.start();
    }

    /**
     * The dialog is dismissed and callback fired only from the end of the pop_exit animation, so
     * when rlContent is null neither happens.
     */
    private void dismissDialog() {
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(1f, 0f).setDuration(250);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (rlMain != null) {
                    rlMain.setAlpha((Float) animation.getAnimatedValue());
                }
            }
        });
        valueAnimator.start();
        Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.pop_exit);
        animation.setInterpolator(new AccelerateInterpolator());
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                dismiss();
                if (callback != null) {
                    callback.callback(true);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        if (rlContent != null) {
            rlContent.startAnimation(animation);
        }
    }

    @Override
    public void onClick(View v) {
        // Both branches do the same. Canceling with the back key or an outside touch goes through
        // setCancelable and setCanceledOnTouchOutside instead, so it never reaches dismissDialog
        // and does not invoke callback.
        int i = v.getId();
        if (i == R.id.iv_close) {
            dismissDialog();
        } else if (i == R.id.rl_main) {
            dismissDialog();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Builds a plain Dialog around the inflated layout; mContext and mRootView must be
        // assigned here because initView reads them later.
        mContext = getActivity();
        mRootView = LayoutInflater.from(mContext).inflate(getLayoutId(), null);
        AppConfig.getInstance().switchLanguage(mContext);
        Dialog dialog = new Dialog(mContext, getDialogStyle());
        dialog.setContentView(mRootView);
        dialog.setCancelable(canCancel());
        dialog.setCanceledOnTouchOutside(canCancel());
        setWindowAttributes(dialog.getWindow());
        return dialog;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
