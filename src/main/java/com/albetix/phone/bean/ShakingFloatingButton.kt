/*
 * Gson fills this from JSON, matching each property to the key in its SerializedName annotation.
 */
package com.albetix.phone.bean

import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable, so a key missing from the JSON leaves that property null.
 */
data class ShakingFloatingButton(
    @SerializedName(value = "icon_normal")
    var icon_normal: String?,
    @SerializedName(value = "icon_selected")
    var icon_selected: String?,
    @SerializedName(value = "nav")
    var nav: String?,
    @SerializedName(value = "text_color_normal")
    var text_color_normal: String?,
    @SerializedName(value = "text_color_selected")
    var text_color_selected: String?,
    @SerializedName(value = "title")
    var title: String?,
) {
}
