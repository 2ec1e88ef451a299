/*
 * Plain mutable holder for one VIP tier row: a level, a cumulative charge and three reward values,
 * all Strings with bare getters and setters.
 */
package com.albetix.phone.bean;

public class WangzheVIPBean {

    private String level;//VIP等级
    private String c_charge;//累计充值
    /**
     * The three reward fields are raw text; nothing here parses or checks them, so numeric use
     * needs a parse by the caller.
     */
    private String month_reward;
    private String week_reward;
    private String levelup_reward;

    public String getC_charge() {
        return c_charge;
    }

    public String getLevel() {
        return level;
    }

    public String getLevelup_reward() {
        return levelup_reward;
    }

    public String getMonth_reward() {
        return month_reward;
    }

    public String getWeek_reward() {
        return week_reward;
    }

    public void setC_charge(String c_charge) {
        this.c_charge = c_charge;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setLevelup_reward(String levelup_reward) {
        this.levelup_reward = levelup_reward;
    }

    public void setMonth_reward(String month_reward) {
        this.month_reward = month_reward;
    }

    public void setWeek_reward(String week_reward) {
        this.week_reward = week_reward;
    }
}
