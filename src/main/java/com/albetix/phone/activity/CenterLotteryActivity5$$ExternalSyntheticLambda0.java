/*
 * A touch listener that forwards each touch event to onHistoryTouch of the CenterLotteryActivity5
 * held since construction. Its boolean result tells the view whether the event was consumed.
 */
package com.albetix.phone.activity;

import android.view.MotionEvent;
import android.view.View;

public final /* synthetic */ class CenterLotteryActivity5$$ExternalSyntheticLambda0 implements View.OnTouchListener {
    public final /* synthetic */ CenterLotteryActivity5 activity;

    public /* synthetic */ CenterLotteryActivity5$$ExternalSyntheticLambda0(CenterLotteryActivity5 centerLotteryActivity5) {
        this.activity = centerLotteryActivity5;
    }

    public final boolean onTouch(View view, MotionEvent motionEvent) {
        return this.activity.onHistoryTouch(view, motionEvent);
    }
}
