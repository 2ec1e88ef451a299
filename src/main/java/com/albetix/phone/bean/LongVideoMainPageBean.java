package com.albetix.phone.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The movies home: its categories, one page each.
 */
public class LongVideoMainPageBean {
    @SerializedName("cate_list")
    private List<TopCateBean> cateList;

    public List<TopCateBean> getCateList() {
        return cateList;
    }
}
