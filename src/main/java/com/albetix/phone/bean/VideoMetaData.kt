/*
 * Holds video height and width as nullable strings from the keys h and w, annotated for both Gson
 * and fastjson.
 */
package com.albetix.phone.bean

import com.alibaba.fastjson.annotation.JSONField
import com.google.gson.annotations.SerializedName
import kotlin.jvm.JvmField

data class VideoMetaData(
    @JvmField
    @SerializedName("h")
    @JSONField(name = "h")
    var height: String?,
    @JvmField
    @SerializedName("w")
    @JSONField(name = "w")
    var width: String?
)
