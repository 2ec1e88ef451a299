/*
 * Runs once the asynchronous step that was handed this object finishes, and loads the given URL
 * into the holder's player. It stops after setUp for a preview; otherwise it prepares and starts
 * playback 200 ms later, but only if the holder is still marked to play.
 */
package com.albetix.phone.views;

import android.os.Handler;
import android.text.TextUtils;

import com.albetix.phone.bean.VideoBean;
import com.albetix.phone.custom.Full2PlayerView;
import com.albetix.phone.interfaces.CommonCallback;

class SkitNmcPlayViewHolder$19 extends CommonCallback {
    final SkitNmcPlayViewHolder viewHolder;
    final String url;
    final VideoBean videoBean;
    final boolean justPreview;

    public SkitNmcPlayViewHolder$19(SkitNmcPlayViewHolder holder, String url, VideoBean videoBean, boolean justPreview) {
        this.viewHolder = holder;
        this.url = url;
        this.videoBean = videoBean;
        this.justPreview = justPreview;
    }

    @Override
    public void callback(Object o) {
        // An empty or null URL leaves the player untouched, and the callback's argument is never
        // used.
        if (TextUtils.isEmpty(this.url)) {
            return;
        }
        this.viewHolder.mVideoView.setUp(this.url, true, null, null, this.videoBean.getTitle());
        // In preview mode the video is only set up with its title, not prepared or started.
        if (this.justPreview) {
            return;
        }
        this.viewHolder.mVideoView.startPrepare();
        // After 200 ms, the view and playNow are checked again, because the holder may have been
        // released or scrolled away during the delay.
        new Handler().postDelayed(() -> {
                Full2PlayerView viewPlayer = this.viewHolder.mVideoView;
                if (viewPlayer == null) {
                    return;
                }
                if (SkitNmcPlayViewHolder.fgetplayNow(this.viewHolder)) {
                    viewPlayer.startAfterPrepared();
                }
            }, 200);
    }
}
