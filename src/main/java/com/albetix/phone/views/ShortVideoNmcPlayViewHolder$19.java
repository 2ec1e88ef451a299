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

/**
 * Fullscreen button: a video that cannot play shows the pay reminder, VIP users (type > 0) enter
 * fullscreen, and all others get the VIP dialog.
 */
class ShortVideoNmcPlayViewHolder$19 implements View.OnClickListener {
    final ShortVideoNmcPlayViewHolder this$0;

    public static void $r8$lambda$6UvDbMVp7Dy__hyI1etmNg9h_Mc(ShortVideoNmcPlayViewHolder$19 listener, long progress, long secProgress, long currentPosition, long duration) {
        listener.updateProgressState(progress, secProgress, currentPosition, duration);
    }

    public ShortVideoNmcPlayViewHolder$19(ShortVideoNmcPlayViewHolder holder) {
        this$0 = holder;
    }

    @Override
    public void onClick(View v) {
        MobclickAgent.onEvent(MyApplicationAssistant.sInstance, "shortvideo_fullvideo_click", new ShortVideoNmcPlayViewHolder$19$1(this));
        // The pay check runs before the VIP check, so VIP users still see the pay reminder for a
        // video that cannot play.
        if (this$0.mVideoBean != null && !this$0.mVideoBean.isCan_play()) {
            ShortVideoNmcPlayViewHolder._$$Nest$monShowPayRemindDialog(this$0);
        } else if (AppConfig.getInstance().getUserBean().getVip().getType() > 0) {
            // 4 is View.INVISIBLE and 0 is View.VISIBLE.
            if (this$0.progressBarVideo.getVisibility() == 4) {
                this$0.progressBarVideo.setVisibility(0);
            }
            // Fullscreen needs a first frame; until one is shown, only a wait toast appears.
            if (this$0.mVideoView == null || !this$0.mVideoView.isShowedFirstFrame) {
                ToastUtils.show((int) R.string.please_wait);
            } else if (this$0.mVideoBean != null && !this$0.mVideoBean.isCan_play()) {
                ShortVideoNmcPlayViewHolder._$$Nest$monShowPayRemindDialog(this$0);
            } else {
                // The returned player is stored first; every configuration step below runs only if
                // it is non-null.
                ShortVideoNmcPlayViewHolder._$$Nest$fputviewPlayerFull(this$0, this$0.mVideoView.startWindowFullscreen(this$0.mContext, true, true));
                GSYBaseVideoPlayer fullPlayer = ShortVideoNmcPlayViewHolder._$$Nest$fgetviewPlayerFull(this$0);
                if (fullPlayer != null) {
                    ((Full2PlayerView) fullPlayer).showBottomBar(Boolean.TRUE);
                    ((Full2PlayerView) ShortVideoNmcPlayViewHolder._$$Nest$fgetviewPlayerFull(this$0)).setAutoFullWithSize(true);
                    ((Full2PlayerView) ShortVideoNmcPlayViewHolder._$$Nest$fgetviewPlayerFull(this$0)).setNeedLockFull(true);
                    ((Full2PlayerView) ShortVideoNmcPlayViewHolder._$$Nest$fgetviewPlayerFull(this$0)).setShowFullAnimation(false);
                    ((Full2PlayerView) ShortVideoNmcPlayViewHolder._$$Nest$fgetviewPlayerFull(this$0)).setLooping(false);
                    ((Full2PlayerView) ShortVideoNmcPlayViewHolder._$$Nest$fgetviewPlayerFull(this$0)).setThumbPlay(true);
                    ((Full2PlayerView) ShortVideoNmcPlayViewHolder._$$Nest$fgetviewPlayerFull(this$0)).setSeekRatio(1.0f);
                    ((Full2PlayerView) ShortVideoNmcPlayViewHolder._$$Nest$fgetviewPlayerFull(this$0)).setShowType(4);
                    // Show type 4 is set both on this player and globally through GSYVideoType.
                    GSYVideoType.setShowType(4);
                    ((Full2PlayerView) ShortVideoNmcPlayViewHolder._$$Nest$fgetviewPlayerFull(this$0)).setLikeAnim(Boolean.TRUE);
                    ((Full2PlayerView) ShortVideoNmcPlayViewHolder._$$Nest$fgetviewPlayerFull(this$0)).starFullScreen(this$0.mVideoBean, ShortVideoNmcPlayViewHolder._$$Nest$fgetmViewHolderType(this$0), this$0);
                    ((Full2PlayerView) ShortVideoNmcPlayViewHolder._$$Nest$fgetviewPlayerFull(this$0)).setGSYVideoProgressListener(new ShortVideoNmcPlayViewHolder$19$$ExternalSyntheticLambda0(this));
                    ((Full2PlayerView) ShortVideoNmcPlayViewHolder._$$Nest$fgetviewPlayerFull(this$0)).setOnSpeedListener(new ShortVideoNmcPlayViewHolder$19$2(this));
                    ((Full2PlayerView) ShortVideoNmcPlayViewHolder._$$Nest$fgetviewPlayerFull(this$0)).progressBarVideoFull.setOnProgressChangedListener(new ShortVideoNmcPlayViewHolder$19$3(this));
                }
            }
        } else {
            BuyVIPDialog.setOnDismissVIPCallback(new ShortVideoNmcPlayViewHolder$19$4(this));
            // Only holder type 1 marks the dialog as fullscreen. This is a static field, so it
            // affects every later show.
            BuyVIPDialog.isFullScreen = ShortVideoNmcPlayViewHolder._$$Nest$fgetmViewHolderType(this$0) == 1;
            BuyVIPDialog.show((AbsActivity) this$0.mContext);
        }
    }

    /**
     * The maximum is set on every call, but progress moves only when duration and position are
     * both positive, so a zero position leaves the bar where it was.
     */
    private void updateProgressState(long progress, long secProgress, long currentPosition, long duration) {
        ((Full2PlayerView) ShortVideoNmcPlayViewHolder._$$Nest$fgetviewPlayerFull(this$0)).progressBarVideoFull.setMaxProgressValue(duration);
        if (duration > 0 && currentPosition > 0) {
            TouchProgressView progressBarVideoFull = ((Full2PlayerView) ShortVideoNmcPlayViewHolder._$$Nest$fgetviewPlayerFull(this$0)).progressBarVideoFull;
            if (progressBarVideoFull != null) {
                progressBarVideoFull.setProgress(currentPosition);
            }
        }
        // Pauses the fullscreen player on every progress update while the holder is not meant to
        // be playing.
        if (!this$0.playNow) {
            ((Full2PlayerView) ShortVideoNmcPlayViewHolder._$$Nest$fgetviewPlayerFull(this$0)).pauseVideo();
        }
    }
}
