// Stand-in for Umeng APM's crash callback (com.umeng.umcrash; the served apm lacks this type).
package com.umeng.umcrash;

public interface IUMCrashCallbackWithType {
    enum CrashType {
        CRASH_TYPE_JAVA, CRASH_TYPE_NATIVE, CRASH_TYPE_ANR
    }

    /**
     * Called when the app crashes; returns extra text for the report.
     */
    String onCallback(CrashType crashType);
}
