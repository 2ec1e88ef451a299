package com.netease.htprotect.deviceid;

import java.lang.reflect.Method;

/**
 * Reads an Android system property, or gives the default when it can't be read.
 */
public final class SystemPropertyReader {
    public static String get(String key, String defaultValue) {
        try {
            Method get = Class.forName("android.os.SystemProperties").getMethod("get", String.class, String.class);
            return (String) get.invoke(null, key, defaultValue);
        } catch (Exception e) {
            return defaultValue;
        }
    }
}
