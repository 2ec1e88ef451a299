/*
 * Adds nothing to the shared room but the common room layout it inflates.
 */
package com.albetix.phone.activity;

import com.albetix.phone.R;

/**
 * The wheel room, lottery type 31.
 */
public class CenterLotteryActivity3 extends CenterLotteryBaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_centerlottery;
    }
}
