/*
 * Runnable posted 100 ms after a near-start seek on the inline player. If the player's current or
 * pending seek position is then above 20 ms, it seeks to 10 ms.
 */
package com.albetix.phone.views;

class SkitNmcPlayViewHolder$12$1 implements Runnable {
    final SkitNmcPlayViewHolder$12 parent;

    public SkitNmcPlayViewHolder$12$1(SkitNmcPlayViewHolder$12 parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        if (this.parent.viewHolder.mVideoView != null && (this.parent.viewHolder.mVideoView.getCurrentPositionWhenPlaying() > 20 || this.parent.viewHolder.mVideoView.getSeekToPosition() > 20)) {
            this.parent.viewHolder.mVideoView.seekTo(10);
        }
    }
}
