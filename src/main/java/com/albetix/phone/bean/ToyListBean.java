/*
 * Describes one item from a toy or gift list, bound from JSON by Gson, and some of its keys accept
 * alternate names. Besides the JSON fields it holds a selected flag for the list UI. Everything
 * else is plain getter and setter access.
 */
package com.albetix.phone.bean;

import com.google.gson.annotations.SerializedName;

public class ToyListBean {

    private int id;
    /**
     * Gson accepts giftname or name as the key here, and the same goes for needcoin or price and
     * for shocktime or duration below.
     */
    @SerializedName(alternate = "name", value = "giftname")
    private String giftname;
    @SerializedName(alternate = "price", value = "needcoin")
    private String needcoin;
    private String gifticon;
    /**
     * 持续时长
     */
    @SerializedName(alternate = "duration", value = "shocktime")
    private String shocktime;
    /**
     * Starts as an empty string rather than null, so getShocktype returns "" when the JSON leaves
     * the key out.
     */
    private String shocktype = "";
    private int type;
    private boolean sys;//是否系统
    private int mark;//标号
    /**
     * Selection state that starts false; Gson sets it only if the JSON has a selected key.
     */
    private boolean selected;

    public String getGifticon() {
        return gifticon;
    }

    public String getGiftname() {
        return giftname;
    }

    public int getId() {
        return id;
    }

    public int getMark() {
        return mark;
    }

    public String getNeedcoin() {
        return needcoin;
    }

    public String getShocktime() {
        return shocktime;
    }

    public String getShocktype() {
        return shocktype;
    }

    public int getType() {
        return type;
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean isSys() {
        return sys;
    }

    public void setGifticon(String gifticon) {
        this.gifticon = gifticon;
    }

    public void setGiftname(String giftname) {
        this.giftname = giftname;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMark(int mark) {
        this.mark = mark;
    }

    public void setNeedcoin(String needcoin) {
        this.needcoin = needcoin;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setShocktime(String shocktime) {
        this.shocktime = shocktime;
    }

    public void setShocktype(String shocktype) {
        this.shocktype = shocktype;
    }

    public void setSys(boolean sys) {
        this.sys = sys;
    }

    public void setType(int type) {
        this.type = type;
    }
}
