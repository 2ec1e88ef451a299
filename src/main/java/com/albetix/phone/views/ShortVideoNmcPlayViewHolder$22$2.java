package com.albetix.phone.views;

import android.view.View;

/**
 * The retry button shown after too many play errors: hides itself and reloads the video after the
 * given delay.
 */
class ShortVideoNmcPlayViewHolder$22$2 implements View.OnClickListener {
    final ShortVideoNmcPlayViewHolder$22 callBack;
    final long delay;

    public ShortVideoNmcPlayViewHolder$22$2(ShortVideoNmcPlayViewHolder$22 outer, long delay) {
        callBack = outer;
        this.delay = delay;
    }

    @Override
    public void onClick(View v) {
        v.setVisibility(View.GONE);
        callBack.holder.loadDataHandler.removeMessages(0);
        callBack.holder.loadDataHandler.sendEmptyMessageDelayed(0, delay);
    }
}
