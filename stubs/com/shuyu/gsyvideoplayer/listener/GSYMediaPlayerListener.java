// Replaces GSYVideoPlayer's GSYMediaPlayerListener: what a manager reports to the player view that listens to it.
package com.shuyu.gsyvideoplayer.listener;

public interface GSYMediaPlayerListener {
    void onPrepared();

    void onAutoCompletion();

    void onError(int what, int extra);

    /** Leaves the full-screen player this listener is, if it is one. */
    void onBackFullscreen();
}
