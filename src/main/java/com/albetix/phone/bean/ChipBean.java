/*
 * Describes one chip. Setting its amount also picks two drawable resource ids, while two separate
 * boolean flags, isSelect and selected, each track a selection state.
 */
package com.albetix.phone.bean;

import com.albetix.phone.R;

public class ChipBean {

    private boolean isSelect = false;
    private int resId;
    private int resId2;
    private int amount;
    /**
     * Independent of isSelect: each flag has its own getter and setter, and neither updates the
     * other.
     */
    private boolean selected = false;

    public int getAmount() {
        return amount;
    }

    public int getResId() {
        return resId;
    }

    public int getResId2() {
        return resId2;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * Amounts 2, 10, 100, 200, 500 and 1000 each get their own ic_chip_N and ic_chipnew_N pair,
     * with N from 1 to 6. Any other value, such as 50 or 0, falls to pair 7. Until setAmount runs,
     * resId and resId2 stay 0.
     */
    public void setAmount(int amount) {
        this.amount = amount;
        if (amount == 2) {
            resId = R.mipmap.ic_chip_1;
            resId2 = R.mipmap.ic_chipnew_1;
        } else if (amount == 10) {
            resId = R.mipmap.ic_chip_2;
            resId2 = R.mipmap.ic_chipnew_2;
        } else if (amount == 100) {
            resId = R.mipmap.ic_chip_3;
            resId2 = R.mipmap.ic_chipnew_3;
        } else if (amount == 200) {
            resId = R.mipmap.ic_chip_4;
            resId2 = R.mipmap.ic_chipnew_4;
        } else if (amount == 500) {
            resId = R.mipmap.ic_chip_5;
            resId2 = R.mipmap.ic_chipnew_5;
        } else if (amount == 1000) {
            resId = R.mipmap.ic_chip_6;
            resId2 = R.mipmap.ic_chipnew_6;
        } else {
            resId = R.mipmap.ic_chip_7;
            resId2 = R.mipmap.ic_chipnew_7;
        }
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

}
