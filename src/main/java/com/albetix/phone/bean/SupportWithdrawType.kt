/*
 * Holds one withdrawal type entry read by Gson, with each property bound to the JSON key named in
 * its annotation.
 */
package com.albetix.phone.bean

import com.google.gson.annotations.SerializedName

/**
 * All fields, ids included, are read-only nullable strings.
 */
data class SupportWithdrawType(
    @SerializedName(value = "icon")
    val icon: String?,
    @SerializedName(value = "id")
    val id: String?,
    @SerializedName(value = "num")
    val num: String?,
    @SerializedName(value = "plat_ids")
    val platIds: String?,
    @SerializedName(value = "status")
    val status: String?,
    @SerializedName(value = "title")
    val title: String?,
    @SerializedName(value = "type_id")
    val typeId: String?
) {
}
