package com.netease.htprotect.activitymonitor;

import com.netease.htprotect.handler.ActivityPackageResolver;

/**
 * Hands a window message seen for a screen ("MainActivity:1") to the monitor's handler as a text event.
 */
final class LifecycleTouchListener extends ActivityPackageResolver {
    private final ActivityLifecycleListener listener;

    LifecycleTouchListener(ActivityLifecycleListener listener) {
        this.listener = listener;
    }

    @Override
    public void dispatch(String tag, int type) {
        if (listener.handler != null) {
            listener.handler.obtainMessage(ActivityMonitor.MSG_TEXT, tag + ":" + type).sendToTarget();
        }
    }
}
