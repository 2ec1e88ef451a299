/*
 * Adapts the player's progress callback into a call on one ShortVideoNmcPlayViewHolder$19 object,
 * kept from construction.
 */
package com.albetix.phone.views;

import com.shuyu.gsyvideoplayer.listener.GSYVideoProgressListener;

/**
 * The full-screen player's progress listener: hands each tick to the fullscreen button's
 * listener.
 */
public final class ShortVideoNmcPlayViewHolder$19$$ExternalSyntheticLambda0 implements GSYVideoProgressListener {
    public final ShortVideoNmcPlayViewHolder$19 listener;

    public ShortVideoNmcPlayViewHolder$19$$ExternalSyntheticLambda0(ShortVideoNmcPlayViewHolder$19 listener) {
        this.listener = listener;
    }

    @Override
    public final void onProgress(long progress, long secProgress, long currentPosition, long duration) {
        // The four values pass through unchanged and in the same order.
        this.listener.updateProgressState(progress, secProgress, currentPosition, duration);
    }
}
