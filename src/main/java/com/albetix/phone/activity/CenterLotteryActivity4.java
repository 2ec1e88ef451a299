package com.albetix.phone.activity;

import com.albetix.phone.R;

/**
 * The Zha Jin Hua room, lottery type 29.
 */
public class CenterLotteryActivity4 extends CenterLotteryBaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_centerlottery;
    }
}
