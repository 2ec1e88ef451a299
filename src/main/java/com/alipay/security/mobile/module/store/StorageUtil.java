/*
 * Reports whether external storage is mounted for both reading and writing.
 */
package com.alipay.security.mobile.module.store;

import android.os.Environment;

public final class StorageUtil {
    public static boolean isExternalStorageAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
