package com.albetix.phone.bean;

import java.util.List;

/**
 * A short video picked on the home page, with the short videos listed beside it, for the
 * short-video feed to play.
 */
public class MainVideoEvent {
    private final VideoMainRecommendBean bean;
    private final List<VideoMainRecommendBean> list;

    public MainVideoEvent(VideoMainRecommendBean bean, List<VideoMainRecommendBean> list) {
        this.bean = bean;
        this.list = list;
    }

    public VideoMainRecommendBean getBean() {
        return bean;
    }

    public List<VideoMainRecommendBean> getList() {
        return list;
    }
}
