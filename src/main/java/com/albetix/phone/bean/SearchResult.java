/*
 * Holds one page of search results as four lists that Gson fills by key, one list for each kind of
 * media.
 */
package com.albetix.phone.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of media search results, by kind.
 */
public class SearchResult {
    /**
     * Any of these lists stays null when its key is missing from the answer, so check it before
     * use.
     */
    @SerializedName(value = "short_videos")
    public List<SearchShortVideoBean> shortVideos;
    @SerializedName(value = "skits")
    public List<SearchSkitBean> skitList;
    @SerializedName(value = "movies")
    public List<SearchLongVideoBean> movieList;
    @SerializedName(value = "lives")
    public List<SearchLiveBean> lives;
}
