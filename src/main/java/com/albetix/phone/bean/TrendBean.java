package com.albetix.phone.bean;

/**
 * A cell of a trend grid: its circle, the number written in it, whether it is a tie ("he"), and
 * whether it blinks as the newest.
 */
public class TrendBean {
    private final int resId;
    private final String num;
    private final boolean he;
    private boolean animate;

    public TrendBean(int resId, String num, boolean he) {
        this.resId = resId;
        this.num = num;
        this.he = he;
    }

    public int getResId() {
        return resId;
    }

    public String getNum() {
        return num;
    }

    public boolean isHe() {
        return he;
    }

    public boolean isAnimate() {
        return animate;
    }

    public void setAnimate(boolean animate) {
        this.animate = animate;
    }
}
