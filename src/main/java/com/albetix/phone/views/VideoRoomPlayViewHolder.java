package com.albetix.phone.views;

import android.content.Context;
import android.view.ViewGroup;

import com.albetix.phone.bean.VideoBean;

import java.util.List;

/**
 * Base of the players that a paging list (ShortVideoRoomScrollAdapter, SkitRoomScrollAdapter) puts
 * into its pages: the page prepares it, then plays, pauses, resumes and releases it.
 */
public abstract class VideoRoomPlayViewHolder extends AbsViewHolder {

    public VideoRoomPlayViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    public VideoRoomPlayViewHolder(Context context, ViewGroup parentView, Object... args) {
        super(context, parentView, args);
    }

    /**
     * Prepares the page's video; percent above 0 marks the page being watched, preLoad a page
     * prepared ahead of being shown.
     */
    public abstract void prePlayVideo(VideoBean videoBean, int position, float percent, boolean preLoad);

    public abstract void play();

    public abstract void pausePlay();

    public abstract void resumePlay();

    public abstract void release();

    public abstract void setEpisodesList(List<VideoBean> list, VideoBean videoBean);

    public abstract void cachePlayVideo();
}
