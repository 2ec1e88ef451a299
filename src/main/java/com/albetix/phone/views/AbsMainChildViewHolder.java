package com.albetix.phone.views;

import android.content.Context;
import android.view.ViewGroup;

/**
 * A page inside a page of the main screen (a tab of a main page).
 */
public abstract class AbsMainChildViewHolder extends AbsMainViewHolder {

    public AbsMainChildViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    public AbsMainChildViewHolder(Context context, ViewGroup parentView, Object... args) {
        super(context, parentView, args);
    }

    @Override
    public void init() {
    }
}
