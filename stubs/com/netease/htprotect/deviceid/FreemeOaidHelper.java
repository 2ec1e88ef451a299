// Stand-in for the Freeme device's OAID service, which this host doesn't have: there is no id (null).
package com.netease.htprotect.deviceid;

import android.content.Context;

public final class FreemeOaidHelper {
    public static String getOaid(Context context) {
        return null;
    }
}
