// Stand-in for the Honor device's OAID service, which this host doesn't have: unsupported, no id.
package com.netease.htprotect.deviceid;

import android.content.Context;

public final class HonorOaidHelper {
    public static final class OaidInfo {
        public String id;
    }

    public static boolean isSupported(Context context) {
        return false;
    }

    public static OaidInfo getOaidInfo(Context context) {
        return null;
    }
}
