/*
 * Handles touch and seek events from the fullscreen player's touch progress bar. While the user
 * drags, onProgressTouch fades the time label in and writes the formatted position and duration
 * into it. When the progress changes, onProgressChanged seeks the player, fades the label out,
 * restarts a two-second delayed message on the holder and saves the bar's progress for the current
 * video. Both callbacks go through listener.holder.viewPlayerFull and cast it to Full2PlayerView.
 */
package com.albetix.phone.views;

import android.view.View;

import com.shuyu.gsyvideoplayer.view.TouchProgressView;
import com.albetix.phone.custom.Full2PlayerView;
import com.albetix.phone.utils.StringUtil;
import com.albetix.phone.utils.VideoProgressManager;

class ShortVideoNmcPlayViewHolder$19$3 implements TouchProgressView.OnProgressChangedListener {
    final ShortVideoNmcPlayViewHolder$19 listener;

    public ShortVideoNmcPlayViewHolder$19$3(ShortVideoNmcPlayViewHolder$19 outer) {
        listener = outer;
    }

    @Override
    public void onProgressChanged(View seekBar, long position) {
        Full2PlayerView currentPlayer = (Full2PlayerView) listener.holder.viewPlayerFull;
        if (currentPlayer != null) {
            // Positions of 10 or less are snapped to 0. The player seeks to 0, a follow-up
            // runnable is posted 100 ms later, and the seekTo below then runs again with 0.
            if (position <= 10) {
                position = 0;
                currentPlayer.seekTo(0);
                listener.holder.viewPlayerFull.postDelayed(new ShortVideoNmcPlayViewHolder$19$3$1(this), 100);
            }
            ((Full2PlayerView) listener.holder.viewPlayerFull).seekTo(position);
            // The label fades out over 100 ms only while it is showing.
            if (((Full2PlayerView) listener.holder.viewPlayerFull).textTimeShowViewContainerFull.getVisibility() == View.VISIBLE) {
                ((Full2PlayerView) listener.holder.viewPlayerFull).textTimeShowViewContainerFull.animate().alpha(0.0f).setDuration(100).withEndAction(new ShortVideoNmcPlayViewHolder$19$3$2(this)).start();
            }
            // Any pending message 1 is removed before a new one is sent, so only one stays queued.
            // Each change pushes it to 2000 ms after the latest change.
            listener.holder.schedulerTimeDelay.removeMessages(1);
            listener.holder.schedulerTimeDelay.sendEmptyMessageDelayed(1, 2000);
            // The saved value is read from the progress bar, not taken from the position argument.
            VideoProgressManager.setVideoShortProgress(listener.holder.mVideoBean.getId(), ((Full2PlayerView) listener.holder.viewPlayerFull).progressBarVideoFull.getProgress());
        }
    }

    @Override
    public void onProgressTouch(long position, long duration) {
        ((Full2PlayerView) listener.holder.viewPlayerFull).progressBarVideoFull.setAlpha(1.0f);
        // When the label is hidden, it is set transparent before it is made visible, so it fades
        // from 0 to 1 instead of flashing in. When the label is already shown, it is left as it
        // is.
        if (((Full2PlayerView) listener.holder.viewPlayerFull).textTimeShowViewContainerFull.getVisibility() != View.VISIBLE) {
            ((Full2PlayerView) listener.holder.viewPlayerFull).textTimeShowViewContainerFull.setAlpha(0.0f);
            ((Full2PlayerView) listener.holder.viewPlayerFull).textTimeShowViewContainerFull.setVisibility(View.VISIBLE);
            ((Full2PlayerView) listener.holder.viewPlayerFull).textTimeShowViewContainerFull.animate().alpha(1.0f).setDuration(100).withEndAction(new ShortVideoNmcPlayViewHolder$19$3$3(this)).start();
        }
        // Both labels are refreshed on every touch event, even when no fade runs.
        String costSeconds = StringUtil.formatTime(position);
        String endSeconds = StringUtil.formatTime(duration);
        ((Full2PlayerView) listener.holder.viewPlayerFull).textViewCurrentTimeFull.setText(costSeconds);
        ((Full2PlayerView) listener.holder.viewPlayerFull).textViewTotalTimeFull.setText(endSeconds);
    }
}
