package com.albetix.phone.bean;

/**
 * Asks for the episode list of a skit (skit id) to be shown.
 */
public class SkitSlideUpEvent {
    private final String skitId;

    public SkitSlideUpEvent(String skitId) {
        this.skitId = skitId;
    }

    public String getSkitId() {
        return skitId;
    }
}
