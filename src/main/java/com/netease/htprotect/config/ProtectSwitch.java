package com.netease.htprotect.config;

import com.netease.htprotect.activitymonitor.SensorCollector;

/**
 * The protection switch, as the SDK's options set it (see SensorCollector.configure).
 */
public final class ProtectSwitch {
    public static boolean isEnabled() {
        return SensorCollector.isEnabled();
    }
}
