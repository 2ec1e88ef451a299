package com.albetix.phone.views;

import com.shuyu.gsyvideoplayer.listener.GSYVideoProgressListener;

/**
 * The full-screen player's progress listener: hands each tick to the fullscreen button's
 * listener.
 */
public final class ShortVideoNmcPlayViewHolder$19$$ExternalSyntheticLambda0 implements GSYVideoProgressListener {
    public final ShortVideoNmcPlayViewHolder$19 f$0;

    public ShortVideoNmcPlayViewHolder$19$$ExternalSyntheticLambda0(ShortVideoNmcPlayViewHolder$19 listener) {
        this.f$0 = listener;
    }

    @Override
    public final void onProgress(long progress, long secProgress, long currentPosition, long duration) {
        ShortVideoNmcPlayViewHolder$19.$r8$lambda$6UvDbMVp7Dy__hyI1etmNg9h_Mc(this.f$0, progress, secProgress, currentPosition, duration);
    }
}
