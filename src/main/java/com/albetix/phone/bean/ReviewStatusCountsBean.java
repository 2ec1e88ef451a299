package com.albetix.phone.bean;

/**
 * How many of the creator's videos are published (approved), under review (pending) and rejected.
 */
public class ReviewStatusCountsBean {
    private int approved;
    private int pending;
    private int rejected;

    public int getApproved() {
        return approved;
    }

    public int getPending() {
        return pending;
    }

    public int getRejected() {
        return rejected;
    }
}
