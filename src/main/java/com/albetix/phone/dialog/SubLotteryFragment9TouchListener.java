package com.albetix.phone.dialog;

import android.view.MotionEvent;
import android.view.View;

/**
 * Forwards each touch to the fragment's onHistoryTouch; its result decides whether the
 * event is consumed.
 */
public final class SubLotteryFragment9TouchListener implements View.OnTouchListener {
    public final SubLotteryFragment9 fragment;

    public SubLotteryFragment9TouchListener(SubLotteryFragment9 subLotteryFragment9) {
        this.fragment = subLotteryFragment9;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        return this.fragment.onHistoryTouch(view, motionEvent);
    }
}
