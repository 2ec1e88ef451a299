package com.albetix.phone.views;

import android.content.Context;
import android.view.ViewGroup;

/**
 * Interim stand-in for the first commit's MainHomeLiveViewHolder while that file is still on the pending list:
 * a page of the live tab (MainHomeViewHolder), empty here. build/prepare.sh builds this file only
 * while the first-commit file is pending; delete it when that file leaves the list.
 */
public class MainHomeLiveViewHolder extends AbsMainViewHolder {

    public MainHomeLiveViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    public int getLayoutId() {
        return android.R.layout.simple_list_item_1;
    }

    @Override
    public void init() {
    }
}
