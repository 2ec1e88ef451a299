/*
 * Answers screen sizes from the application's display metrics, read again on each call with
 * nothing cached. The status bar height comes from the platform's dimension resource.
 */
package com.albetix.phone.utils;

import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.albetix.phone.MyApplicationAssistant;

/**
 * The screen's size and the status bar's height in pixels.
 */
public class ScreenDimenUtil {
    private static ScreenDimenUtil sInstance;

    /**
     * Lazy creation without a lock; the instance holds no state of its own.
     */
    public static ScreenDimenUtil getInstance() {
        if (sInstance == null) {
            sInstance = new ScreenDimenUtil();
        }
        return sInstance;
    }

    private DisplayMetrics metrics() {
        return MyApplicationAssistant.sInstance.getResources().getDisplayMetrics();
    }

    public int getScreenWdith() {
        return metrics().widthPixels;
    }

    public int getScreenHeight() {
        return metrics().heightPixels;
    }

    public int getStatusBarHeight() {
        Resources res = MyApplicationAssistant.sInstance.getResources();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        // An id of 0 means the platform has no such resource, and the height is then 0.
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }
}
