/*
 * A touch listener that hands every touch event to onHistoryTouch of the CenterLotteryActivityLHC
 * passed to the constructor. It returns that method's result unchanged, so the activity decides
 * whether the event is consumed.
 */
package com.albetix.phone.activity;

import android.view.MotionEvent;
import android.view.View;

public final /* synthetic */ class CenterLotteryActivityLHC$$ExternalSyntheticLambda0 implements View.OnTouchListener {
    public final /* synthetic */ CenterLotteryActivityLHC activity;

    public /* synthetic */ CenterLotteryActivityLHC$$ExternalSyntheticLambda0(CenterLotteryActivityLHC centerLotteryActivityLHC) {
        this.activity = centerLotteryActivityLHC;
    }

    public final boolean onTouch(View view, MotionEvent motionEvent) {
        return this.activity.onHistoryTouch(view, motionEvent);
    }
}
