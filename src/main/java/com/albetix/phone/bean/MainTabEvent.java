package com.albetix.phone.bean;

/**
 * Asks the main screen to show the page at position; autoPlay lets the short-video page start
 * playing at once.
 */
public class MainTabEvent {
    private final int position;
    private boolean autoPlay = true;

    public MainTabEvent(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

    public boolean isAutoPlay() {
        return autoPlay;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }
}
