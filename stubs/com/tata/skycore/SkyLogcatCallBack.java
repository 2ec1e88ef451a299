/*
 * Replacement for the com.tata.skycore SDK (private, not served): receives SkyHttpUtil's log lines.
 */
package com.tata.skycore;

public interface SkyLogcatCallBack {
    void callbackLogsStr(int level, String message);
}
