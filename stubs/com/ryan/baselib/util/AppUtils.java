// Stand-in for ryan's baselib AppUtils (com.ryan.baselib, not served): holds the app's context and
// hands out its system services.
package com.ryan.baselib.util;

import android.content.Context;

public class AppUtils {
    private static Context sContext;

    public static void setBaseContext(Context context) {
        sContext = context.getApplicationContext();
    }

    public static Object getSystemService(String name) {
        return sContext.getSystemService(name);
    }
}
