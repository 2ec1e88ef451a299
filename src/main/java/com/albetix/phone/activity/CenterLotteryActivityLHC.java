package com.albetix.phone.activity;

import android.view.MotionEvent;
import android.view.View;

import com.albetix.phone.R;

/**
 * The Mark Six room (lottery type 8): the drawn balls drop from the mixer (GameLHCResultView).
 */
public class CenterLotteryActivityLHC extends CenterLotteryBaseActivity {

    static boolean $r8$lambda$4jMZPVU_u_1Qj5R9qfmyhuD271A(CenterLotteryActivityLHC activity, View view, MotionEvent event) {
        return activity.onHistoryTouch(view, event);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_centerlotterylhc;
    }

    @Override
    public void main() {
        super.main();
        // A tap on the last results opens the draw history.
        findViewById(R.id.lastRecyclerView).setOnTouchListener(new CenterLotteryActivityLHC$$ExternalSyntheticLambda0(this));
    }
}
