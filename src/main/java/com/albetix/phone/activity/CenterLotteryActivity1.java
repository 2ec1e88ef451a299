package com.albetix.phone.activity;

import com.albetix.phone.R;

/**
 * The Fast 3 (Sic Bo) room, lottery types 26 and 27.
 */
public class CenterLotteryActivity1 extends CenterLotteryBaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_centerlottery;
    }

    @Override
    public void main() {
        super.main();
        // A tap on the last results opens the draw history.
        findViewById(R.id.lastRecyclerView).setOnTouchListener(new CenterLotteryActivity1$$ExternalSyntheticLambda0(this));
    }
}
