package com.albetix.phone.views;

import android.content.Context;
import android.view.ViewGroup;

import com.albetix.phone.R;

/**
 * Interim stand-in for the first commit's FollowViewHolder (the following feed; the home area's)
 * while that file is pending: a plain page the short-video tabs can hold. Built only while the
 * first-commit file is on the pending list.
 */
public class FollowViewHolder extends AbsMainChildViewHolder {

    public FollowViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main_interim;
    }

    public void onRefresh() {
    }
}
