/*
 * Runs the shared room with the common layout and no extra touch on results.
 */
package com.albetix.phone.activity;

import com.albetix.phone.R;

/**
 * The Baccarat room, lottery type 28.
 */
public class CenterLotteryActivity2 extends CenterLotteryBaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_centerlottery;
    }
}
