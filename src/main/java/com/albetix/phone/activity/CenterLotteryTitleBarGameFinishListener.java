package com.albetix.phone.activity;

import com.albetix.phone.dialog.GameCenterLotteryFragment;

// Closes the activity when the game center fragment reports a finished game
public final class CenterLotteryTitleBarGameFinishListener implements GameCenterLotteryFragment.GameCenterGameChangeListener {
    public final CenterLotteryTitleBarCallback callback;

    public CenterLotteryTitleBarGameFinishListener(CenterLotteryTitleBarCallback centerLotteryTitleBarCallback) {
        callback = centerLotteryTitleBarCallback;
    }

    /**
     * Only finishes the activity; unlike the close button, it leaves LongVideoActivity's static
     * game bean and web view set.
     */
    @Override
    public final void onGameFinish() {
        CenterLotteryTitleBarCallback.invokeFinish(callback);
    }
}
