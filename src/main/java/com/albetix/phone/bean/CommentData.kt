/*
 * Holds one comment mapped from JSON by fastjson, with nested replies in replyList. Defaults fill
 * in when keys are missing: content gets fixed default text, id gets "-1", and the like state gets
 * false and 0.
 */
package com.albetix.phone.bean

import com.alibaba.fastjson.annotation.JSONField
import kotlin.jvm.JvmField

/**
 * The field-level alternateNames let the avatar come from either "user_avatar" or "avatar".
 * Likewise the user name comes from "user_name" or "username". Those two name keys have no other
 * mapping.
 */
data class CommentData(
        @JSONField(name = "comment")
        @JvmField var content: String? = "已經刪除", //内容
        @JSONField(name = "create_time")
        @JvmField var createTime: String? = null,
        @JSONField(name = "id")
        var id: String? = "-1",
        @JSONField(name = "avatar")
        @field:JSONField(alternateNames = ["user_avatar", "avatar"])
        @JvmField var userAvatar: String? = null,
        @JSONField(name = "is_like")
        @JvmField
        var isLike: Boolean = false,
        @JSONField(name = "like_count")
        @JvmField
        var likeCount: Int = 0,
        @JSONField(name = "parent_id")
        @JvmField
        var parentId: String? = null,
        @JSONField(name = "replies")
        @JvmField
        var replyList: List<ReplyBean>? = null,
        @JSONField(name = "top_parent_id")
        var topParentId: String? = null,
        @JSONField(name = "uid")
        var uid: String? = null,
        @field:JSONField(alternateNames = ["user_name", "username"])
        @JvmField
        var userName: String? = null,
        @JSONField(name = "video_id")
        @JvmField
        var videoId: String? = null,
        @JSONField(name = "deleted")
        @JvmField
        val deleted: String? = null,
)
