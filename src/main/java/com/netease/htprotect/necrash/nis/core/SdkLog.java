package com.netease.htprotect.necrash.nis.core;

/**
 * Logging is off by default. While it is off, every method here returns without doing anything.
 */
public class SdkLog {
    private static String TAG = "BASE_SDK_LOG";
    private static boolean enabled = false;

    /**
     * Obtain information about the caller of the current debug/log call.
     *
     * @return a string formatted as "[Thread:&lt;name&gt;, Class:&lt;className&gt;, Function:&lt;methodName&gt;]"
     * identifying the first stack frame outside of Thread class or this logger class,
     * or null if no suitable caller frame can be found
     */
    private static String getCallerInfo() {
        final Thread currentThread = Thread.currentThread();
        final StackTraceElement[] stackTraceElements = currentThread.getStackTrace();
        for (final StackTraceElement element : stackTraceElements) {
            // Frames from Thread and from this class are skipped, so the first other frame is
            // reported as the caller.
            if (!element.getClassName().equals(Thread.class.getName()) && !element.getClassName().equals(SdkLog.class.getName())) {
                return "[Thread:" + currentThread.getName() + ", Class:" + element.getClassName() + ", Function:" + element.getMethodName() + "]";
            }
        }
        return null;
    }

    public static void log(final String message) {
        logWithTag(TAG, message);
    }

    public static void logWithTag(final String tag, String message) {
        if (enabled) {
            if (!TAG.equals(tag)) {
                final String fullTag = TAG + "." + tag;
            }
            formatWithCaller(message);
        }
    }

    /**
     * Enable or disable SDK log handling.
     *
     * @param enable {@code true} to enable logging, {@code false} to disable it
     */
    private static void setEnabled(final boolean enable) {
        enabled = enable;
    }

    /**
     * Builds the tagged name from the current TAG when logging is enabled; nothing is output.
     *
     * @param message the informational message, not used
     */
    public static void logInfo(final String message) {
        final String tag = TAG;
        if (enabled && !tag.equals(tag)) {
            final String fullTag = TAG + "." + tag;
        }
    }

    public static void logWithPrefix(final String tag, String message) {
        if (enabled && !TAG.equals(tag)) {
            message = TAG + "." + tag;
        }
    }

    /**
     * Sets the log tag used by the logger.
     *
     * @param tag the new tag to be used for subsequent log messages
     */
    private static void setTag(final String tag) {
        TAG = tag;
    }

    /**
     * Builds the prefixed tag when logging is enabled and the supplied label differs from the configured tag; nothing is output.
     */
    private static void logAs(final String label, String message) {
        if (enabled && !TAG.equals(label)) {
            message = TAG + "." + label;
        }
    }

    public static void logError(final String text) {
        // Since TAG is passed as the label, the TAG-mismatch branch in logWithPrefix is never
        // taken from here.
        logWithPrefix(TAG, text);
    }

    private static void logDetailed(final String tag, String message) {
        if (enabled && !TAG.equals(tag)) {
            message = TAG + "." + tag;
        }
    }

    /**
     * Compares the current TAG with itself when logging is enabled; the supplied tag is not used and nothing is output.
     */
    private static void logTagOnly(final String tag) {
        final String finalTag = TAG;
        if (enabled) {
            if (!finalTag.equals(finalTag)) {
                final String message = TAG + "." + finalTag;
            }
        }
    }

    private static String formatWithCaller(final String message) {
        // A null caller shows up as the text "null", for example "msg---->null".
        return message + "---->" + getCallerInfo();
    }
}
