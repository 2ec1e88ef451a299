/*
 * Makes an activity's window draw its own status bar background, fully transparent, with the
 * content laid out from the top of the screen beneath the bar.
 */
package com.albetix.phone.utils;

import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.albetix.phone.activity.AbsActivity;

/**
 * Status bar helpers.
 */
public class StatusBarUtils {

    /**
     * Lays the screen out under a transparent status bar.
     */
    public static void transparencyBar(AbsActivity activity) {
        Window window = activity.getWindow();
        // While the translucent flag is set, the colour set below has no effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // Layout extends under the bar; the stable flag keeps it from shifting when bars hide.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(Color.TRANSPARENT);
    }
}
