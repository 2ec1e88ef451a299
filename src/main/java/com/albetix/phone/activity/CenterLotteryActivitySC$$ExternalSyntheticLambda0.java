/*
 * A touch listener that routes each touch event to onHistoryTouch of the CenterLotteryActivitySC
 * stored at construction. It returns that method's boolean unchanged, so the activity controls
 * whether the view consumes the event.
 */
package com.albetix.phone.activity;

import android.view.MotionEvent;
import android.view.View;

public final /* synthetic */ class CenterLotteryActivitySC$$ExternalSyntheticLambda0 implements View.OnTouchListener {
    public final /* synthetic */ CenterLotteryActivitySC activity;

    public /* synthetic */ CenterLotteryActivitySC$$ExternalSyntheticLambda0(CenterLotteryActivitySC centerLotteryActivitySC) {
        this.activity = centerLotteryActivitySC;
    }

    public final boolean onTouch(View view, MotionEvent motionEvent) {
        return this.activity.onHistoryTouch(view, motionEvent);
    }
}
