/*
 * Loads the captured video into the holder's player. It base64-decodes the HLS key when one is
 * present, hands it to the player, then sets up the URL and title. Unless this is a preview and
 * the holder's playNow flag is off, it prepares the stream and starts it 200 ms later.
 */
package com.albetix.phone.views;

import android.text.TextUtils;

import com.albetix.phone.bean.VideoBean;
import com.albetix.phone.custom.Full2PlayerView;
import com.albetix.phone.glide.CXAESUtil;
import com.albetix.phone.interfaces.CommonCallback;

class ShortVideoNmcPlayViewHolder$31 extends CommonCallback {
    final ShortVideoNmcPlayViewHolder holder;
    final VideoBean mPlayVideoBean;
    final boolean justPreview;

    public ShortVideoNmcPlayViewHolder$31(ShortVideoNmcPlayViewHolder holder, VideoBean bean, boolean justPreview) {
        this.holder = holder;
        mPlayVideoBean = bean;
        this.justPreview = justPreview;
    }

    @Override
    public void callback(Object object) {
        if (true) {
            boolean isInPlayingState = holder.mVideoView.getCurrentPlayer().isInPlayingState();
        }
        String url = mPlayVideoBean.getVideo_url();
        byte[] cryptKey = "".getBytes();
        if (!TextUtils.isEmpty(holder.mVideoBean.getEncrypted_key())) {
            cryptKey = CXAESUtil.base64Decode(holder.mVideoBean.getEncrypted_key());
        }

        holder.mVideoView.setCustomHlsKey(cryptKey);
        holder.mVideoView.setUp(mPlayVideoBean.getVideo_url(), true, null, null, mPlayVideoBean.getTitle());
        // A preview is only prepared once playNow is set. Otherwise the player is left set up but
        // idle.
        if (!justPreview || holder.playNow) {
            holder.mVideoView.startPrepare();

            holder.mVideoView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The delayed task rereads the view and playNow when it runs. If the view is
                    // gone or playNow was cleared during the 200 ms gap, the start is skipped.
                    Full2PlayerView videoView = holder.mVideoView;
                    if (videoView == null) {
                        return;
                    }
                    if (holder.playNow) {
                        videoView.startAfterPrepared();
                    }
                }
            }, 200);
        }
    }
}
