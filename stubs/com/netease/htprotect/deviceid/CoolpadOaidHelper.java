// Stand-in for the Coolpad device's OAID service, which this host doesn't have: there is no id (null).
package com.netease.htprotect.deviceid;

import android.content.Context;

public final class CoolpadOaidHelper {
    public static String getOaid(Context context) {
        return null;
    }
}
