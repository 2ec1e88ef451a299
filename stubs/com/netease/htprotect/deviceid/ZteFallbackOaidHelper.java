// Stand-in for the ZTE device's fallback OAID service, which this host doesn't have: there is no id (null).
package com.netease.htprotect.deviceid;

import android.content.Context;

public final class ZteFallbackOaidHelper {
    public static String getOaid(Context context) {
        return null;
    }
}
