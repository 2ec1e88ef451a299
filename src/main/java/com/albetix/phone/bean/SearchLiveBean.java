/*
 * Wraps a live room from search results as a row of the search list and lets it travel between
 * screens. Its view type is the position of LIVE in SearchType, and it puts itself into a Parcel
 * as one JSON string, which CREATOR parses back into a new SearchLiveBean.
 */
package com.albetix.phone.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.albetix.phone.ui.search.SearchType;

/**
 * A live room in search results; it travels to the live screen in an Intent (as its JSON).
 */
public class SearchLiveBean extends LiveBean implements MultiItemEntity, Parcelable {

    public SearchLiveBean() {
    }

    @Override
    public int getItemType() {
        // Uses the enum constant's position, so reordering SearchType changes the view type every
        // search row reports.
        return SearchType.LIVE.ordinal();
    }

    @Override
    public int describeContents() {
        // The Parcel holds only a string, no file descriptors, so no content flags are set.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The whole object, including fields inherited from LiveBean, goes out as a single
        // fastjson string; only what fastjson serializes survives the trip.
        dest.writeString(JSON.toJSONString(this));
    }

    public static final Creator<SearchLiveBean> CREATOR = new Creator<SearchLiveBean>() {
        @Override
        public SearchLiveBean createFromParcel(Parcel source) {
            // Reads back the single string that writeToParcel wrote, so both sides must keep to
            // exactly one string.
            return JSON.parseObject(source.readString(), SearchLiveBean.class);
        }

        @Override
        public SearchLiveBean[] newArray(int size) {
            return new SearchLiveBean[size];
        }
    };
}
