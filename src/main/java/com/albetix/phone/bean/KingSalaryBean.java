package com.albetix.phone.bean;

import java.util.List;

/**
 * User.getFengLuVIP's answer: the user's VIP level, the recharge at the level's start, now and at
 * the next level's start, the rule text and the rewards of each level.
 */
public class KingSalaryBean {
    private String level;
    private String leve_c_start;
    private String leve_c_cur;
    private String leve_c_end;
    private String rule;
    private List<WangzheVIPBean> list;

    public String getLevel() {
        return level;
    }

    public String getLeve_c_start() {
        return leve_c_start;
    }

    public String getLeve_c_cur() {
        return leve_c_cur;
    }

    public String getLeve_c_end() {
        return leve_c_end;
    }

    public String getRule() {
        return rule;
    }

    public List<WangzheVIPBean> getList() {
        return list;
    }
}
