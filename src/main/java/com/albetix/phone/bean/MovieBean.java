package com.albetix.phone.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * One movie of the long-video lists, or (itemType 1) the header row of a sub-category section,
 * which carries the section's title and category ids.
 */
public class MovieBean implements MultiItemEntity {
    /**
     * 0: a movie in one grid column; 1: section header; 2: a movie across the row.
     */
    private int itemType;
    private String id;
    private String title;
    private String cover_path;
    private String video_duration;
    private String is_vip;
    private String cateId;
    private String subCateId;

    @Override
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCover_path() {
        return cover_path;
    }

    public void setCover_path(String cover_path) {
        this.cover_path = cover_path;
    }

    public String getVideo_duration() {
        return video_duration;
    }

    public void setVideo_duration(String video_duration) {
        this.video_duration = video_duration;
    }

    public String getIs_vip() {
        return is_vip;
    }

    public void setIs_vip(String is_vip) {
        this.is_vip = is_vip;
    }

    public String getCateId() {
        return cateId;
    }

    public void setCateId(String cateId) {
        this.cateId = cateId;
    }

    public String getSubCateId() {
        return subCateId;
    }

    public void setSubCateId(String subCateId) {
        this.subCateId = subCateId;
    }
}
