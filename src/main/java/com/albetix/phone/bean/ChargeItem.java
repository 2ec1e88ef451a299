package com.albetix.phone.bean;

/**
 * One item of a recharge package: its icon, name and count.
 */
public class ChargeItem {
    private String item_icon;
    private String item_name;
    private String item_num;

    public String getItem_icon() {
        return item_icon;
    }

    public String getItem_name() {
        return item_name;
    }

    public String getItem_num() {
        return item_num;
    }
}
