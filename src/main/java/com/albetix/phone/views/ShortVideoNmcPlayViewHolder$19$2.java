package com.albetix.phone.views;

import com.albetix.phone.custom.Full2PlayerView;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

/**
 * The full-screen player's speed listener: the progress bar stays opaque while the speed changes
 * and its fade is scheduled 2 s after.
 */
class ShortVideoNmcPlayViewHolder$19$2 implements GSYBaseVideoPlayer.SpeedListener {
    final ShortVideoNmcPlayViewHolder$19 listener;

    public ShortVideoNmcPlayViewHolder$19$2(ShortVideoNmcPlayViewHolder$19 outer) {
        listener = outer;
    }

    @Override
    public void onSpeedChange(float speed) {
        listener.holder.schedulerTimeDelay.removeMessages(1);
        ((Full2PlayerView) listener.holder.viewPlayerFull).progressBarVideoFull.setAlpha(1.0f);
    }

    @Override
    public void onSpeedChangeFinish() {
        listener.holder.schedulerTimeDelay.removeMessages(1);
        listener.holder.schedulerTimeDelay.sendEmptyMessageDelayed(1, 2000);
    }
}
