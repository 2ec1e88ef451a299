package com.albetix.phone.event;

import com.albetix.phone.bean.VideoBean;

/**
 * Posted when the like state of a video changed.
 */
public class LikeChangeEvent {
    private final VideoBean videoBean;

    public LikeChangeEvent(VideoBean videoBean) {
        this.videoBean = videoBean;
    }
}
