/*
 * Holds one skit entry of a search result, read from JSON by Gson or by fastjson, so each field
 * carries matching key names for both libraries. The cover getters and setters treat cover and
 * coverPath as one image: each getter falls back to the other field when its own is empty, and
 * both setters write coverPath. getItemType gives the skit position in SearchType, which a
 * multi-item list adapter uses to pick this entry's row layout.
 */
package com.albetix.phone.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.annotations.SerializedName;
import com.albetix.phone.ui.search.SearchType;

import java.util.List;

public class SearchSkitBean implements MultiItemEntity {

    /**
     * Both Gson and fastjson accept either user_name or name as the key for this field.
     */
    @SerializedName(alternate = "name", value = "user_name")
    @JSONField(alternateNames = "name", name = "user_name")
    public String name;
    @SerializedName(value = "id")
    @JSONField(name = "id")
    public String id;
    @SerializedName(value = "uid")
    @JSONField(name = "uid")
    public String uid;
    @SerializedName(value = "cover")
    @JSONField(name = "cover")
    public String cover;
    @SerializedName(value = "cover_path")
    @JSONField(name = "cover_path")
    public String coverPath;
    @SerializedName(value = "filesize")
    @JSONField(name = "filesize")
    public String filesize;
    @SerializedName(value = "video_duration")
    @JSONField(name = "video_duration")
    public String videoDuration;
    @SerializedName(value = "description")
    @JSONField(name = "description")
    public String description;
    @SerializedName(value = "title")
    @JSONField(name = "title")
    public String title;
    /**
     * Costs and counts are kept as strings, as in the JSON, so any arithmetic on them needs
     * parsing first.
     */
    @SerializedName(value = "ticket_cost")
    @JSONField(name = "ticket_cost")
    public String ticketCost;
    @SerializedName(value = "coin_cost")
    @JSONField(name = "coin_cost")
    public String coinCost;
    @SerializedName(value = "browse_count")
    @JSONField(name = "browse_count")
    public String browseCount;
    @SerializedName(value = "likes_count")
    @JSONField(name = "likes_count")
    public String likeCount;
    @SerializedName(value = "comments_count")
    @JSONField(name = "comments_count")
    public String commentsCount;

    @SerializedName(value = "status")
    @JSONField(name = "status")
    public String status;

    @SerializedName(value = "updated_at")
    @JSONField(name = "updated_at")
    public String updatedAt;
    @SerializedName(value = "created_at")
    @JSONField(name = "created_at")
    public String createdAt;
    @SerializedName(value = "user_avatar")
    @JSONField(name = "user_avatar")
    public String avatar;
    @SerializedName(value = "is_follow")
    @JSONField(name = "is_follow")
    public boolean isFollow;

    @SerializedName(value = "is_favorite")
    @JSONField(name = "is_favorite")
    public boolean isFavorite;
    @SerializedName(value = "is_like")
    @JSONField(name = "is_like")
    public boolean isLike;
    @SerializedName(value = "can_play")
    @JSONField(name = "can_play")
    public boolean canPlay;
    @SerializedName(value = "topics")
    @JSONField(name = "topics")
    public List<TagItem> tagItems;
    @SerializedName(value = "meta")
    @JSONField(name = "meta")
    public VideoMetaData meta;
    @SerializedName(value = "cover_meta")
    @JSONField(name = "cover_meta")
    public VideoMetaData coverMeta;
    @SerializedName(value = "screen_orientation")
    @JSONField(name = "screen_orientation")
    public String screenOrientation;

    /**
     * Unlike the boolean flags above, these two flags are strings, so they are checked by text
     * value rather than as true or false.
     */
    @SerializedName(value = "is_encrypted")
    @JSONField(name = "is_encrypted")
    public String isEncrypted;
    @SerializedName(value = "is_vip")
    @JSONField(name = "is_vip")
    public String isVip;

    @SerializedName(value = "current_episodes")
    @JSONField(name = "current_episodes")
    public String current_episodes;
    @SerializedName(value = "total_episodes")
    @JSONField(name = "total_episodes")
    public String total_episodes;
    @SerializedName(value = "p_progress")
    @JSONField(name = "p_progress")
    public String p_progress;

    /**
     * Returns cover, or coverPath when cover is null or empty; for example, cover "" and coverPath
     * "a.jpg" gives "a.jpg".
     */
    public String getCover() {
        return TextUtils.isEmpty(cover) ? coverPath : cover;
    }

    /**
     * Stores the value in coverPath; the cover field keeps whatever it held before.
     */
    public void setCover(String cover) {
        setCoverOrCoverPath(cover);
    }

    /**
     * Mirrors getCover: returns coverPath, or cover when coverPath is null or empty; for example,
     * coverPath null and cover "c.jpg" gives "c.jpg".
     */
    public String getCoverPath() {
        return TextUtils.isEmpty(coverPath) ? cover : coverPath;
    }

    /**
     * The annotation binds this setter to the cover_path key for fastjson.
     */
    @JSONField(name = "cover_path")
    public void setCoverPath(String coverPath) {
        setCoverOrCoverPath(coverPath);
    }

    /**
     * Both setters write through here, and only coverPath changes.
     */
    public void setCoverOrCoverPath(String cover){
        this.coverPath = cover;
    }


    @Override
    public int getItemType() {
        // Uses the ordinal, so reordering the SearchType constants changes the type number the
        // adapter receives.
        return SearchType.SKIT.ordinal();
    }
}
