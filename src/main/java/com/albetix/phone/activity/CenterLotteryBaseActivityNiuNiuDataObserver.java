/*
 * Receives each change of the NiuNiu result data and gives it to the list passed in at
 * construction. onChanged casts the value to a List, so a value of any other type throws
 * ClassCastException.
 */
package com.albetix.phone.activity;

import androidx.lifecycle.Observer;

import com.albetix.phone.gamecenter.LotteryResultRecyclerView;

import java.util.List;

// Observer for new-style NiuNiu result data
public final class CenterLotteryBaseActivityNiuNiuDataObserver implements Observer {
    public final LotteryResultRecyclerView recyclerView;

    public CenterLotteryBaseActivityNiuNiuDataObserver(LotteryResultRecyclerView lotteryResultRecyclerView) {
        recyclerView = lotteryResultRecyclerView;
    }

    @Override
    public final void onChanged(Object value) {
        // NiuNiu data uses setNiuNiuData, while the lottery observer above uses setLotteryData on
        // the same kind of view.
        recyclerView.setNiuNiuData((List) value);
    }
}
