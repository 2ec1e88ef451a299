/*
 * Reads the screen's width in pixels from the context's current display metrics.
 */
package com.albetix.phone.utils;

import android.content.Context;

/**
 * The screen's size.
 */
public class DisplayHelper {

    public static int getScreenWidthPix(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
