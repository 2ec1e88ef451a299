package com.albetix.phone.bean;

/**
 * A video player entered (true) or left (false) full screen.
 */
public class VideoFullScreenEvent {
    private final boolean fullScreen;

    public VideoFullScreenEvent(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }
}
