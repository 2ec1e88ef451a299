// Stand-in for the SkyUi device's OAID service, which this host doesn't have: there is no id (null).
package com.netease.htprotect.deviceid;

import android.content.Context;

public final class SkyUiOaidHelper {
    public static String getOaid(Context context) {
        return null;
    }
}
