package com.albetix.phone.event;

/**
 * Posted when an episode was picked in the episode list.
 */
public class SkitNmcPlayItemClickEvent {
    private final int index;

    public SkitNmcPlayItemClickEvent(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
