/*
 * Click handler that moves the item's video into a full-screen player. It checks, in order, that
 * the video may be played, that the user's VIP type is above 0, and that the inline player has
 * shown its first frame. It then opens the full-screen player, configures it, starts it with the
 * holder's video bean and attaches two listeners. applyProgress keeps the seek bar, the time
 * labels and the holder's process strings in step with playback, and the $11$1 listener handles
 * seeking. A failed check shows the pay reminder, the VIP purchase dialog or a please-wait toast
 * instead.
 */
package com.albetix.phone.views;

import android.app.Activity;
import android.view.View;

import com.hjq.toast.ToastUtils;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;
import com.albetix.phone.AppConfig;
import com.albetix.phone.R;
import com.albetix.phone.activity.BuyVIPDialog;
import com.albetix.phone.custom.Full2PlayerView;

class SkitNmcPlayViewHolder$11 implements View.OnClickListener {
    /**
     * The holder whose fields this handler reads and writes through the _$$Nest$ accessors.
     */
    final SkitNmcPlayViewHolder viewHolder;

    // Entry point used by the synthetic progress listener set in onClick.
    public static void $r8$lambda$Ymznrf3Pg6ZAQabbWSq74BlWUDE(SkitNmcPlayViewHolder$11 listener, long progress,
            long secProgress, long currentPosition, long duration) {
        listener.applyProgress(progress, secProgress, currentPosition, duration);
    }

    public SkitNmcPlayViewHolder$11(SkitNmcPlayViewHolder viewHolder) {
        this.viewHolder = viewHolder;
    }

    @Override
    public void onClick(View v) {
        // A null video bean counts as playable. Only a bean whose isCan_play is false falls
        // through to the pay reminder at the end.
        if (SkitNmcPlayViewHolder._$$Nest$fgetmVideoBean(this.viewHolder) == null || SkitNmcPlayViewHolder._$$Nest$fgetmVideoBean(this.viewHolder).isCan_play()) {
            // A VIP type of 0 or below leads to the VIP purchase dialog further down.
            if (AppConfig.getInstance().getUserBean().getVip().getType() > 0) {
                // 4 is View.INVISIBLE. The layout is made visible (0) before the first-frame
                // check, so it appears even when the method then returns with the toast.
                if (SkitNmcPlayViewHolder._$$Nest$fgetprogressBarVideoLayout(this.viewHolder).getVisibility() == 4) {
                    SkitNmcPlayViewHolder._$$Nest$fgetprogressBarVideoLayout(this.viewHolder).setVisibility(0);
                }
                // Full screen needs a first frame from the inline player. Otherwise the user gets
                // a toast and can click again.
                if (this.viewHolder.mVideoView == null || !this.viewHolder.mVideoView.isShowedFirstFrame) {
                    ToastUtils.show(R.string.please_wait);
                    return;
                }
                // The returned full-screen player is stored in the holder; the seek listener and
                // applyProgress read it back from there.
                SkitNmcPlayViewHolder._$$Nest$fputviewPlayerFull(this.viewHolder, this.viewHolder.mVideoView.startWindowFullscreen(this.viewHolder.mContext, true, true));
                // With no full-screen player there is nothing to configure.
                if (SkitNmcPlayViewHolder._$$Nest$fgetviewPlayerFull(this.viewHolder) == null) {
                    return;
                }
                // Same playability test as the outer one. On failure the pay reminder is shown and
                // the full-screen player is left unconfigured.
                if (SkitNmcPlayViewHolder._$$Nest$fgetmVideoBean(this.viewHolder) == null || SkitNmcPlayViewHolder._$$Nest$fgetmVideoBean(this.viewHolder).isCan_play()) {
                    ((Full2PlayerView) SkitNmcPlayViewHolder._$$Nest$fgetviewPlayerFull(this.viewHolder)).showBottomBar(Boolean.valueOf(true));
                    ((Full2PlayerView) SkitNmcPlayViewHolder._$$Nest$fgetviewPlayerFull(this.viewHolder)).setAutoFullWithSize(true);
                    ((Full2PlayerView) SkitNmcPlayViewHolder._$$Nest$fgetviewPlayerFull(this.viewHolder)).setNeedLockFull(true);
                    ((Full2PlayerView) SkitNmcPlayViewHolder._$$Nest$fgetviewPlayerFull(this.viewHolder)).setShowFullAnimation(false);
                    ((Full2PlayerView) SkitNmcPlayViewHolder._$$Nest$fgetviewPlayerFull(this.viewHolder)).setLooping(false);
                    ((Full2PlayerView) SkitNmcPlayViewHolder._$$Nest$fgetviewPlayerFull(this.viewHolder)).setThumbPlay(true);
                    ((Full2PlayerView) SkitNmcPlayViewHolder._$$Nest$fgetviewPlayerFull(this.viewHolder)).setSeekRatio(1.0f);
                    ((Full2PlayerView) SkitNmcPlayViewHolder._$$Nest$fgetviewPlayerFull(this.viewHolder)).setShowType(4);
                    // Show type 4 is set on this player and also in the library-wide GSYVideoType
                    // setting.
                    GSYVideoType.setShowType(4);
                    ((Full2PlayerView) SkitNmcPlayViewHolder._$$Nest$fgetviewPlayerFull(this.viewHolder)).starFullScreen(SkitNmcPlayViewHolder._$$Nest$fgetmVideoBean(this.viewHolder), -1, null);
                    ((Full2PlayerView) SkitNmcPlayViewHolder._$$Nest$fgetviewPlayerFull(this.viewHolder)).setGSYVideoProgressListener(new SkitNmcPlayViewHolder$11$$ExternalSyntheticLambda0(this));
                    ((Full2PlayerView) SkitNmcPlayViewHolder._$$Nest$fgetviewPlayerFull(this.viewHolder)).progressBarVideoFull.setOnProgressChangedListener(new SkitNmcPlayViewHolder$11$1(this));
                } else {
                    SkitNmcPlayViewHolder._$$Nest$monShowPayRemindDialog(this.viewHolder);
                    return;
                }
                return;
            }
            // The dismissal callback is registered before the dialog is shown, so it is in place
            // when the dialog closes.
            BuyVIPDialog.setOnDismissVIPCallback(new SkitNmcPlayViewHolder$11$2(this));
            // The cast requires the holder's context to be an Activity.
            BuyVIPDialog.show((Activity) this.viewHolder.mContext);
            return;
        }
        SkitNmcPlayViewHolder._$$Nest$monShowPayRemindDialog(this.viewHolder);
    }

    /**
     * Runs on each progress tick of the full-screen player, with positions in milliseconds. The
     * bar's maximum always follows the duration. The thumb moves only when both duration and
     * position are positive, so a report of zero leaves it where it was.
     */
    private void applyProgress(long progress, long secProgress, long currentPosition, long duration) {
        ((Full2PlayerView) SkitNmcPlayViewHolder._$$Nest$fgetviewPlayerFull(this.viewHolder)).progressBarVideoFull.setMaxProgressValue(duration);
        if (duration > 0 && currentPosition > 0) {
            ((Full2PlayerView) SkitNmcPlayViewHolder._$$Nest$fgetviewPlayerFull(this.viewHolder)).progressBarVideoFull.setProgress(currentPosition);
        }
        // Stored as whole seconds: 93750 ms becomes "93". totalProcess is the value that
        // updateWatchingProgress later sends.
        SkitNmcPlayViewHolder._$$Nest$fputprocess(this.viewHolder, String.valueOf(currentPosition / 1000));
        SkitNmcPlayViewHolder._$$Nest$fputtotalProcess(this.viewHolder, String.valueOf(duration / 1000));
        ((Full2PlayerView) SkitNmcPlayViewHolder._$$Nest$fgetviewPlayerFull(this.viewHolder)).current.setText(CommonUtil.stringForTime(currentPosition));
        ((Full2PlayerView) SkitNmcPlayViewHolder._$$Nest$fgetviewPlayerFull(this.viewHolder)).total.setText(CommonUtil.stringForTime(duration));
        // While the holder's playNow is false, every tick pauses the full-screen player again.
        if (!SkitNmcPlayViewHolder._$$Nest$fgetplayNow(this.viewHolder)) {
            ((Full2PlayerView) SkitNmcPlayViewHolder._$$Nest$fgetviewPlayerFull(this.viewHolder)).pauseVideo();
        }
    }
}
