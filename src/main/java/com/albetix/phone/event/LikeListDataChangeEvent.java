package com.albetix.phone.event;

/**
 * Posted with the changed liked-videos list as JSON.
 */
public class LikeListDataChangeEvent {
    private final String data;

    public LikeListDataChangeEvent(String data) {
        this.data = data;
    }
}
