/*
 * Screen measurement helpers plus four static size fields. getScreenInfo reads the application's
 * display metrics, while the window methods measure through an activity's default display.
 */
package com.renvario.statisticslib.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.DisplayMetrics;

import com.renvario.statisticslib.bean.ScreenInfo;

public class ScreenUtil {
    // Size of the cover that was tapped, kept for the shared-element screen it opens.
    public static int rectForTrSmallUIWidth;
    public static int rectForTrSmallUIHeigh;
    public static int rectForTrSkitUIWidth;
    public static int rectForTrSkitUIHeigh;

    public static ScreenInfo getScreenInfo(Application application) {
        DisplayMetrics dm = application.getResources().getDisplayMetrics();
        ScreenInfo info = new ScreenInfo();
        info.widthPixels = dm.widthPixels;
        info.heightPixels = dm.heightPixels;
        info.scaledDensity = dm.scaledDensity;
        return info;
    }

    public static int dip2px(Context context, float dpValue) {
        // Adding 0.5 before the int cast rounds to nearest for positive values: 10 dp at density
        // 2.75 gives 27.5 + 0.5 = 28 px.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 状态栏高度，取不到时为0
     */
    public static int getStatusHeight(Context context) {
        // Looks up the platform dimen by name; an id of 0 means no such resource.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static int getWindowWidth(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        // Fills a fresh DisplayMetrics from the activity's window display, not from the
        // application resources that getScreenInfo uses.
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    public static int getWindowHeight(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }
}
