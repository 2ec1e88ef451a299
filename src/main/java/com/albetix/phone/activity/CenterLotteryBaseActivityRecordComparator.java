/*
 * Orders bet records held as JSONObject by delegating to CenterLotteryBaseActivity.compareRecords.
 * An element of any other type throws ClassCastException.
 */
package com.albetix.phone.activity;

import com.alibaba.fastjson.JSONObject;

import java.util.Comparator;

// Comparator for bet records
public final class CenterLotteryBaseActivityRecordComparator implements Comparator {
    public CenterLotteryBaseActivityRecordComparator() {
    }

    @Override
    public final int compare(Object first, Object second) {
        return CenterLotteryBaseActivity.compareRecords((JSONObject) first, (JSONObject) second);
    }
}
