/*
 * End action of the inline time overlay's fade-out: it sets the overlay to GONE (8) and shows
 * again the views that were hidden when the drag began.
 */
package com.albetix.phone.views;

class SkitNmcPlayViewHolder$12$2 implements Runnable {
    final SkitNmcPlayViewHolder$12 parent;

    public SkitNmcPlayViewHolder$12$2(SkitNmcPlayViewHolder$12 parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        SkitNmcPlayViewHolder._$$Nest$fgettextTimeShowViewContainer(this.parent.viewHolder).setVisibility(8);
        SkitNmcPlayViewHolder._$$Nest$mshouldHidenView(this.parent.viewHolder, false);
    }
}
