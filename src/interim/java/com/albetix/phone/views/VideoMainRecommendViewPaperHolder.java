package com.albetix.phone.views;

import android.content.Context;
import android.view.ViewGroup;

/**
 * Interim stand-in for the first commit's VideoMainRecommendViewPaperHolder while that file is
 * still on the pending list: the main screen asks it which of its pages shows. build/prepare.sh
 * builds this file only while the first-commit file is pending; delete it when that file leaves
 * the list.
 */
public class VideoMainRecommendViewPaperHolder extends AbsMainViewHolder {

    public VideoMainRecommendViewPaperHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    public int getLayoutId() {
        return android.R.layout.simple_list_item_1;
    }

    @Override
    public void init() {
    }

    public AbsMainChildViewHolder getCurrentDisplay() {
        return null;
    }
}
