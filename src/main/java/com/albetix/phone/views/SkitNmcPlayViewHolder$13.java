/*
 * Handles the video player's lifecycle and click events for one short-play item in a scrolling
 * list, reading and writing the owning SkitNmcPlayViewHolder's state through its static accessors.
 * When preparation starts, a waiting indicator is shown; on prepared it is hidden and saved
 * progress is requested. On completion the code advances the RecyclerView, broadcasts a request
 * for the next skit, or replays. Entering or leaving full screen adjusts orientation, bars and the
 * progress listener after a 50 ms delay. Play errors drive the buffering indicator and a delayed
 * reload through the holder's handlers.
 */
package com.albetix.phone.views;

import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.shuyu.gsyvideoplayer.listener.GSYVideoProgressListener;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoView;
import com.albetix.phone.AppConfig;
import com.albetix.phone.activity.MainActivity;
import com.albetix.phone.adapter.SkitRoomScrollAdapter;
import com.albetix.phone.custom.Full2PlayerView;
import com.albetix.phone.utils.BroadcastManager;
import com.albetix.phone.utils.VideoProgressManager;

import java.util.Objects;

class SkitNmcPlayViewHolder$13 implements VideoAllCallBack {
    /**
     * Owning holder whose player view, flags, handlers and views every callback works on; set once
     * in the constructor.
     */
    final SkitNmcPlayViewHolder viewHolder;

    public SkitNmcPlayViewHolder$13(SkitNmcPlayViewHolder holder) {
        this.viewHolder = holder;
    }

    @Override
    public void onStartPrepared(String url, Object... objects) {
        SkitNmcPlayViewHolder.fgetTAG(this.viewHolder);
        Full2PlayerView mVideoView = this.viewHolder.mVideoView;
        // The waiting indicator appears only if no first frame has been shown yet, so a video that
        // already rendered is not covered again while it re-prepares.
        if (mVideoView != null && !mVideoView.isShowedFirstFrame) {
            SkitNmcPlayViewHolder.mShowWaitingActivityUI(this.viewHolder, true);
        }
    }

    @Override
    public void onClickStartThumb(String url, Object... objects) {
        SkitNmcPlayViewHolder.fgetTAG(this.viewHolder);
    }

    @Override
    public void onClickBlank(String url, Object... objects) {
        SkitNmcPlayViewHolder.fgetTAG(this.viewHolder);
        // A tap on an empty area of the player brings the start button back.
        this.viewHolder.mVideoView.showStartBtn(Boolean.TRUE);
    }

    @Override
    public void onClickBlankFullscreen(String url, Object... objects) {
        SkitNmcPlayViewHolder.fgetTAG(this.viewHolder);
    }

    @Override
    public void onPrepared(String url, Object... objects) {
        // A null player view means the holder has been torn down, so neither the indicator nor the
        // progress lookup is touched.
        if (this.viewHolder.mVideoView != null) {
            SkitNmcPlayViewHolder.mShowWaitingActivityUI(this.viewHolder, false);
            // Looks up stored progress by skit id and episode id; the result goes to a callback
            // built with this object, so it can reach the same holder.
            VideoProgressManager.getSkitVideoProgress(SkitNmcPlayViewHolder.fgetmVideoBean(this.viewHolder).getSkit_id(),
                    SkitNmcPlayViewHolder.fgetmVideoBean(this.viewHolder).getId(),
                    new SkitNmcPlayViewHolder$13$1(this));
        }
    }

    @Override
    public void onAutoComplete(String url, Object... objects) {
        SkitNmcPlayViewHolder.fgetTAG(this.viewHolder);
        // Nothing happens at the end of a video unless the holder is still marked as the one
        // playing, which stops off-screen items from driving the list.
        boolean playNow = SkitNmcPlayViewHolder.fgetplayNow(this.viewHolder);
        if (playNow) {
            if (!AppConfig.getInstance().isVideosLooping()) {
                RecyclerView.Adapter adapter = SkitNmcPlayViewHolder.fgetmRecyclerView(this.viewHolder).getAdapter();
                // Throws NullPointerException if the RecyclerView has no adapter, instead of
                // failing on the item count below.
                Objects.requireNonNull(adapter);
                // A next item exists only if the count exceeds index + 1. With 10 items, index 8
                // gives 10 > 9, so it scrolls to 9. Index 9 gives 10 > 10, which is false, so the
                // broadcast branch runs instead.
                if (adapter.getItemCount() > SkitNmcPlayViewHolder.fgetmIndex(this.viewHolder) + 1) {
                    // Pausing before scrolling keeps the finished item from restarting while the
                    // next one takes over.
                    this.viewHolder.pausePlay();
                    // The adapter's isAutoScroll flag is set before the scroll, so the adapter can
                    // tell this move apart from a user swipe.
                    if (SkitNmcPlayViewHolder.fgetmRecyclerView(this.viewHolder).getAdapter() instanceof SkitRoomScrollAdapter) {
                        ((SkitRoomScrollAdapter) SkitNmcPlayViewHolder.fgetmRecyclerView(this.viewHolder).getAdapter()).isAutoScroll = true;
                    }
                    SkitNmcPlayViewHolder.fgetmRecyclerView(this.viewHolder).scrollToPosition(SkitNmcPlayViewHolder.fgetmIndex(this.viewHolder) + 1);
                } else {
                    // At the last item in this list, another component is asked through a
                    // broadcast to move on to the next skit.
                    BroadcastManager.getInstance(this.viewHolder.mContext).sendBroadcast("NextSkitAutoScroll");
                }
            } else {
                // When looping is enabled in AppConfig, the same video restarts instead of
                // advancing.
                this.viewHolder.mVideoView.startAfterPrepared();
            }
        }
    }

    @Override
    public void onClickStartIcon(String url, Object... objects) {
        SkitNmcPlayViewHolder.fgetTAG(this.viewHolder);
    }

    @Override
    public void onClickStartError(String url, Object... objects) {
        SkitNmcPlayViewHolder.fgetTAG(this.viewHolder);
    }

    @Override
    public void onClickStop(String url, Object... objects) {
        SkitNmcPlayViewHolder.fgetTAG(this.viewHolder);
    }

    @Override
    public void onClickStopFullscreen(String url, Object... objects) {
        SkitNmcPlayViewHolder.fgetTAG(this.viewHolder);
    }

    @Override
    public void onClickResume(String url, Object... objects) {
        SkitNmcPlayViewHolder.fgetTAG(this.viewHolder);
    }

    @Override
    public void onClickResumeFullscreen(String url, Object... objects) {
        SkitNmcPlayViewHolder.fgetTAG(this.viewHolder);
    }

    @Override
    public void onClickSeekbar(String url, Object... objects) {
        SkitNmcPlayViewHolder.fgetTAG(this.viewHolder);
    }

    @Override
    public void onClickSeekbarFullscreen(String url, Object... objects) {
        SkitNmcPlayViewHolder.fgetTAG(this.viewHolder);
    }

    @Override
    public void onComplete(String url, Object... objects) {
        SkitNmcPlayViewHolder.fgetTAG(this.viewHolder);
    }

    @Override
    public void onEnterFullscreen(String url, Object... objects) {
        SkitNmcPlayViewHolder.fgetTAG(this.viewHolder);
        // The 50 ms delay lets the full-screen view settle first. If getIsLand() is not 1,
        // resolveByClick is called and the inline full-screen button is hidden with visibility 8
        // (View.GONE).
        new Handler().postDelayed(() -> {
            if (SkitNmcPlayViewHolder.fgetorientationUtils(this.viewHolder).getIsLand() != 1) {
                SkitNmcPlayViewHolder.fgetorientationUtils(this.viewHolder).resolveByClick();
                if (this.viewHolder.llBtnFullscreen != null) {
                    this.viewHolder.llBtnFullscreen.setVisibility(8);
                }
            }
            GSYVideoType.setShowType(4);
            // The bottom bar is forced visible while in full screen.
            this.viewHolder.mVideoView.showBottomBar(Boolean.TRUE);
        }, 50);
    }

    @Override
    public void onQuitFullscreen(String url, Object... objects) {
        SkitNmcPlayViewHolder.fgetTAG(this.viewHolder);
        ((Full2PlayerView) SkitNmcPlayViewHolder.fgetviewPlayerFull(this.viewHolder)).exitFullScreen();
        // The full-screen view exits first, then the app-wide static portrait flag is set, so
        // MainActivity can read that portrait is wanted.
        MainActivity.forcePORTRAIT = true;
        GSYVideoView gSYVideoView = SkitNmcPlayViewHolder.fgetviewPlayerFull(this.viewHolder);
        // If the full-screen view's manager is no longer playing, the inline start button is shown
        // so playback can be resumed.
        if (gSYVideoView != null && !gSYVideoView.getGSYVideoManager().isPlaying()) {
            this.viewHolder.mVideoView.getStartButton().setVisibility(View.VISIBLE);
        }
        // This mirrors the enter path after the same 50 ms delay: when getIsLand() is 1, portrait
        // is restored and the full-screen button reappears.
        new Handler().postDelayed(() -> {
            if (SkitNmcPlayViewHolder.fgetorientationUtils(this.viewHolder).getIsLand() == 1) {
                SkitNmcPlayViewHolder.fgetorientationUtils(this.viewHolder).backToProtVideo();
                if (this.viewHolder.llBtnFullscreen != null) {
                    this.viewHolder.llBtnFullscreen.setVisibility(View.VISIBLE);
                }
            }
            this.viewHolder.mVideoView.showBottomBar(Boolean.FALSE);
            // The holder's own videoType is restored to both the global GSYVideoType setting and
            // this view, undoing the global type set on entry.
            GSYVideoType.setShowType(this.viewHolder.videoType);
            this.viewHolder.mVideoView.setShowType(this.viewHolder.videoType);
            // In portrait the custom progress bar is shown, and the listener below feeds it.
            this.viewHolder.progressBarVideo.setVisibility(View.VISIBLE);
            // A new listener is installed on every exit from full screen and replaces any previous
            // one.
            this.viewHolder.mVideoView.setGSYVideoProgressListener(new GSYVideoProgressListener() {
                @Override
                public void onProgress(long progress, long secProgress, long currentPosition, long duration) {
                    viewHolder.progressBarVideo.setMaxProgressValue(duration);
                    // The max is set on every tick, but progress is only set once both values are
                    // positive, so a zero or unknown duration leaves the bar where it is.
                    if (duration > 0 && currentPosition > 0) {
                        viewHolder.progressBarVideo.setProgress(currentPosition);
                    }
                    // Positions arrive in milliseconds and are stored as whole seconds. For
                    // example, currentPosition 125400 and duration 300900 store "125" and "300".
                    SkitNmcPlayViewHolder.fputprocess(viewHolder, String.valueOf(currentPosition / 1000));
                    SkitNmcPlayViewHolder.fputtotalProcess(viewHolder, String.valueOf(duration / 1000));
                    TextView mCurrentLength = SkitNmcPlayViewHolder.fgetmCurrent(viewHolder);
                    if (mCurrentLength != null) {
                        mCurrentLength.setText(CommonUtil.stringForTime(currentPosition));
                    }
                    TextView mTotalLength = SkitNmcPlayViewHolder.fgetmTotal(viewHolder);
                    if (mTotalLength != null) {
                        mTotalLength.setText(CommonUtil.stringForTime(duration));
                    }
                    // While the holder isn't marked to play, every progress tick pauses the video
                    // again, which keeps a background item from running.
                    if (!SkitNmcPlayViewHolder.fgetplayNow(viewHolder)) {
                        viewHolder.mVideoView.pauseVideo();
                    }
                }
            });
        }, 50);
    }

    @Override
    public void onEnterSmallWidget(String url, Object... objects) {
        SkitNmcPlayViewHolder.fgetTAG(this.viewHolder);
    }

    @Override
    public void onQuitSmallWidget(String url, Object... objects) {
        SkitNmcPlayViewHolder.fgetTAG(this.viewHolder);
    }

    @Override
    public void onTouchScreenSeekVolume(String url, Object... objects) {
        SkitNmcPlayViewHolder.fgetTAG(this.viewHolder);
    }

    @Override
    public void onTouchScreenSeekPosition(String url, Object... objects) {
        SkitNmcPlayViewHolder.fgetTAG(this.viewHolder);
    }

    @Override
    public void onTouchScreenSeekLight(String url, Object... objects) {
        SkitNmcPlayViewHolder.fgetTAG(this.viewHolder);
    }

    @Override
    public void onPlayError(String url, Object... objects) {
        SkitNmcPlayViewHolder.fgetTAG(this.viewHolder);
        for (int i = 0; i < objects.length; i++) {
            SkitNmcPlayViewHolder.fgetTAG(this.viewHolder);
            Objects.toString(objects[i]);
        }
        // The third extra is read as the error code. With fewer than three extras it defaults to
        // 1, which matches none of the codes below, so no branch runs.
        int extra = objects.length > 2 ? (Integer) objects[2] : 1;
        // Code 701 restarts the 500 ms timer for message 1, and removing the pending message first
        // keeps only one queued.
        if (extra == 701) {
            SkitNmcPlayViewHolder.fgetschedulerTimeDelayShowActivind(this.viewHolder).removeMessages(1);
            SkitNmcPlayViewHolder.fgetschedulerTimeDelayShowActivind(this.viewHolder).sendEmptyMessageDelayed(1, 500L);
        } else if (extra == 702) {
            SkitNmcPlayViewHolder.mShowWaitingActivityUI(this.viewHolder, false);
            SkitNmcPlayViewHolder.fgetschedulerTimeDelayShowActivind(this.viewHolder).removeMessages(1);
        }
        // The retry delay grows with the error count. For example, 3 errors with an interval of
        // 2000 ms gives 6000 ms.
        long millis = SkitNmcPlayViewHolder.fgetplayErrorCount(this.viewHolder) * this.viewHolder.errorDelayRequestInterval;
        boolean playNow = SkitNmcPlayViewHolder.fgetplayNow(this.viewHolder);
        // A reload is queued only for codes 10000 or -10000, and only if the holder is playing or
        // the delay is at most 5000 ms. In the example above, 6000 ms retries only when playNow is
        // set. Any earlier message 0 is dropped first.
        if ((playNow || millis <= 5000L) && (extra == 10000 || extra == -10000)) {
            SkitNmcPlayViewHolder.fgetloadDataHandler(this.viewHolder).removeMessages(0);
            SkitNmcPlayViewHolder.fgetloadDataHandler(this.viewHolder).sendEmptyMessageDelayed(0, millis);
        }
    }
}
