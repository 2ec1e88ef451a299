/*
 * Receives each change of the lottery result data and gives it to the list passed in at
 * construction. onChanged casts the value to a List, so a value of any other type throws
 * ClassCastException.
 */
package com.albetix.phone.activity;

import androidx.lifecycle.Observer;

import com.albetix.phone.gamecenter.LotteryResultRecyclerView;

import java.util.List;

// Observer for new-style lottery result data
public final class CenterLotteryBaseActivityLotteryDataObserver implements Observer {
    public final LotteryResultRecyclerView recyclerView;

    public CenterLotteryBaseActivityLotteryDataObserver(LotteryResultRecyclerView lotteryResultRecyclerView) {
        recyclerView = lotteryResultRecyclerView;
    }

    @Override
    public final void onChanged(Object value) {
        // The cast is unchecked. A null value reaches setLotteryData unchanged.
        recyclerView.setLotteryData((List) value);
    }
}
