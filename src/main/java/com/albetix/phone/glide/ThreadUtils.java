/*
 * Runs a Runnable on the main thread. It runs at once when the caller is already there; otherwise
 * it is queued through one Handler bound to the main looper.
 */
package com.albetix.phone.glide;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs work on the main thread.
 */
public class ThreadUtils {
    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    public static void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            sHandler.post(runnable);
        }
    }
}
