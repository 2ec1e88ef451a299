package com.netease.htprotect.util;

import android.content.Context;

import com.netease.htprotect.deviceid.GoogleAdIdProvider;

/**
 * Loads the advertising id, a UUID, into DeviceIds off the main thread.
 */
final class UuidLoader implements Runnable {
    private final Context context;

    UuidLoader(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        try {
            DeviceIds.uuid = GoogleAdIdProvider.getAdvertisingId(context);
        } finally {
            DeviceIds.readyLatch.countDown();
        }
    }
}
