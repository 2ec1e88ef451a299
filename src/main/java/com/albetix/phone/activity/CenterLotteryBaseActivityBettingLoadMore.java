/*
 * Sends a page request from the bet record list on to the activity's static onBettingLoadMore. The
 * list type and status go through unchanged, together with the activity captured at construction.
 */
package com.albetix.phone.activity;

import com.albetix.phone.gamecenter.BettingRecordRecyclerView;

// Callback for new-style bet record list pagination
public final class CenterLotteryBaseActivityBettingLoadMore implements BettingRecordRecyclerView.Callback {
    public final CenterLotteryBaseActivity activity;

    public CenterLotteryBaseActivityBettingLoadMore(CenterLotteryBaseActivity centerLotteryBaseActivity) {
        activity = centerLotteryBaseActivity;
    }

    @Override
    public final void loadMore(int type, String status) {
        CenterLotteryBaseActivity.onBettingLoadMore(activity, type, status);
    }
}
