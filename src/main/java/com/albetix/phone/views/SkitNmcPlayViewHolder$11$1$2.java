/*
 * Runnable used as the end action of the full-screen time overlay's fade-out; it removes the
 * overlay and shows the views that were hidden during the drag.
 */
package com.albetix.phone.views;

import com.albetix.phone.custom.Full2PlayerView;

class SkitNmcPlayViewHolder$11$1$2 implements Runnable {
    final SkitNmcPlayViewHolder$11$1 parent;

    public SkitNmcPlayViewHolder$11$1$2(SkitNmcPlayViewHolder$11$1 parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        ((Full2PlayerView) SkitNmcPlayViewHolder._$$Nest$fgetviewPlayerFull(this.parent.parent.viewHolder)).textTimeShowViewContainerFull.setVisibility(8);
        // Passing false undoes the true passed in onProgressTouch.
        SkitNmcPlayViewHolder._$$Nest$mshouldHidenView(this.parent.parent.viewHolder, false);
    }
}
