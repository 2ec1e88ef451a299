package com.netease.htprotect.necrash.nis.core;

import java.net.InetAddress;
import java.net.UnknownHostException;

public final class NetUtils {
    public static int ipToInt(final String ip) {
        InetAddress inetAddress;
        int result = -1;
        try {
            inetAddress = InetAddress.getByName(ip);
        } catch (final UnknownHostException e) {
            // An unresolvable host gives -1.
            return -1;
        }
        final byte[] addressBytes = inetAddress.getAddress();

        result = ((addressBytes[3] & 0xFF) << 24) |
                ((addressBytes[2] & 0xFF) << 16) |
                ((addressBytes[1] & 0xFF) << 8) |
                addressBytes[0] & 0xFF;

        return result;
    }

    /**
     * Extracts the host name from a URL string.
     *
     * <p>Strips a leading scheme (e.g. "http://"), any port specifier, any path component,
     * and any query component so only the host remains.</p>
     *
     * @param url the input URL or URL-like string
     * @return the extracted host
     */
    private static String extractHost(final String url) {
        String flag = "://";
        int index = url.indexOf(flag);
        String result = url;
        if (index > 0) {
            result = url.substring(index + flag.length());
        }
        index = result.indexOf(':');
        if (index >= 0) {
            result = result.substring(0, index);
        }
        index = result.indexOf('/');
        if (index >= 0) {
            result = result.substring(0, index);
        }
        index = result.indexOf('?');
        if (index >= 0) {
            result = result.substring(0, index);
        }
        return result;
    }
}
