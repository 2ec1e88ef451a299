// Stand-in for the report channel into the protection SDK's native core.
package com.netease.htprotect.poly;

import java.util.concurrent.ArrayBlockingQueue;

/**
 * Stand-in for the report channel into the protection SDK's native core (its library can't be
 * had): reports wait in a queue for it, "batch:" texts, "wechat:" caller packages and "sensor:"
 * JSON, the oldest dropped past 100.
 */
public final class ProtectBridge {
    public static final ArrayBlockingQueue<String> reports = new ArrayBlockingQueue<>(100);

    private static synchronized void add(String report) {
        if (!reports.offer(report)) {
            reports.poll();
            reports.offer(report);
        }
    }

    public static void reportBatch(String texts) {
        add("batch:" + texts);
    }

    public static void reportWechat(String pkg) {
        add("wechat:" + pkg);
    }

    // SensorCollector calls this one by reflection.
    public static void z(String sensorJson) {
        add("sensor:" + sensorJson);
    }
}
