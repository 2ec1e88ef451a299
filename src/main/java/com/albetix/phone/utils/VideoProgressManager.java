package com.albetix.phone.utils;

import com.albetix.phone.interfaces.CommonCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * Where each video was left (milliseconds), so a video that comes back into view resumes there.
 * Kept while the app runs.
 */
public class VideoProgressManager {
    private static final Map<String, Long> sShortProgress = new HashMap<>();

    public static void setVideoShortProgress(String videoId, long progress) {
        sShortProgress.put(videoId, progress);
    }

    /**
     * The callback gets the stored position, 0 for a video not watched yet.
     */
    public static void getVideoShortProgress(String videoId, CommonCallback<Long> callback) {
        Long progress = sShortProgress.get(videoId);
        callback.callback(progress == null ? 0L : progress);
    }
}
