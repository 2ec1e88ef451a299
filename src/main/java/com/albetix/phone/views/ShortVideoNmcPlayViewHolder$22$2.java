package com.albetix.phone.views;

import android.view.View;

/**
 * The retry button shown after too many play errors: hides itself and reloads the video after the
 * given delay.
 */
class ShortVideoNmcPlayViewHolder$22$2 implements View.OnClickListener {
    final ShortVideoNmcPlayViewHolder$22 this$1;
    final long delay;

    public ShortVideoNmcPlayViewHolder$22$2(ShortVideoNmcPlayViewHolder$22 outer, long delay) {
        this$1 = outer;
        this.delay = delay;
    }

    @Override
    public void onClick(View v) {
        v.setVisibility(View.GONE);
        ShortVideoNmcPlayViewHolder._$$Nest$fgetloadDataHandler(this$1.this$0).removeMessages(0);
        ShortVideoNmcPlayViewHolder._$$Nest$fgetloadDataHandler(this$1.this$0).sendEmptyMessageDelayed(0, delay);
    }
}
