/*
 * Receives each change of the bet record data and gives it to the list passed in at construction.
 * onChanged casts the value to a List, so a value of any other type throws ClassCastException.
 */
package com.albetix.phone.activity;

import androidx.lifecycle.Observer;

import com.albetix.phone.gamecenter.BettingRecordRecyclerView;

import java.util.List;

// Observer for new-style bet record data
public final class CenterLotteryBaseActivityBettingDataObserver implements Observer {
    public final BettingRecordRecyclerView recyclerView;

    public CenterLotteryBaseActivityBettingDataObserver(BettingRecordRecyclerView bettingRecordRecyclerView) {
        recyclerView = bettingRecordRecyclerView;
    }

    @Override
    public final void onChanged(Object value) {
        // The cast is unchecked. A null value reaches setBetRecordData unchanged.
        recyclerView.setBetRecordData((List) value);
    }
}
