package com.albetix.phone.views;

import android.content.Context;
import android.view.ViewGroup;

import com.albetix.phone.R;

/**
 * Interim stand-in for the first commit's GameWebViewHolder (a game inside a tab; the game web
 * area's) while that file is pending: a plain page the short-video tabs can hold. Built only while
 * the first-commit file is on the pending list.
 */
public class GameWebViewHolder extends AbsMainChildViewHolder {

    public GameWebViewHolder(Context context, ViewGroup parentView, String gameJson) {
        super(context, parentView, gameJson);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main_interim;
    }
}
