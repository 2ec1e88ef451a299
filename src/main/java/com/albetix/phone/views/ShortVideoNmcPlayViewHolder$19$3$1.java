package com.albetix.phone.views;

import com.albetix.phone.custom.Full2PlayerView;

/**
 * Runs 100 ms after a drag to the start: a player that still reports a position over 20 seeks to
 * 10.
 */
class ShortVideoNmcPlayViewHolder$19$3$1 implements Runnable {
    final ShortVideoNmcPlayViewHolder$19$3 progressListener;

    public ShortVideoNmcPlayViewHolder$19$3$1(ShortVideoNmcPlayViewHolder$19$3 outer) {
        progressListener = outer;
    }

    @Override
    public void run() {
        Full2PlayerView player = (Full2PlayerView) progressListener.listener.holder.viewPlayerFull;
        if (player != null && (player.getCurrentPositionWhenPlaying() > 20 || player.getSeekToPosition() > 20)) {
            player.seekTo(10);
        }
    }
}
