/*
 * Holds a topic parsed by fastjson, plus a local selection flag.
 */
package com.albetix.phone.bean

import com.alibaba.fastjson.annotation.JSONField
import kotlin.jvm.JvmField

data class TopicBean(
    @JvmField
    @JSONField(name = "id")
    val id: String?,
    @JvmField
    @JSONField(name = "name")
    val name: String,
    private var selected: Boolean = false
) {
    fun getSelected(): Boolean = selected
    fun isSelected(): Boolean = selected
    /**
     * Selected is a constructor property, so toggling it changes the results of equals and
     * hashCode.
     */
    fun setSelected(selected: Boolean) {
        this.selected = selected
    }

    fun getName(): String = name
}
