package com.albetix.phone.home

import android.content.Context
import android.os.Bundle
import com.albetix.phone.MyApplicationAssistant
import com.albetix.phone.activity.MainActivity
import com.albetix.phone.utils.ActivityUtils

/**
 * Opens the page a nav link names: go live through the main screen's permission request, the
 * treasure chest as this build's start dialog (the task centre), any other link as the screen
 * registered for it (web links in the web screen).
 */
object AppNavigation {
    fun navToPage(nav: String?, context: Context, extras: Bundle?) {
        if (nav == "nav://startlive") {
            (ActivityUtils.getInstance().topActivity as? MainActivity)?.showStartDialog()
            return
        }
        if (nav == "nav://treasure_chest") {
            MyApplicationAssistant.getInstance().differenceClass
                .showStartDialog(ActivityUtils.getInstance().topActivity as? MainActivity)
            return
        }
        ActivityUtils.startIntentFromScheme(context, 0, nav, "")
    }
}
