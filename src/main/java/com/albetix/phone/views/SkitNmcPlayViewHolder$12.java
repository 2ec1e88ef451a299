/*
 * Seek-bar listener for the inline player, parallel to the full-screen one. Dragging shows a
 * fading time overlay and hides other views. A release seeks the inline player, passes the new
 * position straight to its progress listener and fades the overlay out. It also shows the waiting
 * UI and, 500 ms later, reports the position in seconds as watching progress.
 */
package com.albetix.phone.views;

import android.os.Handler;
import android.view.View;

import com.shuyu.gsyvideoplayer.view.TouchProgressView;
import com.albetix.phone.utils.StringUtil;

class SkitNmcPlayViewHolder$12 implements TouchProgressView.OnProgressChangedListener {
    final SkitNmcPlayViewHolder viewHolder;

    // Entry point used by the delayed runnable posted in onProgressChanged.
    public static void $r8$lambda$awAGg2CRMMSti96GK04SjwLnv5o(SkitNmcPlayViewHolder$12 listener, long progress) {
        listener.updateWatchingProgress(progress);
    }

    public SkitNmcPlayViewHolder$12(SkitNmcPlayViewHolder viewHolder) {
        this.viewHolder = viewHolder;
    }

    @Override
    public void onProgressChanged(View v, long progress) {
        // Positions near the start snap back to the beginning.
        if (progress <= 10) {
            // A release at 10 ms or less becomes 0. The $12$1 runnable posted here checks 100 ms
            // later whether the player has moved past 20 ms.
            progress = 0;
            this.viewHolder.mVideoView.seekTo(0);
            this.viewHolder.mVideoView.postDelayed(new SkitNmcPlayViewHolder$12$1(this), 100);
        }
        this.viewHolder.mVideoView.seekTo(progress);
        // Calling the listener directly updates the bar and the labels before playback reports the
        // new position.
        if (this.viewHolder.mVideoView.mGSYVideoProgressListener != null) {
            long duration = this.viewHolder.mVideoView.getDuration();
            // Percent is 100*progress/duration, with a zero duration replaced by 1: 30000 of
            // 120000 ms gives 25. -11 is passed as the secondary progress.
            this.viewHolder.mVideoView.mGSYVideoProgressListener.onProgress(((100 * progress) / (duration == 0 ? 1 : duration)), -11, progress, duration);
        }
        // Runs 500 ms later with the position captured at release.
        new Handler().postDelayed(new SkitNmcPlayViewHolder$12$$ExternalSyntheticLambda0(this, progress), 500);
        if (SkitNmcPlayViewHolder._$$Nest$fgettextTimeShowViewContainer(this.viewHolder).getVisibility() == 0) {
            SkitNmcPlayViewHolder._$$Nest$fgettextTimeShowViewContainer(this.viewHolder).animate().alpha(0).setDuration(80).withEndAction(new SkitNmcPlayViewHolder$12$2(this)).start();
        }
        // The waiting UI is shown after every release.
        SkitNmcPlayViewHolder._$$Nest$mShowWaitingActivityUI(this.viewHolder, true);
    }

    private void updateWatchingProgress(long progress) {
        // Position in whole seconds (65400 ms becomes "65"), sent with the holder's stored
        // totalProcess; the holder's video bean must be set.
        SkitNmcPlayViewHolder._$$Nest$mupdateWatchingProcess(this.viewHolder, SkitNmcPlayViewHolder._$$Nest$fgetmVideoBean(this.viewHolder).getEpisode_number(), String.valueOf(progress / 1000), SkitNmcPlayViewHolder._$$Nest$fgettotalProcess(this.viewHolder), false);
    }

    @Override
    public void onProgressTouch(long currentTime, long totalTime) {
        SkitNmcPlayViewHolder._$$Nest$mshouldHidenView(this.viewHolder, true);
        // The fade-in starts only when the overlay is not already visible, so repeated touch
        // events do not restart it.
        if (SkitNmcPlayViewHolder._$$Nest$fgettextTimeShowViewContainer(this.viewHolder).getVisibility() != 0) {
            SkitNmcPlayViewHolder._$$Nest$fgettextTimeShowViewContainer(this.viewHolder).setAlpha(0);
            SkitNmcPlayViewHolder._$$Nest$fgettextTimeShowViewContainer(this.viewHolder).setVisibility(0);
            SkitNmcPlayViewHolder._$$Nest$fgettextTimeShowViewContainer(this.viewHolder).animate().alpha(1).setDuration(80).start();
        }
        String currentPos = StringUtil.formatTime(currentTime);
        String totalPos = StringUtil.formatTime(totalTime);
        SkitNmcPlayViewHolder._$$Nest$fgettextViewCurrentTime(this.viewHolder).setText(currentPos);
        SkitNmcPlayViewHolder._$$Nest$fgettextViewTotalTime(this.viewHolder).setText(totalPos);
    }
}
