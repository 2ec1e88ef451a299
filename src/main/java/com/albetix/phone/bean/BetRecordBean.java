/*
 * Holds one bet record's fields as strings behind plain getters and setters. Amounts and the time
 * stay text, so code that shows or sums them has to parse them.
 */
package com.albetix.phone.bean;

import java.io.Serializable;

/**
 * One bet of the user's bet records (getBetList2); tm is in seconds, state is a status id whose
 * name comes from the records' status list.
 */
public class BetRecordBean implements Serializable {
    private String orderid;
    private String lotteryName;
    private String lotteryType;
    private String issue;
    private String way;
    private String totalMoney;
    /**
     * Text, not a number; parse before comparing with zero or adding.
     */
    private String profit;
    private String afterCoin;
    /**
     * The status id; its display text lives separately in stateString.
     */
    private String state;
    /**
     * Has its own setter and is never derived from state here, so it holds text only after someone
     * sets it.
     */
    private String stateString;
    /**
     * Multiply by 1000 before formatting with millisecond-based date APIs.
     */
    private String tm;

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public String getLotteryName() {
        return lotteryName;
    }

    public void setLotteryName(String lotteryName) {
        this.lotteryName = lotteryName;
    }

    public String getLotteryType() {
        return lotteryType;
    }

    public void setLotteryType(String lotteryType) {
        this.lotteryType = lotteryType;
    }

    public String getIssue() {
        return issue;
    }

    public void setIssue(String issue) {
        this.issue = issue;
    }

    public String getWay() {
        return way;
    }

    public void setWay(String way) {
        this.way = way;
    }

    public String getTotalMoney() {
        return totalMoney;
    }

    public void setTotalMoney(String totalMoney) {
        this.totalMoney = totalMoney;
    }

    public String getProfit() {
        return profit;
    }

    public void setProfit(String profit) {
        this.profit = profit;
    }

    public String getAfterCoin() {
        return afterCoin;
    }

    public void setAfterCoin(String afterCoin) {
        this.afterCoin = afterCoin;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getStateString() {
        return stateString;
    }

    public void setStateString(String stateString) {
        this.stateString = stateString;
    }

    public String getTm() {
        return tm;
    }

    public void setTm(String tm) {
        this.tm = tm;
    }
}
