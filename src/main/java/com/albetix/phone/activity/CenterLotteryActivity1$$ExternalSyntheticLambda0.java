/*
 * A touch listener that passes every touch event to onHistoryTouch of the CenterLotteryActivity1
 * given at construction. It returns that method's result, so the activity decides whether the
 * event is consumed.
 */
package com.albetix.phone.activity;

import android.view.MotionEvent;
import android.view.View;

public final /* synthetic */ class CenterLotteryActivity1$$ExternalSyntheticLambda0 implements View.OnTouchListener {
    public final /* synthetic */ CenterLotteryActivity1 activity;

    public /* synthetic */ CenterLotteryActivity1$$ExternalSyntheticLambda0(CenterLotteryActivity1 centerLotteryActivity1) {
        this.activity = centerLotteryActivity1;
    }

    public final boolean onTouch(View view, MotionEvent motionEvent) {
        return this.activity.onHistoryTouch(view, motionEvent);
    }
}
