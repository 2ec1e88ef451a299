/*
 * Lifecycle callbacks that InitTask registers to feed the background event handler. On each
 * resume, the listener wraps the window callback once so that touches reach the handler. On older
 * API levels, or on mid-range ones when ProtectSwitch is enabled, it also adds a PreDrawListener
 * to the decor view. When an Activity whose class name ends in ".wxapi.WXEntryActivity" is
 * created, it resolves the calling package and sends it as MSG_WECHAT, at most once per listener,
 * if that package is neither the app itself nor the one excluded package. The other callbacks do
 * nothing.
 */
package com.netease.htprotect.activitymonitor;

import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Window;

import com.netease.htprotect.config.ProtectSwitch;
import com.netease.htprotect.handler.ActivityPackageResolver;
import com.netease.htprotect.handler.PreDrawListener;
import com.netease.htprotect.util.CallerPackage;

public final class ActivityLifecycleListener implements Application.ActivityLifecycleCallbacks {
    private static final int sdkVersion = Build.VERSION.SDK_INT;
    final Handler handler;

    /**
     * A single resolver, built around this listener, is shared by every PreDrawListener the
     * listener registers.
     */
    private final ActivityPackageResolver touchListener = new LifecycleTouchListener(this);

    /**
     * Volatile so that a once-only flag set on one thread is seen on others; it is set even when
     * no handler exists to receive the message.
     */
    private volatile boolean wechatNotified = false;

    public ActivityLifecycleListener(Handler handler) {
        this.handler = handler;
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // WXEntryActivity 被微信和本应用以外的包调起时，上报调用方包名，仅上报一次。
        if (ProtectSwitch.isEnabled() && !wechatNotified) {
            try {
                // Matched by suffix, so an entry Activity under any package prefix qualifies.
                if (activity.getClass().getName().endsWith(".wxapi.WXEntryActivity")) {
                    String target = CallerPackage.resolve(activity);
                    // An empty result, the excluded package and the app's own package are skipped
                    // without setting the flag, so a later creation can still report.
                    if (!TextUtils.isEmpty(target)
                            && !"com.tencent.mm".equals(target)
                            && !activity.getPackageName().equals(target)) {
                        wechatNotified = true;
                        if (this.handler != null) {
                            this.handler.obtainMessage(ActivityMonitor.MSG_WECHAT, target).sendToTarget();
                        }
                    }
                }
            } catch (Exception ignored) {}
        }
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
    }

    @Override
    public final void onActivityPaused(Activity activity) {
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        Window window = activity.getWindow();
        if (window == null) return;
        Window.Callback callback = window.getCallback();
        // The instanceof check keeps a window from being wrapped again each time its Activity
        // returns to the foreground.
        if (callback != null && (callback instanceof WindowCallbackWrapper) == false) {
            // 包装 Window.Callback 以监听触屏
            window.setCallback(new WindowCallbackWrapper(callback, handler));
        }
        // API 28 以下，或 API 28~34 且开关开启时，注册 PreDrawListener
        if (sdkVersion >= 28 && (sdkVersion > 34 || ProtectSwitch.isEnabled() == false)) {
            return;
        }
        try {
            // A new PreDrawListener is added on every qualifying resume, given the window, the
            // Activity's simple class name and the shared resolver; errors from the window or view
            // tree are swallowed.
            window.getDecorView().getViewTreeObserver().addOnPreDrawListener(
                    new PreDrawListener(
                            window,
                            activity.getClass().getSimpleName(),
                            touchListener
                    )
            );
        } catch (Exception ignored) {
        }
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public final void onActivityStarted(Activity activity) {
    }

    @Override
    public final void onActivityStopped(Activity activity) {
    }
}
