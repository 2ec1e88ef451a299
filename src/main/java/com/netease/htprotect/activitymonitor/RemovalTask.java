package com.netease.htprotect.activitymonitor;

import android.os.Handler;

/**
 * Drops the events still queued on the monitor's handler.
 */
final class RemovalTask implements Runnable {
    private final Handler handler;

    RemovalTask(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        handler.removeCallbacksAndMessages(null);
    }
}
