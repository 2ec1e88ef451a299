package com.albetix.phone.views;

import android.content.Context;
import android.view.ViewGroup;

/**
 * The player of a live room's stream, inside the room's container.
 */
public abstract class LiveRoomPlayViewHolder {
    protected final Context mContext;
    protected final ViewGroup mParentView;

    public LiveRoomPlayViewHolder(Context context, ViewGroup parentView) {
        mContext = context;
        mParentView = parentView;
    }

    /**
     * Plays the stream at url.
     */
    public abstract void play(String url);

    public abstract void release();
}
