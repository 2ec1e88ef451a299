package com.albetix.phone.views;

import android.content.Context;
import android.view.ViewGroup;

/**
 * The live room player on the NodeMedia player.
 */
public class LiveNmcPlayViewHolder extends LiveRoomPlayViewHolder {

    public LiveNmcPlayViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }
}
