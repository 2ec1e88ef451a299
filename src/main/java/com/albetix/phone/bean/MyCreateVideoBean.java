package com.albetix.phone.bean;

import java.util.List;

/**
 * A page of the creator's own videos of one review status, with the creator's income and the
 * count of videos in each status.
 */
public class MyCreateVideoBean {
    private List<VideoBean> video_list;
    private double income;
    private ReviewStatusCountsBean review_status_counts;

    public List<VideoBean> getVideo_list() {
        return video_list;
    }

    public double getIncome() {
        return income;
    }

    public ReviewStatusCountsBean getReview_status_counts() {
        return review_status_counts;
    }
}
