/*
 * Describes one navigation tab whose four strings default to empty. It is Serializable, like the
 * TopNavItem that lists it.
 */
package com.albetix.phone.bean

import android.text.TextUtils
import java.io.Serializable

data class TopNavTab(
    val tag_name: String = "",
    val tag_type: String = "",
    val tag_url: String = "",
    val url: String = "",
) : Serializable {

    /**
     * Prefers url and falls back to tag_url when url is null or empty, since TextUtils.isEmpty
     * treats both alike.
     */
    val urlSt: String
        get() = if (TextUtils.isEmpty(url)) {
            tag_url
        } else {
            url
        }
}
