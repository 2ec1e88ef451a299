/*
 * Main-thread step of init: builds the lifecycle listener around the background EventHandler,
 * publishes it in ActivityMonitor.lifecycleCallbacks, registers it with the Application under the
 * class lock, and then schedules the delayed removal task.
 */
package com.netease.htprotect.activitymonitor;

import android.app.Application;

final class InitTask implements Runnable {
    final ActivityMonitor.EventHandler handler;
    final Application application;

    InitTask(ActivityMonitor.EventHandler handler, Application application) {
        this.handler = handler;
        this.application = application;
    }

    @Override
    public final void run() {
        final ActivityMonitor.EventHandler handler2 = handler;
        ActivityLifecycleListener lifecycleListener = new ActivityLifecycleListener(handler2);
        ActivityMonitor.lifecycleCallbacks = lifecycleListener;

        synchronized (ActivityMonitor.class) {
            application.unregisterActivityLifecycleCallbacks(ActivityMonitor.lifecycleCallbacks);
            application.registerActivityLifecycleCallbacks(ActivityMonitor.lifecycleCallbacks);
        }
        // Scheduled after registration with the same handler the listener sends its messages to.
        ActivityMonitor.scheduleRemoval(handler2);
    }
}
