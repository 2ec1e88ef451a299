package com.albetix.phone.bean;

/**
 * A level band's rebate rate, in percent.
 */
public class RebateRuleItemLevelRateBean {
    private String rebate_rate;

    public String getRebate_rate() {
        return rebate_rate;
    }
}
