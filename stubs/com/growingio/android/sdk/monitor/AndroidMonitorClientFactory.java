// Stand-in for GrowingIO's monitor client factory (com.growingio, not served): its log tag.
package com.growingio.android.sdk.monitor;

public class AndroidMonitorClientFactory {
    public static final String TAG = "GIO.AndroidMonitorClientFactory";
}
