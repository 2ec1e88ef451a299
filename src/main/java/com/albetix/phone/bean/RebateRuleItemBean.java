package com.albetix.phone.bean;

import java.util.List;

/**
 * A rebate rule: a game, the bet amount from which it applies, its maximum rebate and the rate of
 * each of the seven level bands.
 */
public class RebateRuleItemBean {
    private String game;
    private String money;
    private String max_rebate;
    private List<RebateRuleItemLevelRateBean> rates;

    public String getGame() {
        return game;
    }

    public String getMoney() {
        return money;
    }

    public String getMax_rebate() {
        return max_rebate;
    }

    public List<RebateRuleItemLevelRateBean> getRates() {
        return rates;
    }
}
