package com.albetix.phone.views;

import com.albetix.phone.custom.Full2PlayerView;

/**
 * Runs when the full-screen time label's fade-out ends: hides it and shows the holder's labels
 * again.
 */
class ShortVideoNmcPlayViewHolder$19$3$2 implements Runnable {
    final ShortVideoNmcPlayViewHolder$19$3 this$2;

    public ShortVideoNmcPlayViewHolder$19$3$2(ShortVideoNmcPlayViewHolder$19$3 outer) {
        this$2 = outer;
    }

    @Override
    public void run() {
        ((Full2PlayerView) ShortVideoNmcPlayViewHolder._$$Nest$fgetviewPlayerFull(this$2.this$1.this$0)).textTimeShowViewContainerFull.setVisibility(8);
        ShortVideoNmcPlayViewHolder._$$Nest$mshouldHidenView(this$2.this$1.this$0, false);
    }
}
