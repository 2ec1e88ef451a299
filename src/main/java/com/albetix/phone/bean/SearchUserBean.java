/*
 * Holds one user row of search results. Gson fills the private fields by key, and the getters give
 * read-only access, except for setAttention, which lets the row record a follow change. The row's
 * view type is the position of ANCHOR in SearchType.
 */
package com.albetix.phone.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.annotations.SerializedName;
import com.albetix.phone.ui.search.SearchType;

/**
 * A user (anchor) found by name or id: whether the caller follows them (attention 1) and
 * whether they are live now (isLive 1).
 */
public class SearchUserBean implements MultiItemEntity {
    @SerializedName(value = "id")
    private String id;
    @SerializedName(value = "user_nicename")
    private String userNiceName;
    @SerializedName(value = "avatar")
    private String avatar;
    @SerializedName(value = "fans")
    private String fans;
    /**
     * An int code whose values are not set out here; it reads 0 when absent.
     */
    @SerializedName(value = "sex")
    private int sex;
    @SerializedName(value = "level")
    private String level;
    @SerializedName(value = "level_anchor")
    private String levelAnchor;
    /**
     * An int flag, where 1 means live; it reads 0 when the key is missing.
     */
    @SerializedName(value = "islive")
    private int isLive;
    /**
     * An int flag, where 1 means followed; it reads 0 when the key is missing.
     */
    @SerializedName(value = "isattention")
    private int attention;

    public String getId() {
        return id;
    }

    public String getUserNiceName() {
        return userNiceName;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getFans() {
        return fans;
    }

    public int getSex() {
        return sex;
    }

    public String getLevel() {
        return level;
    }

    public String getLevelAnchor() {
        return levelAnchor;
    }

    public int getIsLive() {
        return isLive;
    }

    public int getAttention() {
        return attention;
    }

    /**
     * Takes an Integer that is unboxed into the int field, so passing null throws a
     * NullPointerException.
     */
    public void setAttention(Integer attention) {
        this.attention = attention;
    }

    @Override
    public int getItemType() {
        // Tied to the enum constant's position, so reordering SearchType changes this view type.
        return SearchType.ANCHOR.ordinal();
    }
}
