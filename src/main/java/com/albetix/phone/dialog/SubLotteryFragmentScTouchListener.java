package com.albetix.phone.dialog;

import android.view.MotionEvent;
import android.view.View;

/**
 * Forwards each touch to the fragment's static handler; the handler's result decides whether the
 * event is consumed.
 */
public final class SubLotteryFragmentScTouchListener implements View.OnTouchListener {
    public final SubLotteryFragmentSc fragment;

    public SubLotteryFragmentScTouchListener(SubLotteryFragmentSc subLotteryFragmentSc) {
        this.fragment = subLotteryFragmentSc;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        return SubLotteryFragmentSc.$r8$lambda$6iWDrjBU_XPmmvRgRJ50I5cNll4(this.fragment, view, motionEvent);
    }
}
