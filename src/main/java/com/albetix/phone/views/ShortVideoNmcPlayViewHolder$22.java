package com.albetix.phone.views;

import android.os.Handler;

import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoView;
import com.albetix.phone.activity.MainActivity;
import com.albetix.phone.custom.Full2PlayerView;
import com.albetix.phone.utils.VideoProgressManager;

/**
 * Player callback for the holder: waiting indicator, restoring saved progress, error handling and
 * retry, and switching the layout when fullscreen starts or ends.
 */
class ShortVideoNmcPlayViewHolder$22 implements VideoAllCallBack {
    final ShortVideoNmcPlayViewHolder this$0;

    public static void $r8$lambda$i__MkA22CSFISmFD9nJOmNFtrrs(ShortVideoNmcPlayViewHolder$22 callBack) {
        callBack.quitFullscreenLayout();
    }

    public static void $r8$lambda$rGv1pURCBClf2wKCba509eRrIns(ShortVideoNmcPlayViewHolder$22 callBack) {
        callBack.enterFullscreenLayout();
    }

    public ShortVideoNmcPlayViewHolder$22(ShortVideoNmcPlayViewHolder holder) {
        this$0 = holder;
    }

    @Override
    public void onStartPrepared(String url, Object... objects) {
        // The waiting UI is shown only before the first frame, so re-preparing a video that is
        // already showing does not cover it.
        if (this$0.mVideoView != null && !this$0.mVideoView.isShowedFirstFrame) {
            ShortVideoNmcPlayViewHolder._$$Nest$mShowWaitingActivityUI(this$0, true);
        }
    }

    @Override
    public void onPrepared(String url, Object... objects) {
        if (this$0.mVideoView != null) {
            ShortVideoNmcPlayViewHolder._$$Nest$mShowWaitingActivityUI(this$0, false);
        }
        // Saved progress is requested only after preparation ends; a separate callback handles the
        // result.
        VideoProgressManager.getVideoShortProgress(this$0.mVideoBean.getId(), new ShortVideoNmcPlayViewHolder$22$1(this));
    }

    @Override
    public void onClickStartIcon(String url, Object... objects) {
    }

    @Override
    public void onClickStartError(String url, Object... objects) {
    }

    @Override
    public void onClickStop(String url, Object... objects) {
    }

    @Override
    public void onClickStopFullscreen(String url, Object... objects) {
    }

    @Override
    public void onClickResume(String url, Object... objects) {
    }

    @Override
    public void onClickResumeFullscreen(String url, Object... objects) {
    }

    @Override
    public void onClickSeekbar(String url, Object... objects) {
    }

    @Override
    public void onClickSeekbarFullscreen(String url, Object... objects) {
    }

    @Override
    public void onComplete(String url, Object... objects) {
    }

    @Override
    public void onEnterSmallWidget(String url, Object... objects) {
    }

    @Override
    public void onQuitSmallWidget(String url, Object... objects) {
    }

    @Override
    public void onTouchScreenSeekVolume(String url, Object... objects) {
    }

    @Override
    public void onTouchScreenSeekPosition(String url, Object... objects) {
    }

    @Override
    public void onTouchScreenSeekLight(String url, Object... objects) {
    }

    @Override
    public void onPlayError(String url, Object... objects) {
        int errorCode;
        // The error code is the third extra argument. With fewer than three arguments, 1 is used,
        // which matches none of the branches below.
        if (objects.length > 2) {
            errorCode = ((Integer) objects[2]).intValue();
        } else {
            errorCode = 1;
        }
        this$0.mVideoBean.getTitle();
        // 701 and 702 are paired. 701 schedules message 1 for 500 ms later; 702 hides the waiting
        // UI and cancels that pending message.
        if (errorCode == 701) {
            ShortVideoNmcPlayViewHolder._$$Nest$fgetschedulerTimeDelayShowActivind(this$0).removeMessages(1);
            ShortVideoNmcPlayViewHolder._$$Nest$fgetschedulerTimeDelayShowActivind(this$0).sendEmptyMessageDelayed(1, 500);
        } else if (errorCode == 702) {
            ShortVideoNmcPlayViewHolder._$$Nest$mShowWaitingActivityUI(this$0, false);
            ShortVideoNmcPlayViewHolder._$$Nest$fgetschedulerTimeDelayShowActivind(this$0).removeMessages(1);
        }
        int playErrorCount = ShortVideoNmcPlayViewHolder._$$Nest$fgetplayErrorCount(this$0);
        // After more than 5 errors, the loading indicators are hidden, a retry button appears, and
        // no further reload is scheduled.
        if (playErrorCount > 5) {
            this$0.loading.setVisibility(8);
            this$0.mVideoView.getLoad_ball().setVisibility(8);
            ShortVideoNmcPlayViewHolder._$$Nest$fgetivReTryConnect(this$0).setVisibility(0);
            ShortVideoNmcPlayViewHolder._$$Nest$fgetivReTryConnect(this$0).setOnClickListener(new ShortVideoNmcPlayViewHolder$22$2(this, 200L));
            return;
        }
        if (this$0.playNow || (!this$0.playNow && playErrorCount <= 5)) {
            // Codes 10000 and -10000 schedule a reload through message 0 after 200 ms; removing it
            // first keeps a single pending reload.
            if (errorCode == 10000 || errorCode == -10000) {
                this$0.mVideoBean.getTitle();
                ShortVideoNmcPlayViewHolder._$$Nest$fgetloadDataHandler(this$0).removeMessages(0);
                ShortVideoNmcPlayViewHolder._$$Nest$fgetloadDataHandler(this$0).sendEmptyMessageDelayed(0, 200);
            }
        }
    }

    @Override
    public void onClickStartThumb(String url, Object... objects) {
    }

    @Override
    public void onClickBlank(String url, Object... objects) {
    }

    @Override
    public void onClickBlankFullscreen(String url, Object... objects) {
    }

    @Override
    public void onAutoComplete(String url, Object... objects) {
        // Restarts the video at its end only while the holder should be playing.
        if (this$0.playNow) {
            this$0.mVideoView.startAfterPrepared();
        }
    }

    @Override
    public void onEnterFullscreen(String url, Object... objects) {
        // The layout change waits 50 ms on a Handler bound to the calling thread's looper.
        new Handler().postDelayed(new ShortVideoNmcPlayViewHolder$22$$ExternalSyntheticLambda0(this), 50);
    }

    @Override
    public void onQuitFullscreen(String url, Object... objects) {
        if (ShortVideoNmcPlayViewHolder._$$Nest$fgetviewPlayerFull(this$0) != null) {
            ((Full2PlayerView) ShortVideoNmcPlayViewHolder._$$Nest$fgetviewPlayerFull(this$0)).exitFullScreen();
        }
        // Portrait is forced every time fullscreen ends, whether or not a fullscreen player
        // exists.
        MainActivity.forcePORTRAIT = true;
        GSYVideoView fullPlayer = ShortVideoNmcPlayViewHolder._$$Nest$fgetviewPlayerFull(this$0);
        // The start button is shown only when a fullscreen player exists and its manager is not
        // playing.
        if (fullPlayer != null && !fullPlayer.getGSYVideoManager().isPlaying()) {
            this$0.mVideoView.getStartButton().setVisibility(0);
        }
        new Handler().postDelayed(new ShortVideoNmcPlayViewHolder$22$$ExternalSyntheticLambda1(this), 50);
    }

    private void enterFullscreenLayout() {
        // Rotates only when not already in landscape (1) and hides the fullscreen button;
        // quitFullscreenLayout reverses both steps.
        if (this$0.orientationUtils.getIsLand() != 1) {
            this$0.orientationUtils.resolveByClick();
            if (this$0.llBtnFullscreen != null) {
                this$0.llBtnFullscreen.setVisibility(8);
            }
        }
        GSYVideoType.setShowType(4);
        this$0.mVideoView.showBottomBar(Boolean.TRUE);
    }

    private void quitFullscreenLayout() {
        if (this$0.orientationUtils.getIsLand() == 1) {
            this$0.orientationUtils.backToProtVideo();
            if (this$0.llBtnFullscreen != null) {
                this$0.llBtnFullscreen.setVisibility(0);
            }
        }
        this$0.mVideoView.showBottomBar(Boolean.FALSE);
        this$0.setShowType();
    }
}
