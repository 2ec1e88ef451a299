package com.alipay.security.mobile.module.store;

import android.os.Environment;

import com.alipay.security.mobile.module.io.FileUtil;
import com.alipay.security.mobile.module.io.StringUtil;

import java.io.File;

/**
 * A named value shared across apps: the cached system property, else its copy in
 * .SystemConfig on external storage.
 */
public final class SystemStore {
    public static String read(String name) {
        String value = System.getProperty(name);
        if (StringUtil.isBlank(value) && StorageUtil.isExternalStorageAvailable()) {
            value = FileUtil.readFile(new File(Environment.getExternalStorageDirectory(), ".SystemConfig").getPath(), name);
        }
        return value;
    }
}
