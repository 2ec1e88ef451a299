/*
 * Holds two string lists of a bet record, money and way. Nothing here keeps their lengths equal,
 * so code pairing them by index should check both sizes.
 */
package com.albetix.phone.bean;

import java.util.List;

/**
 * The amounts and ways of one bet record.
 */
public class BetRecordBean2DetailBean {
    private List<String> money;
    private List<String> way;

    public List<String> getMoney() {
        return money;
    }

    public void setMoney(List<String> money) {
        this.money = money;
    }

    public List<String> getWay() {
        return way;
    }

    public void setWay(List<String> way) {
        this.way = way;
    }
}
