package com.albetix.phone.bean;

import com.albetix.phone.R;

/**
 * A chip placed on a bet area: its amount, area, the user who placed it and the view it flies
 * from (-1: from the user's own chip).
 */
public class GameChipBean {
    private int amount;
    private String area;
    private String uid;
    private int startViewIndex;
    private int resId;
    private int resId2;

    public int getAmount() {
        return amount;
    }

    /**
     * Picks the chip images from the amount, as ChipBean does.
     */
    public void setAmount(int amount) {
        this.amount = amount;
        ChipBean chip = new ChipBean();
        chip.setAmount(amount);
        resId = chip.getResId();
        resId2 = chip.getResId2();
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getStartViewIndex() {
        return startViewIndex;
    }

    public void setStartViewIndex(int startViewIndex) {
        this.startViewIndex = startViewIndex;
    }

    public int getResId() {
        return resId;
    }

    public int getResId2() {
        return resId2;
    }
}
