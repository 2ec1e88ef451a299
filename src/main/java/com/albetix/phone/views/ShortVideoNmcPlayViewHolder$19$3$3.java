package com.albetix.phone.views;

/**
 * Runs when the time label's fade-in ends, calling the holder's shouldHidenView with true.
 */
class ShortVideoNmcPlayViewHolder$19$3$3 implements Runnable {
    final ShortVideoNmcPlayViewHolder$19$3 this$2;

    public ShortVideoNmcPlayViewHolder$19$3$3(ShortVideoNmcPlayViewHolder$19$3 outer) {
        this$2 = outer;
    }

    @Override
    public void run() {
        ShortVideoNmcPlayViewHolder._$$Nest$mshouldHidenView(this$2.this$1.this$0, true);
    }
}
