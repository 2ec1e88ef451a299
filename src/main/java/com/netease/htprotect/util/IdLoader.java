/*
 * Runnable that stores an OAID from RomDeviceIdProvider in DeviceIds.deviceId, then counts down
 * DeviceIds.readyLatch so waiting threads can go on.
 */
package com.netease.htprotect.util;

import android.content.Context;

import com.netease.htprotect.deviceid.RomDeviceIdProvider;

/**
 * Loads the vendor's OAID into DeviceIds off the main thread.
 */
final class IdLoader implements Runnable {
    private final Context context;

    IdLoader(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        try {
            // If getOaid throws, the assignment is skipped and deviceId keeps its previous value.
            DeviceIds.deviceId = RomDeviceIdProvider.getOaid(context);
        } catch (Exception ignored) {
        } finally {
            // Placed in finally so the latch drops even when the lookup fails.
            DeviceIds.readyLatch.countDown();
        }
    }
}
