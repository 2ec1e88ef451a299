/*
 * Reports whether a network of the given type is connected. Both public methods ask the same
 * private helper, which answers false when the system service is absent, the type has no
 * NetworkInfo, or any exception is raised.
 */
package cn.alnozo.skyshield;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class SkyNetworkUtil {

    public static boolean isMobileConnection(Application context) {
        return isConnected(context, ConnectivityManager.TYPE_MOBILE);
    }

    public static boolean isWIFIConnection(Application context) {
        return isConnected(context, ConnectivityManager.TYPE_WIFI);
    }

    private static boolean isConnected(Application context, int type) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                NetworkInfo networkInfo = connectivityManager.getNetworkInfo(type);
                return networkInfo != null && networkInfo.isConnected();
            }
        } catch (Exception e) {
        }
        // Reached when the service is null or the lookup threw.
        return false;
    }
}
