/*
 * Holds two identifiers, uuid and deviceId, that are loaded on background threads started by
 * start3, only on API 28 and later. awaitReady blocks at most once, for up to 700 ms, on a latch
 * with a count of two. The getters never block: they return the current value only if it passes a
 * format check, and otherwise return an empty string.
 */
package com.netease.htprotect.util;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public final class DeviceIds {

    static final CountDownLatch readyLatch = new CountDownLatch(2);
    static volatile String uuid = null;
    static volatile String deviceId = null;

    /**
     * Below API 28, start3 and awaitReady do nothing, and both getters return an empty string
     * unless the fields were set some other way.
     */
    private static final boolean isPOrLater = Build.VERSION.SDK_INT >= 28;
    private static volatile boolean started = false;
    private static volatile boolean waitedReady = false;

    private DeviceIds() {
    }

    /**
     * Returns at once if start3 has not run. waitedReady is set even after a timeout or an
     * interrupt, so only the first call after start3 can wait.
     */
    public static void awaitReady() {
        if (!isPOrLater) return;
        if (!started) return;
        if (waitedReady) return;
        try {
            CountDownLatch latch = readyLatch;
            if (latch != null) {
                latch.await(700L, TimeUnit.MILLISECONDS);
            }
        } catch (InterruptedException ignored) {
        }
        waitedReady = true;
    }

    public static void start3(Context context) {
        // Locking the class stops two concurrent calls from both seeing started as false and
        // launching duplicate loader threads.
        synchronized (DeviceIds.class) {
            if (!isPOrLater) return;
            if (started) return;
            started = true;
            new Thread(new UuidLoader(context)).start();
            new Thread(new IdLoader(context)).start();
        }
    }

    /**
     * A value is accepted only if it has at least 16 characters and does not begin with eight
     * zeros. For example, "0000000012345678" returns "".
     */
    public static String getDeviceId() {
        String id = deviceId;
        String value = deviceId;
        if (!TextUtils.isEmpty(value) && value.length() >= 16 && !value.startsWith("00000000")) {
            return id;
        }
        return "";
    }

    /**
     * A value is accepted only in the 36-character, hyphenated 8-4-4-4-12 hexadecimal form.
     */
    public static String getUuid() {
        String id = uuid;
        if (!TextUtils.isEmpty(id) && id.length() == 36 &&
                id.matches("^[0-9A-Fa-f]{8}-[0-9A-Fa-f]{4}-[0-9A-Fa-f]{4}-[0-9A-Fa-f]{4}-[0-9A-Fa-f]{12}$")) {
            return id;
        }
        return "";
    }
}
