/*
 * Holds one recommend section as Gson reads it, with plain accessors and no logic; each item in
 * data is a VideoMainRecommendBean.
 */
package com.albetix.phone.bean;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * One section of the home recommend page: its class (the kind of its items), title, icon, grid size and items.
 */
public class VideoMainRecommendListBean {
    /**
     * The key is class, a Java keyword that can't name a field, so the annotation maps it onto
     * className.
     */
    @SerializedName("class")
    private String className;
    private String title;
    private String icon;
    /**
     * The grid dimensions stay strings; callers must parse them, and nothing here checks that they
     * are numbers.
     */
    private String layout_column;
    private String layout_row;
    /**
     * Stored and returned as the same list, not a copy.
     */
    private List<VideoMainRecommendBean> data;

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getLayout_column() {
        return layout_column;
    }

    public void setLayout_column(String layout_column) {
        this.layout_column = layout_column;
    }

    public String getLayout_row() {
        return layout_row;
    }

    public void setLayout_row(String layout_row) {
        this.layout_row = layout_row;
    }

    public List<VideoMainRecommendBean> getData() {
        return data;
    }

    public void setData(List<VideoMainRecommendBean> data) {
        this.data = data;
    }
}
