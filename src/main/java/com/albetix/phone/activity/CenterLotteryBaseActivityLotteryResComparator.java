/*
 * Orders LotteryResBean items by delegating to CenterLotteryBaseActivity.compareLotteryRes. Both
 * arguments are cast, so sorting a list that holds any other type throws ClassCastException.
 */
package com.albetix.phone.activity;

import com.albetix.phone.bean.LotteryResBean;

import java.util.Comparator;

/**
 * Comparator for lottery results
 */
public final class CenterLotteryBaseActivityLotteryResComparator implements Comparator {
    public CenterLotteryBaseActivityLotteryResComparator() {
    }

    @Override
    public final int compare(Object first, Object second) {
        return CenterLotteryBaseActivity.compareLotteryRes((LotteryResBean) first, (LotteryResBean) second);
    }
}
