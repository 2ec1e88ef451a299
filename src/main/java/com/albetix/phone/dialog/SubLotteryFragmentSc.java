package com.albetix.phone.dialog;

import android.view.MotionEvent;
import android.view.View;

/**
 * The bet sheet of its games (see LotteryFragment), on the number-game sheet.
 */
public class SubLotteryFragmentSc extends SubLotteryFragment2 {

    static boolean $r8$lambda$6iWDrjBU_XPmmvRgRJ50I5cNll4(SubLotteryFragmentSc fragment, View view, MotionEvent event) {
        return fragment.lambda$initViews$1(view, event);
    }
}
