package com.albetix.phone.views;

import android.content.Context;
import android.view.ViewGroup;

/**
 * All of one list of skits (favourites, history, a category) on its own screen.
 */
public class SkitListMoreViewHolder extends SkitListByTypeViewHolder {

    public SkitListMoreViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    public void setArguments(int type, String cate, boolean loadMore) {
        setArguments(type, cate, null, loadMore);
    }
}
