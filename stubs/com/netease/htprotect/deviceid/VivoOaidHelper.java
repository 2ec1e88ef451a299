// Stand-in for the Vivo device's OAID service, which this host doesn't have: there is no id (null).
package com.netease.htprotect.deviceid;

import android.content.Context;

public final class VivoOaidHelper {
    public static String getOaid(Context context) {
        return null;
    }
}
