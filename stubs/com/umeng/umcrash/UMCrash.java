// Stand-in for Umeng APM's UMCrash (com.umeng.umcrash; the served apm lacks the typed callback):
// a plain crash reporter that sends nothing and tells the registered callback of an uncaught
// exception before the default handler runs.
package com.umeng.umcrash;

public class UMCrash {
    private static IUMCrashCallbackWithType sCallback;

    public static void registerUMCrashCallback(IUMCrashCallbackWithType callback) {
        sCallback = callback;
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        if (previous instanceof Handler) {
            return;
        }
        Thread.setDefaultUncaughtExceptionHandler(new Handler(previous));
    }

    private static class Handler implements Thread.UncaughtExceptionHandler {
        private final Thread.UncaughtExceptionHandler previous;

        Handler(Thread.UncaughtExceptionHandler previous) {
            this.previous = previous;
        }

        @Override
        public void uncaughtException(Thread t, Throwable e) {
            if (sCallback != null) {
                sCallback.onCallback(IUMCrashCallbackWithType.CrashType.CRASH_TYPE_JAVA);
            }
            if (previous != null) {
                previous.uncaughtException(t, e);
            }
        }
    }
}
