/*
 * Runnable that holds a listener and a seek position in milliseconds; when a handler runs it, the
 * listener records that position as watching progress.
 */
package com.albetix.phone.views;

public final class SkitNmcPlayViewHolder$11$1$$ExternalSyntheticLambda0 implements Runnable {
    public final SkitNmcPlayViewHolder$11$1 listener;
    /**
     * Position in milliseconds; updateWatchingProgress divides it by 1000 before sending it on.
     */
    public final long progress;

    public SkitNmcPlayViewHolder$11$1$$ExternalSyntheticLambda0(SkitNmcPlayViewHolder$11$1 listener, long progress) {
        this.listener = listener;
        this.progress = progress;
    }

    @Override
    public final void run() {
        SkitNmcPlayViewHolder$11$1.$r8$lambda$05Oj4LRnD2FIPTeuI7GLe496kV4(this.listener, this.progress);
    }
}
