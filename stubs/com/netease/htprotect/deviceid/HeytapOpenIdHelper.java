// Stand-in for the OPPO (Heytap) device's OAID service, which this host doesn't have: there is no id (null).
package com.netease.htprotect.deviceid;

import android.content.Context;

public final class HeytapOpenIdHelper {
    public static String getOpenId(Context context) {
        return null;
    }
}
