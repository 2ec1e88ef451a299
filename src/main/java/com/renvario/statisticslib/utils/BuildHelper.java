/*
 * Returns the device model and Android release string from android.os.Build for the install
 * trace's device record.
 */
package com.renvario.statisticslib.utils;

import android.os.Build;

public class BuildHelper {

    public static String getMode() {
        return Build.MODEL;
    }

    public static String getAndroidVersion() {
        return Build.VERSION.RELEASE;
    }
}
