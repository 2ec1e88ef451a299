package com.albetix.phone.views;

import android.content.Context;
import android.view.ViewGroup;

import com.albetix.phone.R;
import com.albetix.phone.bean.VideoBean;

import java.util.List;

/**
 * Interim stand-in for the first commit's ShortLiveNmcPlayViewHolder (a live room's preview in the
 * short-video feed; the live area's) while that file is pending: it shows a plain page and plays
 * nothing. Built only while the first-commit file is on the pending list.
 */
public class ShortLiveNmcPlayViewHolder extends VideoRoomPlayViewHolder {

    public ShortLiveNmcPlayViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main_interim;
    }

    @Override
    public void init() {
    }

    @Override
    public void prePlayVideo(VideoBean videoBean, int position, float percent, boolean preLoad) {
    }

    @Override
    public void play() {
    }

    @Override
    public void pausePlay() {
    }

    @Override
    public void resumePlay() {
    }

    @Override
    public void release() {
    }

    @Override
    public void setEpisodesList(List<VideoBean> list, VideoBean videoBean) {
    }

    @Override
    public void cachePlayVideo() {
    }

    public void pausePageChangePlay() {
    }

    public void resumePageChangePlay() {
    }
}
