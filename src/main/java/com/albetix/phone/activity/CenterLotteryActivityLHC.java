package com.albetix.phone.activity;

import com.albetix.phone.R;

/**
 * The Mark Six room (lottery type 8): the drawn balls drop from the mixer (GameLHCResultView).
 */
public class CenterLotteryActivityLHC extends CenterLotteryBaseActivity {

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
