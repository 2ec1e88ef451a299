/*
 * Reads and writes key-value settings in one private preferences file named "SharedPreferences",
 * opened through the application context on each call. Writes use apply, so they return at once
 * and are saved in the background, while reads right after already see the new value. String lists
 * are stored as JSON text and parsed back by getStrArr.
 */
package com.albetix.phone.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.albetix.phone.MyApplicationAssistant;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's settings and caches in SharedPreferences (per install; SpDeviceUtil holds per-device
 * values).
 */
public class SpUtil {
    public static final String SEARCH_HISTORY = "search_history";

    private static SpUtil sInstance;

    /**
     * Double-checked creation of the single instance, taking the lock only while it is still null.
     */
    public static SpUtil getInstance() {
        if (sInstance == null) {
            synchronized (SpUtil.class) {
                if (sInstance == null) {
                    sInstance = new SpUtil();
                }
            }
        }
        return sInstance;
    }

    private SharedPreferences getSharedPreferences() {
        return MyApplicationAssistant.sInstance.getSharedPreferences("SharedPreferences", Context.MODE_PRIVATE);
    }

    public String getStringValue(String key) {
        // A missing key reads as an empty string, not null.
        return getSharedPreferences().getString(key, "");
    }

    public void setStringValue(String key, String value) {
        getSharedPreferences().edit().putString(key, value).apply();
    }

    public boolean getBooleanValue(String key) {
        return getBooleanValue(key, false);
    }

    public boolean getBooleanValue(String key, boolean defValue) {
        return getSharedPreferences().getBoolean(key, defValue);
    }

    public void setBooleanValue(String key, boolean value) {
        getSharedPreferences().edit().putBoolean(key, value).apply();
    }

    public int getIntValue(String key, int defValue) {
        return getSharedPreferences().getInt(key, defValue);
    }

    public void setIntValue(String key, int value) {
        getSharedPreferences().edit().putInt(key, value).apply();
    }

    public void removeValue(String key) {
        getSharedPreferences().edit().remove(key).apply();
    }

    /**
     * A string list stored as a JSON array; empty when nothing or something else is stored.
     */
    public List<String> getStrArr(String key) {
        try {
            // An empty or unparsable value yields null or throws; both fall through to a new empty
            // list, which the caller may change freely.
            List<String> list = JSON.parseArray(getStringValue(key), String.class);
            if (list != null) {
                return list;
            }
        } catch (Exception ignored) {
        }
        return new ArrayList<>();
    }
}
