/*
 * Holds one movie row of search results; Gson fills the public fields by the service's key names,
 * and the row's view type is the position of MOVIE in SearchType.
 */
package com.albetix.phone.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.annotations.SerializedName;
import com.albetix.phone.ui.search.SearchType;

/**
 * A long video (movie) in search results.
 */
public class SearchLongVideoBean implements MultiItemEntity {
    /**
     * These are Gson annotations, so the key mapping holds only when Gson parses the answer.
     */
    @SerializedName(value = "id")
    public String id;
    @SerializedName(value = "title")
    public String title;
    @SerializedName(value = "cover_path")
    public String coverPath;
    @SerializedName(value = "browse_count")
    public String browseCount;
    @SerializedName(value = "video_duration")
    public String videoDuration;
    @SerializedName(value = "coin_cost")
    public String coinCost;
    @SerializedName(value = "is_vip")
    public String isVip;
    /**
     * A primitive boolean, so it reads false when the key is absent.
     */
    @SerializedName(value = "can_play")
    public boolean canPlay;

    @Override
    public int getItemType() {
        // Tied to the enum constant's position, so reordering SearchType changes this view type.
        return SearchType.MOVIE.ordinal();
    }
}
