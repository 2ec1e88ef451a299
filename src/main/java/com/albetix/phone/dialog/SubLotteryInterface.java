package com.albetix.phone.dialog;

import com.alibaba.fastjson.JSONObject;

/**
 * A bet sheet as the bet confirmation sees it: its game, its current data (with the issue) and
 * the balance shown after a bet.
 */
public interface SubLotteryInterface {
    JSONObject getData();

    String getType();

    void onMoneyChange(String money);
}
