/*
 * Describes one selectable option in a lottery list: display text, a value, money and amount
 * counts, a tag, and flags for selection and for whether the row is a title. Options compare equal
 * by title and value. clone gives a shallow copy, so a caller can edit a duplicate's primitive
 * fields without touching the original.
 */
package com.albetix.phone.bean;

import com.albetix.phone.gamecenter.ItemTypesInfo;

public class LotteryOptionBean implements Cloneable{
    public boolean isSelected;
    private int sort;
    private String title;
    private String value;

    private String st;
    private String stTitle;
    private String desc;
    private int money;
    private int tag; //加减重置
    private int amount;

    /**
     * ADD, MIN and RESET hold the codes 1, 2 and 3, named after the add, subtract and reset cases
     * in the tag comment.
     */
    public static int ADD = 1;

    public static int MIN = 2;

    public static int RESET = 3;


    /**
     * Object.clone copies every field value, so type and extData still point at the same objects
     * as the source. The cast holds because clone keeps the runtime class.
     */
    @Override
    public LotteryOptionBean clone() throws CloneNotSupportedException {
        return (LotteryOptionBean) super.clone();
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    // 标题的标识 false非标题 true标题
    private boolean isTitle = false;

    public ItemTypesInfo type;

    public Object extData;

    public void setTag(int tag) {
        this.tag = tag;
    }

    public int getTag() {
        return tag;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    public int getMoney() {
        return money;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public int getSort() {
        return sort;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public void setSt(String st) {
        this.st = st;
    }

    public String getSt() {
        return st;
    }

    public void setStTitle(String stTitle) {
        this.stTitle = stTitle;
    }

    public String getStTitle() {
        return stTitle;
    }


    public void setIsTitle(boolean isTitle) {
        this.isTitle = isTitle;
    }

    public boolean getIsTitle() {
        return isTitle;
    }

    /**
     * Two options are equal when both title and value match by String.equals. The instanceof check
     * also rejects null and other types.
     */
    @Override
    public boolean equals(Object object) {
        if (!(object instanceof LotteryOptionBean)){
            return false;
        }
        if (object == this){
            return true;
        }

        LotteryOptionBean bean = (LotteryOptionBean)object;

        return title.equals(bean.getTitle()) && value.equals(bean.getValue());
    }

    /**
     * Uses only the title's length, so equal options, which share a title, always hash alike.
     * Different titles of the same length, such as "ab" and "cd", share a bucket.
     */
    @Override
    public int hashCode() {
        return title.length();
    }

    @Override
    public String toString() {
        return "LotteryOptionBean{" +
                "isSelected=" + isSelected +
                ", sort=" + sort +
                ", title='" + title + '\'' +
                ", value='" + value + '\'' +
                ", st='" + st + '\'' +
                ", stTitle='" + stTitle + '\'' +
                ", desc='" + desc + '\'' +
                ", money=" + money +
                ", tag=" + tag +
                ", amount=" + amount +
                ", isTitle=" + isTitle +
                ", type=" + type +
                ", extData=" + extData +
                '}';
    }
}
