package com.albetix.phone.views;

import com.albetix.phone.custom.Full2PlayerView;

/**
 * Runs 100 ms after a drag to the start: a player that still reports a position over 20 seeks to
 * 10.
 */
class ShortVideoNmcPlayViewHolder$19$3$1 implements Runnable {
    final ShortVideoNmcPlayViewHolder$19$3 this$2;

    public ShortVideoNmcPlayViewHolder$19$3$1(ShortVideoNmcPlayViewHolder$19$3 outer) {
        this$2 = outer;
    }

    @Override
    public void run() {
        Full2PlayerView player = (Full2PlayerView) ShortVideoNmcPlayViewHolder._$$Nest$fgetviewPlayerFull(this$2.this$1.this$0);
        if (player != null && (player.getCurrentPositionWhenPlaying() > 20 || player.getSeekToPosition() > 20)) {
            player.seekTo(10);
        }
    }
}
