/*
 * Fills the shared ranking list with the anchors' income ranking, asking page 1 of the period the
 * list passes in.
 */
package com.albetix.phone.views;

import android.content.Context;
import android.view.ViewGroup;

import com.albetix.phone.http.HttpCallback;
import com.albetix.phone.http.HttpUtil;

/**
 * The anchors' income ranking.
 */
public class MainListProfitViewHolder extends AbsMainListViewHolder {

    public MainListProfitViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    protected void request(String type, HttpCallback callback) {
        HttpUtil.profitList(type, 1, callback);
    }
}
