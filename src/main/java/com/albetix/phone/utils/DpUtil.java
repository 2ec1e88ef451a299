/*
 * Converts dp values to whole pixels: dp times density, plus 0.5, truncated; 10 dp at density 2.75
 * gives 28.
 */
package com.albetix.phone.utils;

import android.content.Context;
import android.content.res.Resources;

/**
 * dp to pixel conversion.
 */
public class DpUtil {

    /**
     * Uses the system's density, so no context is needed.
     */
    public static int dp2px(int dpVal) {
        return (int) (dpVal * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int dip2px(Context context, double dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
