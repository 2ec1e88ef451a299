package com.albetix.phone.activity;

import com.albetix.phone.R;

/**
 * The Dragon and Tiger room, lottery type 30.
 */
public class CenterLotteryActivity5 extends CenterLotteryBaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_centerlottery;
    }

    @Override
    public void main() {
        super.main();
        // A tap on the last results opens the draw history.
        findViewById(R.id.lastRecyclerView).setOnTouchListener(new CenterLotteryActivity5$$ExternalSyntheticLambda0(this));
    }
}
