/*
 * Holds one game's lottery type, name and logo as strings with plain accessors. lotteryType is
 * text, so comparing it with a number needs parsing first.
 */
package com.albetix.phone.bean;

/**
 * A game of the live room's game list.
 */
public class LotteryBean {
    private String lotteryType;
    private String name;
    private String logo;

    public String getLotteryType() {
        return lotteryType;
    }

    public void setLotteryType(String lotteryType) {
        this.lotteryType = lotteryType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }
}
