package com.albetix.phone.dialog;

import android.view.MotionEvent;
import android.view.View;

/**
 * Forwards each touch to the fragment's onHistoryTouch; its result decides whether the
 * event is consumed.
 */
public final class SubLotteryFragmentLhcTouchListener implements View.OnTouchListener {
    public final SubLotteryFragmentLhc fragment;

    public SubLotteryFragmentLhcTouchListener(SubLotteryFragmentLhc subLotteryFragmentLhc) {
        this.fragment = subLotteryFragmentLhc;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        return this.fragment.onHistoryTouch(view, motionEvent);
    }
}
