package com.albetix.phone.views;

/**
 * Runs the player callback's change back from the full-screen layout.
 */
public final class ShortVideoNmcPlayViewHolder$22$$ExternalSyntheticLambda1 implements Runnable {
    public final ShortVideoNmcPlayViewHolder$22 f$0;

    public ShortVideoNmcPlayViewHolder$22$$ExternalSyntheticLambda1(ShortVideoNmcPlayViewHolder$22 callBack) {
        this.f$0 = callBack;
    }

    @Override
    public final void run() {
        ShortVideoNmcPlayViewHolder$22.$r8$lambda$i__MkA22CSFISmFD9nJOmNFtrrs(this.f$0);
    }
}
