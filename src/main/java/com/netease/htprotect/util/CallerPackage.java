package com.netease.htprotect.util;

import android.app.Activity;
import android.net.Uri;

/**
 * The package that started an activity: its referrer app, else the calling package, else "".
 */
public final class CallerPackage {
    public static String resolve(Activity activity) {
        Uri referrer = activity.getReferrer();
        if (referrer != null && "android-app".equals(referrer.getScheme())) {
            return referrer.getHost();
        }
        String calling = activity.getCallingPackage();
        return calling == null ? "" : calling;
    }
}
