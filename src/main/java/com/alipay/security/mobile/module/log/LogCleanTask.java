/*
 * Wraps LogCleaner.cleanOldLogs as a Runnable for a thread or executor; a JSONException it throws
 * is swallowed.
 */
package com.alipay.security.mobile.module.log;

import org.json.JSONException;

final class LogCleanTask implements Runnable {
    private final LogCleaner cleaner;

    LogCleanTask(LogCleaner cleaner) {
        this.cleaner = cleaner;
    }

    @Override
    public void run() {
        try {
            cleaner.cleanOldLogs();
        } catch (JSONException e) {
        }
    }
}
