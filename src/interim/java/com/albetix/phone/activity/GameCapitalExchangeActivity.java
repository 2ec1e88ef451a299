package com.albetix.phone.activity;

import com.albetix.phone.R;

/**
 * Interim stand-in for the first commit's GameCapitalExchangeActivity (moving money between the
 * wallet and the game platforms) while that file is still on the pending list: the game screens
 * open it. build/prepare.sh builds this file only while the first-commit file is pending; delete
 * it when that file leaves the list.
 */
public class GameCapitalExchangeActivity extends AbsActivity {
    @Override
    public int getLayoutId() {
        return R.layout.activity_game_withdraw;
    }
}
