/*
 * Holds one short video from search results as public fields. Each field carries both a Gson and a
 * fastjson annotation with the same key, so whichever library parses or writes the bean uses the
 * same names. The row's view type is the position of SHORT_VIDEO in SearchType, and getClassName
 * always returns the fixed kind "short_video".
 */
package com.albetix.phone.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.annotations.SerializedName;
import com.albetix.phone.ui.search.SearchType;

/**
 * A short video in search results; its fields carry the service's keys, as SearchSkitBean's do.
 */
public class SearchShortVideoBean implements MultiItemEntity {
    @SerializedName(value = "id")
    @JSONField(name = "id")
    public String id;
    @SerializedName(value = "title")
    @JSONField(name = "title")
    public String title;
    @SerializedName(value = "description")
    @JSONField(name = "description")
    public String description;
    @SerializedName(value = "user_nicename")
    @JSONField(name = "user_nicename")
    public String userNicename;
    /**
     * The Java name differs from the key: this field reads user_avatar.
     */
    @SerializedName(value = "user_avatar")
    @JSONField(name = "user_avatar")
    public String avatar;
    @SerializedName(value = "cover_path")
    @JSONField(name = "cover_path")
    public String coverPath;
    /**
     * Size, duration, costs and counts are Strings, so callers must parse them before comparing or
     * summing.
     */
    @SerializedName(value = "filesize")
    @JSONField(name = "filesize")
    public String filesize;
    @SerializedName(value = "video_duration")
    @JSONField(name = "video_duration")
    public String videoDuration;
    @SerializedName(value = "ticket_cost")
    @JSONField(name = "ticket_cost")
    public String ticketCost;
    @SerializedName(value = "coin_cost")
    @JSONField(name = "coin_cost")
    public String coinCost;
    @SerializedName(value = "browse_count")
    @JSONField(name = "browse_count")
    public String browseCount;
    /**
     * The key is likes_count, plural, while the field is likeCount.
     */
    @SerializedName(value = "likes_count")
    @JSONField(name = "likes_count")
    public String likeCount;
    @SerializedName(value = "comments_count")
    @JSONField(name = "comments_count")
    public String commentsCount;
    @SerializedName(value = "status")
    @JSONField(name = "status")
    public String status;
    @SerializedName(value = "created_at")
    @JSONField(name = "created_at")
    public String createdAt;
    @SerializedName(value = "updated_at")
    @JSONField(name = "updated_at")
    public String updatedAt;
    @SerializedName(value = "is_vip")
    @JSONField(name = "is_vip")
    public String isVip;
    @SerializedName(value = "is_encrypted")
    @JSONField(name = "is_encrypted")
    public String isEncrypted;
    @SerializedName(value = "screen_orientation")
    @JSONField(name = "screen_orientation")
    public String screenOrientation;
    /**
     * These booleans read false when the key is absent.
     */
    @SerializedName(value = "is_follow")
    @JSONField(name = "is_follow")
    public boolean isFollow;
    @SerializedName(value = "is_like")
    @JSONField(name = "is_like")
    public boolean isLike;
    @SerializedName(value = "can_play")
    @JSONField(name = "can_play")
    public boolean canPlay;
    /**
     * Nested metadata objects stay null when their keys are missing.
     */
    @SerializedName(value = "meta")
    @JSONField(name = "meta")
    public VideoMetaData meta;
    @SerializedName(value = "cover_meta")
    @JSONField(name = "cover_meta")
    public VideoMetaData coverMeta;

    public String getId() {
        return id;
    }

    /**
     * The kind of media, as the search results name it.
     */
    public String getClassName() {
        // A constant, the same for every instance, whatever the fields hold.
        return "short_video";
    }

    @Override
    public int getItemType() {
        // Tied to the enum constant's position, so reordering SearchType changes this view type.
        return SearchType.SHORT_VIDEO.ordinal();
    }
}
