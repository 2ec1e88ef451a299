/*
 * Both methods write to the same private "MyAppPreferences" file with apply. The write is queued
 * and goes to disk later, after the method has returned.
 */
package cn.alnozo.skyshield;

import android.app.Application;
import android.content.Context;

/**
 * Writes to "MyAppPreferences", where getDunKey, restoreHost and getTimeSynchronization read.
 */
public class StorageHelper {

    /**
     * Takes the value before the key, the reverse of putString.
     */
    public static void save(Application context, String value, String key) {
        context.getSharedPreferences("MyAppPreferences", Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    /**
     * offset must not be null, because unboxing it for putLong throws a NullPointerException.
     */
    public static void saveTimeOffset(Application context, Long offset) {
        context.getSharedPreferences("MyAppPreferences", Context.MODE_PRIVATE).edit().putLong("timeLocalCalculate", offset).apply();
    }
}
