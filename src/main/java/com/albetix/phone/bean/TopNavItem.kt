/*
 * A top navigation entry with a title, a nav string and its TopNavTab list, read by Gson and
 * Serializable.
 */
package com.albetix.phone.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class TopNavItem(
    @SerializedName(value = "title")
    var title: String,
    @SerializedName(value = "nav")
    val nav: String,
    @SerializedName(value = "tags")
    val tags: List<TopNavTab>
) : Serializable
