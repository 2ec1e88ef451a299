package com.albetix.phone.bean

import com.alibaba.fastjson.annotation.JSONField

/**
 * The answer to a cover upload: the cover's attachment id and its address.
 */
data class UploadCoverToken(
    @JvmField
    @JSONField(name = "cover_aid")
    var coverAid: String = "",
    @JvmField
    @JSONField(name = "url")
    var url: String = ""
)
