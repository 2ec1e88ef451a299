package com.albetix.phone.views;

import com.albetix.phone.interfaces.CommonCallback;

/**
 * The saved position of a prepared video: playback starts there, or at 0 within 2 of the end.
 */
class ShortVideoNmcPlayViewHolder$22$1 extends CommonCallback<Long> {
    final ShortVideoNmcPlayViewHolder$22 callBack;

    public ShortVideoNmcPlayViewHolder$22$1(ShortVideoNmcPlayViewHolder$22 outer) {
        callBack = outer;
    }

    @Override
    public void callback(Long result) {
        ShortVideoNmcPlayViewHolder holder = callBack.holder;
        if (holder.mVideoView != null) {
            if (result >= Long.parseLong(holder.mVideoBean.getVideo_duration()) - 2) {
                holder.mVideoView.setSeekOnStart(0);
            } else {
                holder.mVideoView.setSeekOnStart(result);
            }
        }
    }
}
