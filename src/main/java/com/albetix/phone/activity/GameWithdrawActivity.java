package com.albetix.phone.activity;

import com.albetix.phone.R;
import com.albetix.phone.bean.SupportWithdrawTypeBean;

/**
 * Withdraw from the game balance (extras from the game tab: totalCapital, totalBALANCENumber,
 * canWithdrawCapital, can_WITHDRAW_tip and the first bank card's bank_id, bank_name, card_no,
 * card_name).
 */
public class GameWithdrawActivity extends AbsActivity {
    // The kinds of account the user may add, as the last balance load (User.getWithdraw) gave them.
    public static SupportWithdrawTypeBean[] supportWithdrawTypeBeanList;

    @Override
    public int getLayoutId() {
        return R.layout.activity_game_withdraw;
    }
}
