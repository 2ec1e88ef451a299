/*
 * Runnable that calls shouldHidenView(true) on the holder reached through progressListener, then
 * listener, then holder.
 */
package com.albetix.phone.views;

class ShortVideoNmcPlayViewHolder$19$3$3 implements Runnable {
    final ShortVideoNmcPlayViewHolder$19$3 progressListener;

    public ShortVideoNmcPlayViewHolder$19$3$3(ShortVideoNmcPlayViewHolder$19$3 outer) {
        progressListener = outer;
    }

    @Override
    public void run() {
        progressListener.listener.holder.shouldHidenView(true);
    }
}
