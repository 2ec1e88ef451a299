package com.albetix.phone.views;

import android.view.View;

import com.albetix.phone.custom.Full2PlayerView;

/**
 * Runs when the full-screen time label's fade-out ends: hides it and shows the holder's labels
 * again.
 */
class ShortVideoNmcPlayViewHolder$19$3$2 implements Runnable {
    final ShortVideoNmcPlayViewHolder$19$3 progressListener;

    public ShortVideoNmcPlayViewHolder$19$3$2(ShortVideoNmcPlayViewHolder$19$3 outer) {
        progressListener = outer;
    }

    @Override
    public void run() {
        ((Full2PlayerView) progressListener.listener.holder.viewPlayerFull).textTimeShowViewContainerFull.setVisibility(View.GONE);
        progressListener.listener.holder.shouldHidenView(false);
    }
}
