/*
 * Seek-bar listener for the full-screen player. While the user drags, onProgressTouch hides other
 * views and fades in an overlay showing current and total time. On release, onProgressChanged
 * seeks the full-screen player and fades the overlay out; the $2 runnable then hides the overlay
 * and restores the views. Half a second after release, the position is reported in seconds as
 * watching progress through the holder.
 */
package com.albetix.phone.views;

import android.os.Handler;
import android.view.View;

import com.shuyu.gsyvideoplayer.view.TouchProgressView;
import com.albetix.phone.custom.Full2PlayerView;
import com.albetix.phone.utils.StringUtil;

class SkitNmcPlayViewHolder$11$1 implements TouchProgressView.OnProgressChangedListener {
    final SkitNmcPlayViewHolder$11 parent;

    // Entry point used by the delayed runnable posted in onProgressChanged.
    public static void $r8$lambda$05Oj4LRnD2FIPTeuI7GLe496kV4(SkitNmcPlayViewHolder$11$1 listener, long progress) {
        listener.updateWatchingProgress(progress);
    }

    public SkitNmcPlayViewHolder$11$1(SkitNmcPlayViewHolder$11 parent) {
        this.parent = parent;
    }

    /**
     * Sends the episode number, the position in whole seconds (65400 ms becomes "65") and the
     * holder's stored totalProcess; the holder's video bean must be set.
     */
    private void updateWatchingProgress(long progress) {
        SkitNmcPlayViewHolder holder = this.parent.viewHolder;
        SkitNmcPlayViewHolder._$$Nest$mupdateWatchingProcess(holder, SkitNmcPlayViewHolder._$$Nest$fgetmVideoBean(holder).getEpisode_number(), String.valueOf(progress / 1000), SkitNmcPlayViewHolder._$$Nest$fgettotalProcess(this.parent.viewHolder), false);
    }

    @Override
    public void onProgressChanged(View v, long progress) {
        // Positions near the start snap back to the beginning.
        if (progress <= 10) {
            // A release at 0 to 10 ms counts as 0. The player is sought to 0 and the $1 runnable
            // is posted 100 ms later.
            progress = 0;
            ((Full2PlayerView) SkitNmcPlayViewHolder._$$Nest$fgetviewPlayerFull(this.parent.viewHolder)).seekTo(0);
            SkitNmcPlayViewHolder._$$Nest$fgetviewPlayerFull(this.parent.viewHolder).postDelayed(new SkitNmcPlayViewHolder$11$1$1(this), 100);
        }
        ((Full2PlayerView) SkitNmcPlayViewHolder._$$Nest$fgetviewPlayerFull(this.parent.viewHolder)).seekTo(progress);
        // Reporting waits 500 ms and uses the position captured at release. A new Handler binds to
        // the calling thread's looper.
        new Handler().postDelayed(new SkitNmcPlayViewHolder$11$1$$ExternalSyntheticLambda0(this, progress), 500);
        // 0 is View.VISIBLE; the overlay is faded out only when it is showing.
        if (((Full2PlayerView) SkitNmcPlayViewHolder._$$Nest$fgetviewPlayerFull(this.parent.viewHolder)).textTimeShowViewContainerFull.getVisibility() == 0) {
            ((Full2PlayerView) SkitNmcPlayViewHolder._$$Nest$fgetviewPlayerFull(this.parent.viewHolder)).textTimeShowViewContainerFull.animate().alpha(0).setDuration(80).withEndAction(new SkitNmcPlayViewHolder$11$1$2(this)).start();
        }
    }

    @Override
    public void onProgressTouch(long currentTime, long totalTime) {
        // true hides other views for the length of the drag; the $2 runnable passes false after
        // the fade-out.
        SkitNmcPlayViewHolder._$$Nest$mshouldHidenView(this.parent.viewHolder, true);
        // The overlay starts transparent and fades in over 80 ms only when it is not already
        // visible, so repeated touch events in one drag do not restart the animation.
        if (((Full2PlayerView) SkitNmcPlayViewHolder._$$Nest$fgetviewPlayerFull(this.parent.viewHolder)).textTimeShowViewContainerFull.getVisibility() != 0) {
            ((Full2PlayerView) SkitNmcPlayViewHolder._$$Nest$fgetviewPlayerFull(this.parent.viewHolder)).textTimeShowViewContainerFull.setAlpha(0);
            ((Full2PlayerView) SkitNmcPlayViewHolder._$$Nest$fgetviewPlayerFull(this.parent.viewHolder)).textTimeShowViewContainerFull.setVisibility(0);
            ((Full2PlayerView) SkitNmcPlayViewHolder._$$Nest$fgetviewPlayerFull(this.parent.viewHolder)).textTimeShowViewContainerFull.animate().alpha(1).setDuration(80).start();
        }
        // Both times are formatted again on every touch event so the labels follow the drag.
        String currentPos = StringUtil.formatTime(currentTime);
        String totalPos = StringUtil.formatTime(totalTime);
        ((Full2PlayerView) SkitNmcPlayViewHolder._$$Nest$fgetviewPlayerFull(this.parent.viewHolder)).textViewCurrentTimeFull.setText(currentPos);
        ((Full2PlayerView) SkitNmcPlayViewHolder._$$Nest$fgetviewPlayerFull(this.parent.viewHolder)).textViewTotalTimeFull.setText(totalPos);
    }
}
