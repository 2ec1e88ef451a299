// Stand-in for the Xiaomi device's OAID service (read by reflection), which this host doesn't have: there is no id (null).
package com.netease.htprotect.deviceid;

import android.content.Context;

public final class ReflectOaidHelper {
    public static String getOaid(Context context) {
        return null;
    }
}
