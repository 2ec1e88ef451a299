package com.albetix.phone.views;

/**
 * Runs the player callback's full-screen layout change.
 */
public final class ShortVideoNmcPlayViewHolder$22$$ExternalSyntheticLambda0 implements Runnable {
    public final ShortVideoNmcPlayViewHolder$22 f$0;

    public ShortVideoNmcPlayViewHolder$22$$ExternalSyntheticLambda0(ShortVideoNmcPlayViewHolder$22 callBack) {
        this.f$0 = callBack;
    }

    @Override
    public final void run() {
        ShortVideoNmcPlayViewHolder$22.$r8$lambda$rGv1pURCBClf2wKCba509eRrIns(this.f$0);
    }
}
