package com.albetix.phone.dialog;

import android.view.MotionEvent;
import android.view.View;

/**
 * The bet sheet of its games (see LotteryFragment), on the number-game sheet.
 */
public class SubLotteryFragment9 extends SubLotteryFragment2 {

    static boolean $r8$lambda$KxEn3QPXEbAw2wGqMPzAKtrmkPY(SubLotteryFragment9 fragment, View view, MotionEvent event) {
        return fragment.lambda$initViews$1(view, event);
    }
}
