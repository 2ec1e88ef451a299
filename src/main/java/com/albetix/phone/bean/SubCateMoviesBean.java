/*
 * Pairs a sub-category with its list of movies, as read from JSON where the category sits under
 * the sub_cate key.
 */
package com.albetix.phone.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SubCateMoviesBean {
    private List<MovieBean>movies;

    @SerializedName("sub_cate")
    private TopCateBean subCate;

    public List<MovieBean> getMovies() {
        return movies;
    }

    public TopCateBean getSubCate() {
        return subCate;
    }

    public void setMovies(List<MovieBean> movies) {
        this.movies = movies;
    }

    public void setSubCate(TopCateBean subCate) {
        this.subCate = subCate;
    }
}
