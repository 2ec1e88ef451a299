/*
 * Receives playback callbacks for the holder's inline video player. It shows the waiting UI during
 * preparation until the first frame appears, and it asks VideoProgressManager for the saved
 * progress once the video is prepared. Play errors reschedule handler messages on the holder, and
 * more than five errors switch to a retry button. When playback auto-completes, it restarts if
 * playNow is set. Entering or leaving fullscreen posts a layout change 50 ms later. Most other
 * callbacks are left empty.
 */
package com.albetix.phone.views;

import android.os.Handler;
import android.view.View;

import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoView;
import com.albetix.phone.activity.MainActivity;
import com.albetix.phone.custom.Full2PlayerView;
import com.albetix.phone.utils.VideoProgressManager;

class ShortVideoNmcPlayViewHolder$22 implements VideoAllCallBack {
    final ShortVideoNmcPlayViewHolder holder;

    public ShortVideoNmcPlayViewHolder$22(ShortVideoNmcPlayViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onStartPrepared(String url, Object... objects) {
        // The waiting UI appears only while the inline player exists and has not yet drawn its
        // first frame.
        if (holder.mVideoView != null && !holder.mVideoView.isShowedFirstFrame) {
            holder.ShowWaitingActivityUI(true);
        }
    }

    @Override
    public void onPrepared(String url, Object... objects) {
        if (holder.mVideoView != null) {
            holder.ShowWaitingActivityUI(false);
        }
        // The saved progress is looked up for the current video id, and the result goes to the
        // $22$1 callback.
        VideoProgressManager.getVideoShortProgress(holder.mVideoBean.getId(), new ShortVideoNmcPlayViewHolder$22$1(this));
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
        // The error code is read from the third extra argument, which must be an Integer. It falls
        // back to 1 when fewer than three are given.
        if (objects.length > 2) {
            errorCode = ((Integer) objects[2]).intValue();
        } else {
            errorCode = 1;
        }
        holder.mVideoBean.getTitle();
        // Code 701 re-arms message 1 to fire 500 ms later, replacing any pending one. Code 702
        // hides the waiting UI and cancels that pending message.
        if (errorCode == 701) {
            holder.schedulerTimeDelayShowActivind.removeMessages(1);
            holder.schedulerTimeDelayShowActivind.sendEmptyMessageDelayed(1, 500);
        } else if (errorCode == 702) {
            holder.ShowWaitingActivityUI(false);
            holder.schedulerTimeDelayShowActivind.removeMessages(1);
        }
        int playErrorCount = holder.playErrorCount;
        // This callback only reads playErrorCount. Above 5, the loading views are hidden and a
        // retry button with a 200L argument is shown, and the reload below is skipped.
        if (playErrorCount > 5) {
            holder.loading.setVisibility(View.GONE);
            holder.mVideoView.getLoad_ball().setVisibility(View.GONE);
            holder.ivReTryConnect.setVisibility(View.VISIBLE);
            holder.ivReTryConnect.setOnClickListener(new ShortVideoNmcPlayViewHolder$22$2(this, 200L));
            return;
        }
        // This point is reached only with playErrorCount at most 5, so the condition holds and the
        // reload depends only on the error code.
        if (holder.playNow || (!holder.playNow && playErrorCount <= 5)) {
            // Codes 10000 and -10000 replace any pending message 0 on loadDataHandler with one due
            // in 200 ms. For example, two such errors 100 ms apart lead to a single message.
            if (errorCode == 10000 || errorCode == -10000) {
                holder.mVideoBean.getTitle();
                holder.loadDataHandler.removeMessages(0);
                holder.loadDataHandler.sendEmptyMessageDelayed(0, 200);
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
        // When the video ends and the holder is still set to play, it starts again.
        if (holder.playNow) {
            holder.mVideoView.startAfterPrepared();
        }
    }

    @Override
    public void onEnterFullscreen(String url, Object... objects) {
        // The Handler is bound to the calling thread's looper, and the layout change runs 50 ms
        // after the fullscreen callback.
        new Handler().postDelayed(new ShortVideoNmcPlayViewHolder$22$$ExternalSyntheticLambda0(this), 50);
    }

    @Override
    public void onQuitFullscreen(String url, Object... objects) {
        // The fullscreen view is told to exit first. Then the portrait flag is forced on, and the
        // inline start button is shown if the fullscreen player exists but is not playing.
        if (holder.viewPlayerFull != null) {
            ((Full2PlayerView) holder.viewPlayerFull).exitFullScreen();
        }
        MainActivity.forcePORTRAIT = true;
        GSYVideoView fullPlayer = holder.viewPlayerFull;
        if (fullPlayer != null && !fullPlayer.getGSYVideoManager().isPlaying()) {
            holder.mVideoView.getStartButton().setVisibility(View.VISIBLE);
        }
        new Handler().postDelayed(new ShortVideoNmcPlayViewHolder$22$$ExternalSyntheticLambda1(this), 50);
    }

    /**
     * Rotates to landscape through resolveByClick, and hides the fullscreen button, only when
     * getIsLand is not 1. The bottom bar and show type 4 are applied every time.
     */
    void enterFullscreenLayout() {
        if (holder.orientationUtils.getIsLand() != 1) {
            holder.orientationUtils.resolveByClick();
            if (holder.llBtnFullscreen != null) {
                holder.llBtnFullscreen.setVisibility(View.GONE);
            }
        }
        GSYVideoType.setShowType(4);
        holder.mVideoView.showBottomBar(Boolean.TRUE);
    }

    /**
     * Returns to portrait and shows the fullscreen button again only when getIsLand equals 1. It
     * then hides the bottom bar and restores the holder's own show type.
     */
    void quitFullscreenLayout() {
        if (holder.orientationUtils.getIsLand() == 1) {
            holder.orientationUtils.backToProtVideo();
            if (holder.llBtnFullscreen != null) {
                holder.llBtnFullscreen.setVisibility(View.VISIBLE);
            }
        }
        holder.mVideoView.showBottomBar(Boolean.FALSE);
        holder.setShowType();
    }
}
