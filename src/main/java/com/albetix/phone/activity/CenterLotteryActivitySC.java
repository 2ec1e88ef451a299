package com.albetix.phone.activity;

import com.albetix.phone.R;

/**
 * The racing room, lottery types 9 and 14.
 */
public class CenterLotteryActivitySC extends CenterLotteryBaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_centerlottery;
    }

    @Override
    public void main() {
        super.main();
        // A tap on the last results opens the draw history.
        findViewById(R.id.lastRecyclerView).setOnTouchListener(new CenterLotteryActivitySC$$ExternalSyntheticLambda0(this));
    }
}
