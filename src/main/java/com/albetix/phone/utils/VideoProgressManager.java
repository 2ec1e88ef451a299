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

    private static final Map<String, Long> sSkitProgress = new HashMap<>();

    /**
     * Where a skit's episode was left, in seconds.
     */
    public static void setSkitShortProgress(String skitId, String videoId, int episode, long process, long total) {
        sSkitProgress.put(videoId, process);
    }

    /**
     * The callback gets the episode's stored position in seconds, 0 for one not watched yet.
     */
    public static void getSkitVideoProgress(String skitId, String videoId, CommonCallback<Long> callback) {
        Long progress = sSkitProgress.get(videoId);
        callback.callback(progress == null ? 0L : progress);
    }
}
