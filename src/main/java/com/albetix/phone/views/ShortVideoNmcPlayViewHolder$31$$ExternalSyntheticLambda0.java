/*
 * Runnable that holds one ShortVideoNmcPlayViewHolder$31 instance and, when run, passes it to a
 * static method on that class.
 */
package com.albetix.phone.views;

public final class ShortVideoNmcPlayViewHolder$31$$ExternalSyntheticLambda0 implements Runnable {
    public final ShortVideoNmcPlayViewHolder$31 f$0;

    public ShortVideoNmcPlayViewHolder$31$$ExternalSyntheticLambda0(ShortVideoNmcPlayViewHolder$31 callback) {
        this.f$0 = callback;
    }

    @Override
    public final void run() {
        ShortVideoNmcPlayViewHolder$31.$r8$lambda$2fzmNCAiF5P1W4kQbQMwEHCYw9g(this.f$0);
    }
}
