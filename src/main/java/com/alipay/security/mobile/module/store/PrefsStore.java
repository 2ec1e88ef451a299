/*
 * Reads and writes string values in a named SharedPreferences file in private mode. write puts
 * every map entry into one editor and saves them together with apply(), which writes to disk
 * asynchronously but updates memory at once, so a later read in the same process sees the values.
 */
package com.alipay.security.mobile.module.store;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * Values kept in the app's private preference files.
 */
public final class PrefsStore {
    public static String read(Context context, String fileName, String key, String defaultValue) {
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE).getString(key, defaultValue);
    }

    public static void write(Context context, String fileName, Map<String, String> values) {
        SharedPreferences.Editor editor = context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit();
        for (Map.Entry<String, String> entry : values.entrySet()) {
            editor.putString(entry.getKey(), entry.getValue());
        }
        editor.apply();
    }
}
