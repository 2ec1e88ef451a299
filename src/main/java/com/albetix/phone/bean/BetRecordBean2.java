/*
 * Holds one bet record as strings: amounts, coin balances before and after, issue, state and its
 * display text, order and user ids, lottery name and type, and way. It also holds a nested
 * BetRecordBean2DetailBean. Every numeric-looking value is kept as text, and no method parses,
 * checks or derives anything; each accessor only stores or returns a field. Serializing an
 * instance also serializes detail, so that field's type must be Serializable whenever it is
 * non-null.
 */
package com.albetix.phone.bean;

import java.io.Serializable;

/**
 * With no declared serialVersionUID, the runtime derives one from the class structure. Adding,
 * removing or retyping a field changes it, and instances serialized before the change then fail to
 * deserialize.
 */
public class BetRecordBean2 implements Serializable {

    /**
     * total_money and totalMoney are distinct fields with their own accessors. Neither is filled
     * from the other, so a record can carry one and leave the other null.
     */
    private String total_money;
    /**
     * Like the other strings, this starts null and stays so unless its setter runs. Code reading
     * it must handle null before parsing.
     */
    private String total_profit;
    private String liveDividend;
    private String issue;
    private String state;
    private String stateString;
    private String tm;
    private String totalMoney;
    private String orderid;
    private String uid;
    private String liveuid;
    private String afterCoin;
    private String beforeCoin;
    private String totalZushu;
    private String lotteryName;
    private String lotteryType;
    private String way;
    /**
     * The only field that is not a String. getDetail returns this same reference, so changes made
     * through the returned object show up in this record.
     */
    private BetRecordBean2DetailBean detail;


    public String getAfterCoin() {
        return afterCoin;
    }

    public String getBeforeCoin() {
        return beforeCoin;
    }

    public BetRecordBean2DetailBean getDetail() {
        return detail;
    }

    public String getIssue() {
        return issue;
    }

    public String getLiveDividend() {
        return liveDividend;
    }

    public String getLiveuid() {
        return liveuid;
    }

    public String getLotteryName() {
        return lotteryName;
    }

    public String getLotteryType() {
        return lotteryType;
    }

    public String getOrderid() {
        return orderid;
    }

    public String getState() {
        return state;
    }

    public String getStateString() {
        return stateString;
    }

    public String getTm() {
        return tm;
    }

    public String getTotalMoney() {
        return totalMoney;
    }

    public String getTotalZushu() {
        return totalZushu;
    }

    public String getTotal_money() {
        return total_money;
    }

    public String getTotal_profit() {
        return total_profit;
    }

    public String getUid() {
        return uid;
    }

    public String getWay() {
        return way;
    }

    public void setAfterCoin(String afterCoin) {
        this.afterCoin = afterCoin;
    }

    public void setBeforeCoin(String beforeCoin) {
        this.beforeCoin = beforeCoin;
    }

    public void setDetail(BetRecordBean2DetailBean detail) {
        this.detail = detail;
    }

    public void setIssue(String issue) {
        this.issue = issue;
    }

    public void setLiveDividend(String liveDividend) {
        this.liveDividend = liveDividend;
    }

    public void setLiveuid(String liveuid) {
        this.liveuid = liveuid;
    }

    public void setLotteryName(String lotteryName) {
        this.lotteryName = lotteryName;
    }

    public void setLotteryType(String lotteryType) {
        this.lotteryType = lotteryType;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setStateString(String stateString) {
        this.stateString = stateString;
    }

    public void setTm(String tm) {
        this.tm = tm;
    }

    public void setTotalMoney(String totalMoney) {
        this.totalMoney = totalMoney;
    }

    public void setTotalZushu(String totalZushu) {
        this.totalZushu = totalZushu;
    }

    public void setTotal_money(String total_money) {
        this.total_money = total_money;
    }

    public void setTotal_profit(String total_profit) {
        this.total_profit = total_profit;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setWay(String way) {
        this.way = way;
    }
}
