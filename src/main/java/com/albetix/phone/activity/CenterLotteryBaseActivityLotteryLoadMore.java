/*
 * Sends a page request from the lottery result list on to the activity's static onLotteryLoadMore.
 * The list type and limit go through unchanged, together with the activity captured at
 * construction.
 */
package com.albetix.phone.activity;

import com.albetix.phone.gamecenter.LotteryResultRecyclerView;

// Callback for new-style lottery result list pagination
public final class CenterLotteryBaseActivityLotteryLoadMore implements LotteryResultRecyclerView.Callback {
    public final CenterLotteryBaseActivity activity;

    public CenterLotteryBaseActivityLotteryLoadMore(CenterLotteryBaseActivity centerLotteryBaseActivity) {
        activity = centerLotteryBaseActivity;
    }

    @Override
    public final void loadMore(int type, String limit) {
        CenterLotteryBaseActivity.onLotteryLoadMore(activity, type, limit);
    }
}
