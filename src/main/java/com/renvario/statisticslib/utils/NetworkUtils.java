/*
 * Holds the install trace base URL that the reporting code shares, and finds the device's first
 * non-loopback IPv4 address for the device record.
 */
package com.renvario.statisticslib.utils;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

public class NetworkUtils {
    // Base of the install trace requests, ending in "op".
    private static String mTraceUrl = "";

    public static String getmTraceUrl() {
        return mTraceUrl;
    }

    /**
     * Stored as given, with no check; until it is set, the empty default makes reportRegister and
     * getAppData stop early.
     */
    public static void setmTraceUrl(String traceUrl) {
        mTraceUrl = traceUrl;
    }

    /**
     * 获取本机IPv4地址，没有时返回""
     */
    public static String getHostIP() {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    // IPv6 and loopback addresses are skipped, and the first match in enumeration
                    // order wins; any exception during enumeration falls through to "".
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
        }
        return "";
    }
}
