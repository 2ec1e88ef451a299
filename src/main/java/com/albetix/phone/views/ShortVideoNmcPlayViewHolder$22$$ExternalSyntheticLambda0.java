/*
 * Wraps enterFullscreenLayout of one ShortVideoNmcPlayViewHolder$22 as a Runnable, for anything
 * that accepts a Runnable.
 */
package com.albetix.phone.views;

/**
 * Runs the player callback's full-screen layout change.
 */
public final class ShortVideoNmcPlayViewHolder$22$$ExternalSyntheticLambda0 implements Runnable {
    public final ShortVideoNmcPlayViewHolder$22 callBack;

    public ShortVideoNmcPlayViewHolder$22$$ExternalSyntheticLambda0(ShortVideoNmcPlayViewHolder$22 callBack) {
        this.callBack = callBack;
    }

    @Override
    public final void run() {
        this.callBack.enterFullscreenLayout();
    }
}
