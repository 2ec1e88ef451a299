/*
 * Holds one navigation entry's icons, text colours, tabs and title.
 */
package com.albetix.phone.bean

data class Normal(
    var icon_normal: String?,
    var icon_selected: String?,
    var nav: String?,
    val tags: MutableList<TopNavTab>,
    var text_color_normal: String?,
    var text_color_selected: String?,
    var title: String
){
    /**
     * These are body properties, so equals, hashCode and copy ignore them.
     */
    var localResNormal: Int? = null
    var localResSelect: Int? = null
}
