package com.albetix.phone.bean

import com.alibaba.fastjson.annotation.JSONField

/**
 * A reply under a comment (CommentData.replyList): who wrote it, to whom, and its text.
 */
data class ReplyBean(
        @JSONField(name = "id")
        @JvmField var id: String? = null,
        @JSONField(name = "uid")
        @JvmField var uid: String? = null,
        @field:JSONField(alternateNames = ["user_name", "username"])
        @JvmField var userName: String? = null,
        @JSONField(name = "avatar")
        @JvmField var userAvatar: String? = null,
        @JSONField(name = "comment")
        @JvmField var content: String? = null,
        @JSONField(name = "create_time")
        @JvmField var createTime: String? = null,
        @JSONField(name = "like_count")
        @JvmField var likeCount: Int = 0,
        @JSONField(name = "is_like")
        @JvmField var isLike: Boolean = false,
        @JSONField(name = "parent_id")
        @JvmField var parentId: String? = null,
        @JSONField(name = "to_uid")
        @JvmField var toUid: String? = null,
        @JSONField(name = "to_user_name")
        @JvmField var toUserName: String? = null,
        @JSONField(name = "deleted")
        @JvmField var deleted: String? = null,
)
