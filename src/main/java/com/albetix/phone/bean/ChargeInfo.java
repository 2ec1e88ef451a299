package com.albetix.phone.bean;

import java.util.List;

/**
 * A recharge package: the items it gives.
 */
public class ChargeInfo {
    private List<ChargeItem> item;

    public List<ChargeItem> getItem() {
        return item;
    }
}
