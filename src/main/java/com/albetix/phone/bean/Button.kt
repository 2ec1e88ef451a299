/*
 * Gson-mapped navigation button with icon URLs and text colors for the normal and selected states,
 * plus a nav value and a title.
 */
package com.albetix.phone.bean

import com.google.gson.annotations.SerializedName

data class Button(
    @SerializedName("icon_normal")
    var iconNormal: String?,
    @SerializedName("icon_selected")
    var iconSelected: String?,
    @SerializedName("nav")
    var nav: String?,
    @SerializedName("text_color_normal")
    var textColorNormal: String?,
    @SerializedName("text_color_selected")
    var textColorSelected: String?,
    @SerializedName("title")
    var title: String?
) {
    /**
     * Declared outside the constructor, so these two fields take no part in equals, hashCode,
     * toString or copy.
     */
    var localResNormal: Int? = null
    var localResSelect: Int? = null
}
