package com.albetix.phone.activity;

import com.albetix.phone.event.VideoPayRemindEvent;

/**
 * The reminder that a video must be paid for (VIP, ticket or coins) before it plays on.
 */
public class VideoPayRemindDialog {

    /**
     * Told the reminder's result.
     */
    public interface VideoPayRemindCallback {
        void onVideoPayRemindCallBack(VideoPayRemindEvent event);
    }
}
