package com.albetix.phone.activity;

import com.albetix.phone.R;

/**
 * The Niu Niu room, lottery type 10.
 */
public class CenterLotteryActivityNiuNiu extends CenterLotteryBaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_centerlottery;
    }
}
