/*
 * Holds a Gson-mapped middle section's buttons, icons and title, and reports whether it has
 * buttons.
 */
package com.albetix.phone.bean

import com.google.gson.annotations.SerializedName

data class Middle(
    @SerializedName("buttons")
    var buttons: List<Button>?,
    @SerializedName("icon_bg")
    var iconBg: String?,
    @SerializedName("icon_normal")
    var iconNormal: String?,
    @SerializedName("icon_show")
    var iconShow: String?,
    @SerializedName("title")
    var title: String?

){
    fun hasMiddleButton(): Boolean{
        return !(buttons == null || buttons!!.isEmpty())
    }

    /**
     * True only for two or more buttons; a null list or a single button gives false.
     */
    fun hasMulButton(): Boolean{
        return if (buttons != null && buttons!!.size > 1){
            true
        }else{
            false
        }
    }
}
