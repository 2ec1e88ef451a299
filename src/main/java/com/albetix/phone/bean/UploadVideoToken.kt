/*
 * Holds the token, video_aid, type and upload_server values that fastjson reads for a video
 * upload, each as a mutable non-null property.
 */
package com.albetix.phone.bean

import com.alibaba.fastjson.annotation.JSONField
import kotlin.jvm.JvmField

data class UploadVideoToken(
    @JvmField
    @JSONField(name = "token")
    var token: String,
    @JvmField
    @JSONField(name = "video_aid")
    var videoAid: String,
    @JvmField
    @JSONField(name = "type")
    var type: String,
    @JvmField
    @JSONField(name = "upload_server")
    var upload_server: String
)
