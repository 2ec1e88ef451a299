// Stand-in for the ZTE device's OAID service, which this host doesn't have: there is no id (null).
package com.netease.htprotect.deviceid;

import android.content.Context;

public final class ZteOaidHelper {
    public static String getOaid(Context context) {
        return null;
    }
}
