package com.netease.htprotect.activitymonitor;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.Window;

/**
 * Passes every window event on unchanged, after handing a copy of each touch to the monitor's
 * handler.
 */
final class WindowCallbackWrapper extends androidx.appcompat.view.WindowCallbackWrapper {
    private final Handler handler;

    WindowCallbackWrapper(Window.Callback callback, Handler handler) {
        super(callback);
        this.handler = handler;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (handler != null && event != null) {
            handler.obtainMessage(ActivityMonitor.MSG_TOUCH, MotionEvent.obtain(event)).sendToTarget();
        }
        return super.dispatchTouchEvent(event);
    }
}
