/*
 * Handles taps on the fullscreen button of a short video. It logs an analytics event and then
 * picks one of three paths: a video that cannot be played opens the pay reminder; a VIP user whose
 * video has drawn its first frame gets a configured Full2PlayerView; any other user gets the VIP
 * purchase dialog. updateProgressState keeps the fullscreen progress bar in step with playback and
 * pauses the fullscreen player when the holder is not set to play.
 */
package com.albetix.phone.views;

import android.view.View;

import com.hjq.toast.ToastUtils;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;
import com.shuyu.gsyvideoplayer.view.TouchProgressView;
import com.albetix.phone.AppConfig;
import com.albetix.phone.MyApplicationAssistant;
import com.albetix.phone.R;
import com.albetix.phone.activity.AbsActivity;
import com.albetix.phone.activity.BuyVIPDialog;
import com.albetix.phone.custom.Full2PlayerView;
import com.umeng.analytics.MobclickAgent;

class ShortVideoNmcPlayViewHolder$19 implements View.OnClickListener {
    final ShortVideoNmcPlayViewHolder holder;

    public ShortVideoNmcPlayViewHolder$19(ShortVideoNmcPlayViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        MobclickAgent.onEvent(MyApplicationAssistant.sInstance, "shortvideo_fullvideo_click", new ShortVideoNmcPlayViewHolder$19$1(this));
        // A null mVideoBean is not treated as unplayable, so the check moves on to the VIP type.
        if (holder.mVideoBean != null && !holder.mVideoBean.isCan_play()) {
            holder.onShowPayRemindDialog();
        } else if (AppConfig.getInstance().getUserBean().getVip().getType() > 0) {
            if (holder.progressBarVideo.getVisibility() == View.INVISIBLE) {
                holder.progressBarVideo.setVisibility(View.VISIBLE);
            }
            // Fullscreen is refused with a toast until the inline player exists and has shown its
            // first frame.
            if (holder.mVideoView == null || !holder.mVideoView.isShowedFirstFrame) {
                ToastUtils.show(R.string.please_wait);
            } else if (holder.mVideoBean != null && !holder.mVideoBean.isCan_play()) {
                holder.onShowPayRemindDialog();
            } else {
                // The returned player is stored on the holder first, because the progress
                // listeners read it back later. If it is null, nothing is configured.
                holder.viewPlayerFull = holder.mVideoView.startWindowFullscreen(holder.mContext, true, true);
                GSYBaseVideoPlayer fullPlayer = holder.viewPlayerFull;
                if (fullPlayer != null) {
                    ((Full2PlayerView) fullPlayer).showBottomBar(Boolean.TRUE);
                    ((Full2PlayerView) holder.viewPlayerFull).setAutoFullWithSize(true);
                    ((Full2PlayerView) holder.viewPlayerFull).setNeedLockFull(true);
                    ((Full2PlayerView) holder.viewPlayerFull).setShowFullAnimation(false);
                    ((Full2PlayerView) holder.viewPlayerFull).setLooping(false);
                    ((Full2PlayerView) holder.viewPlayerFull).setThumbPlay(true);
                    ((Full2PlayerView) holder.viewPlayerFull).setSeekRatio(1.0f);
                    ((Full2PlayerView) holder.viewPlayerFull).setShowType(4);
                    // The show type is set both on this player and globally through GSYVideoType.
                    GSYVideoType.setShowType(4);
                    ((Full2PlayerView) holder.viewPlayerFull).setLikeAnim(Boolean.TRUE);
                    ((Full2PlayerView) holder.viewPlayerFull).starFullScreen(holder.mVideoBean, holder.mViewHolderType, holder);
                    ((Full2PlayerView) holder.viewPlayerFull).setGSYVideoProgressListener(new ShortVideoNmcPlayViewHolder$19$$ExternalSyntheticLambda0(this));
                    ((Full2PlayerView) holder.viewPlayerFull).setOnSpeedListener(new ShortVideoNmcPlayViewHolder$19$2(this));
                    ((Full2PlayerView) holder.viewPlayerFull).progressBarVideoFull.setOnProgressChangedListener(new ShortVideoNmcPlayViewHolder$19$3(this));
                }
            }
        } else {
            // The dismiss callback is registered before the dialog is shown, so closing the dialog
            // reloads the video data. isFullScreen is true only when mViewHolderType equals 1.
            BuyVIPDialog.setOnDismissVIPCallback(new ShortVideoNmcPlayViewHolder$19$4(this));
            BuyVIPDialog.isFullScreen = holder.mViewHolderType == 1;
            BuyVIPDialog.show((AbsActivity) holder.mContext);
        }
    }

    /**
     * Sets the bar's maximum to duration on every call, but moves the progress only when both
     * duration and currentPosition are positive. For example, duration 0 sets the maximum and
     * leaves the progress unchanged.
     */
    void updateProgressState(long progress, long secProgress, long currentPosition, long duration) {
        ((Full2PlayerView) holder.viewPlayerFull).progressBarVideoFull.setMaxProgressValue(duration);
        if (duration > 0 && currentPosition > 0) {
            TouchProgressView progressBarVideoFull = ((Full2PlayerView) holder.viewPlayerFull).progressBarVideoFull;
            if (progressBarVideoFull != null) {
                progressBarVideoFull.setProgress(currentPosition);
            }
        }
        // Pauses the fullscreen player on each update while playNow is false.
        if (!holder.playNow) {
            ((Full2PlayerView) holder.viewPlayerFull).pauseVideo();
        }
    }
}
