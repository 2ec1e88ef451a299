/*
 * A cover's height and width, read from JSON keys "h" and "w" as strings.
 */
package com.albetix.phone.bean

import com.alibaba.fastjson.annotation.JSONField
import kotlin.jvm.JvmField

data class CoverMeta(
        @JSONField(name = "h")
        @JvmField val h: String?,

        @JSONField(name = "w")
        @JvmField val w: String?
)
