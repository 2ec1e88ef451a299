// Replaces GSYVideoPlayer's GSYVideoProgressListener: progress ticks while a video plays (positions in ms).
package com.shuyu.gsyvideoplayer.listener;

public interface GSYVideoProgressListener {
    void onProgress(long progress, long secProgress, long currentPosition, long duration);
}
