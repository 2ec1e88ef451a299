/*
 * Plays a live stream in the room container with one NodePlayer, created on the first play and
 * dropped on release.
 */
package com.albetix.phone.views;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.albetix.phone.AppConfig;

import cn.nodemedia.NodePlayer;

/**
 * The live room player on the NodeMedia player.
 */
public class LiveNmcPlayViewHolder extends LiveRoomPlayViewHolder {
    private NodePlayer mPlayer;

    public LiveNmcPlayViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    public void play(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // The player is created and attached once; later plays reuse it and only start the new
        // url.
        if (mPlayer == null) {
            mPlayer = new NodePlayer(mContext, AppConfig.getInstance().getDecrypt_sdk_key());
            mPlayer.attachView(mParentView);
        }
        mPlayer.start(url);
    }

    @Override
    public void release() {
        if (mPlayer != null) {
            mPlayer.stop();
            mPlayer.detachView();
            // Cleared so that the next play after release builds and attaches a new player.
            mPlayer = null;
        }
    }
}
