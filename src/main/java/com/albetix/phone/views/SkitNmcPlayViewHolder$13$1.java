/*
 * Callback that receives a saved position in seconds and makes the inline player start there. It
 * starts at 0 instead when the position falls within the last four seconds of the video's
 * duration.
 */
package com.albetix.phone.views;

import com.albetix.phone.interfaces.CommonCallback;

class SkitNmcPlayViewHolder$13$1 extends CommonCallback<Long> {
    final SkitNmcPlayViewHolder$13 parent;

    public SkitNmcPlayViewHolder$13$1(SkitNmcPlayViewHolder$13 parent) {
        this.parent = parent;
    }

    @Override
    public void callback(Long currentTime) {
        // Nothing happens once the inline player is gone.
        if (this.parent.viewHolder.mVideoView != null) {
            // Restart from the beginning when the saved position is within the last few seconds.
            if (currentTime >= Long.parseLong(SkitNmcPlayViewHolder._$$Nest$fgetmVideoBean(this.parent.viewHolder).getVideo_duration()) - 4) {
                this.parent.viewHolder.mVideoView.setSeekOnStart(0);
                this.parent.viewHolder.mVideoView.seekTo(0);
            } else {
                // Both the start position and the immediate seek take milliseconds, so 45 s
                // becomes 45000.
                this.parent.viewHolder.mVideoView.setSeekOnStart((currentTime.longValue() * 1000));
                this.parent.viewHolder.mVideoView.seekTo((currentTime.longValue() * 1000));
            }
        }
    }
}
