package com.albetix.phone.utils;

import android.os.Looper;

import com.bumptech.glide.Glide;
import com.albetix.phone.MyApplicationAssistant;

/**
 * Frees Glide's image caches.
 */
public class GlideCatchUtil {
    private static GlideCatchUtil sInstance;

    public static synchronized GlideCatchUtil getInstance() {
        if (sInstance == null) {
            sInstance = new GlideCatchUtil();
        }
        return sInstance;
    }

    /**
     * Clears the memory cache (on the main thread only, as Glide requires).
     */
    public boolean clearImageMemoryCache() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            return false;
        }
        Glide.get(MyApplicationAssistant.sInstance).clearMemory();
        return true;
    }
}
