// Stand-in for the Lenovo device's OAID service, which this host doesn't have: there is no id (null).
package com.netease.htprotect.deviceid;

import android.content.Context;

public final class LenovoOaidHelper {
    public static String getOaid(Context context) {
        return null;
    }
}
