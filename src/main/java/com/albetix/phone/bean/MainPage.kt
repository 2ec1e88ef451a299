package com.albetix.phone.bean

import com.google.gson.annotations.SerializedName

/**
 * The home screen's layout from the home config: its tab bar, floating buttons and top tabs.
 */
data class MainPage(
    @SerializedName(value = "tabbar")
    var tabbar: Tabbar?,
    @SerializedName(value = "shaking_floating_button")
    var shakingFloatingButton: List<ShakingFloatingButton>?,
    @SerializedName(value = "top_navs")
    var topNavs: List<TopNavItem>?,
)
