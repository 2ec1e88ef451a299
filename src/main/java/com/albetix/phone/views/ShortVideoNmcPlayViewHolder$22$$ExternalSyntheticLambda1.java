package com.albetix.phone.views;

/**
 * Runs the player callback's change back from the full-screen layout.
 */
public final class ShortVideoNmcPlayViewHolder$22$$ExternalSyntheticLambda1 implements Runnable {
    public final ShortVideoNmcPlayViewHolder$22 callBack;

    public ShortVideoNmcPlayViewHolder$22$$ExternalSyntheticLambda1(ShortVideoNmcPlayViewHolder$22 callBack) {
        this.callBack = callBack;
    }

    @Override
    public final void run() {
        this.callBack.quitFullscreenLayout();
    }
}
