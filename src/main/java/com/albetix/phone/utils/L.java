package com.albetix.phone.utils;

import android.app.Application;

import com.albetix.phone.MyApplicationAssistant;

/**
 * des: 打印日志统一管理工具
 */
public class L {

    private static final String TAG = "log--->";

    public static void e(String message) {
        e(TAG, message);
    }

    /**
     * Both overloads end here and discard the tag and message, so TAG has no visible effect.
     */
    public static void e(String tag, String message) {
        // Logging is disabled; only the application instance is read.
        Application app = MyApplicationAssistant.sInstance;
    }
}
