/*
 * Wraps the Gson-parsed "MainPage" object and exposes shortcuts into its nested parts.
 */
package com.albetix.phone.bean

import com.google.gson.annotations.SerializedName

data class MainPageConfigBean(
    @SerializedName("MainPage")
    var mainPage: MainPage?
) {
    /**
     * Null whenever mainPage or its tabbar is null.
     */
    val middleBean: Middle? get() = mainPage?.tabbar?.middle
    val floatBean: List<ShakingFloatingButton>? get() = mainPage?.shakingFloatingButton
}
