/*
 * Fills the shared ranking list with the viewers' spending ranking, asking page 1 of the period
 * the list passes in.
 */
package com.albetix.phone.views;

import android.content.Context;
import android.view.ViewGroup;

import com.albetix.phone.http.HttpCallback;
import com.albetix.phone.http.HttpUtil;

/**
 * The viewers' spending ranking.
 */
public class MainListContributeViewHolder extends AbsMainListViewHolder {

    public MainListContributeViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    protected void request(String type, HttpCallback callback) {
        HttpUtil.consumeList(type, 1, callback);
    }
}
