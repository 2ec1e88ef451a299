package com.albetix.phone.bean;

import java.util.List;

/**
 * User.getRebateRules's answer: the rules and their description (html).
 */
public class RebateRuleBean {
    private String rebate_rule_desc;
    private List<RebateRuleItemBean> rebate_rules;

    public String getRebate_rule_desc() {
        return rebate_rule_desc;
    }

    public List<RebateRuleItemBean> getRebate_rules() {
        return rebate_rules;
    }
}
