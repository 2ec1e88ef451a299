/*
 * Comment list entry that reports one of three row kinds to the adapter library's multi-type list
 * through getItemType. Identity, author, parent and creation time are fixed at construction, while
 * content, avatar, counters, like and delete flags, expansion state and the reply target stay
 * mutable.
 */
package com.albetix.phone.ui.comment.dialog;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class CommentBean implements MultiItemEntity {

    /**
     * Values returned by getItemType; the adapter chooses a row layout per value, so the three
     * must stay distinct.
     */
    public static final int TYPE_PARENT = 0;
    public static final int TYPE_CHILD = 1;
    public static final int TYPE_LOAD = 2;

    public boolean isDeleted;
    public final int type;
    public String id;
    public final String parentId;
    public final String uid;
    public final String name;
    public String avatar;
    private String content;
    public final String createTime;
    public int replyCount;
    public int likeCount;
    public boolean isLiked;
    public boolean expand = false;
    public String reply2Child_name;
    public String reply2Child_uid;

    /**
     * Avatar, replyCount, expand and both reply2Child fields are not set here and keep their
     * defaults (null, 0, false) until assigned later.
     */
    public CommentBean(
            int type, String id, String uid, String parentId,
            String name, String content, String createTime, int likeCount, boolean isLiked, boolean isDeleted) {
        this.type = type;
        this.name = name;
        this.uid = uid;
        this.content = content;
        this.createTime = createTime;
        this.likeCount = likeCount;
        this.id = id;
        this.parentId = parentId;
        this.isLiked = isLiked;
        this.isDeleted = isDeleted;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getUid() {
        return uid;
    }

    public String getContent() {
        return content;
    }

    @Override
    public int getItemType() {
        return type;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
