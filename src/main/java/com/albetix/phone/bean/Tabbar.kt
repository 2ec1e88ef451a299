/*
 * Gson-parsed tab bar settings: a background string, a Middle object and a list of Normal buttons.
 */
package com.albetix.phone.bean

import com.google.gson.annotations.SerializedName

data class Tabbar(
    @SerializedName(value = "bg_normal")
    var bgNormal: String?,
    @SerializedName(value = "middle")
    var middle: Middle?,
    @SerializedName(value = "tabbar_buttons")
    var tabbar_buttons: List<Normal>?,
) {
}
