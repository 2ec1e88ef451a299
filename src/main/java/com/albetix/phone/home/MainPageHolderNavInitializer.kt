/*
 * Supplies the nav routes that the view holder factory can build pages for, as a new list on each
 * call.
 */
package com.albetix.phone.home

internal object MainPageHolderNavInitializer : () -> ArrayList<String> {
    override fun invoke(): ArrayList<String> {
        return arrayListOf(
            "nav://homepage",
            "nav://gamepage",
            "nav://chargepage",
            "nav://personalPage",
            "nav://shortVideo",
            "nav://shortSkit",
            "nav://longvideo",
            "nav://liveshow"
        )
    }
}
