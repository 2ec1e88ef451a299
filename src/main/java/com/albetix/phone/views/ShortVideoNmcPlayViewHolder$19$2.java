package com.albetix.phone.views;

import com.albetix.phone.custom.Full2PlayerView;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

/**
 * The full-screen player's speed listener: the progress bar stays opaque while the speed changes
 * and its fade is scheduled 2 s after.
 */
class ShortVideoNmcPlayViewHolder$19$2 implements GSYBaseVideoPlayer.SpeedListener {
    final ShortVideoNmcPlayViewHolder$19 this$1;

    public ShortVideoNmcPlayViewHolder$19$2(ShortVideoNmcPlayViewHolder$19 outer) {
        this$1 = outer;
    }

    @Override
    public void onSpeedChange(float speed) {
        ShortVideoNmcPlayViewHolder._$$Nest$fgetschedulerTimeDelay(this$1.this$0).removeMessages(1);
        ((Full2PlayerView) ShortVideoNmcPlayViewHolder._$$Nest$fgetviewPlayerFull(this$1.this$0)).progressBarVideoFull.setAlpha(1.0f);
    }

    @Override
    public void onSpeedChangeFinish() {
        ShortVideoNmcPlayViewHolder._$$Nest$fgetschedulerTimeDelay(this$1.this$0).removeMessages(1);
        ShortVideoNmcPlayViewHolder._$$Nest$fgetschedulerTimeDelay(this$1.this$0).sendEmptyMessageDelayed(1, 2000);
    }
}
