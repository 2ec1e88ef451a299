/*
 * Holds one record with strings for type, vote, model, name, uid and gift details, plus an int
 * gift count and an int seconds value. getModel turns the stored model code into a display label
 * instead of returning the raw code.
 */
package com.albetix.phone.bean;

public class ControlPerson {

    private String type;
    private String vote;
    private String model;
    private int timeSeconds;
    private int giftCount;
    private String name;
    private String uid;
    private String giftIcon;
    private String giftName;
    private int order;

    /**
     * Switches on the code string. Codes "1" to "4" each choose their own label, and any other
     * code keeps the default label assigned first; for example, "3" gives the third case's label,
     * while "0" or "5" give the default. A null code makes the switch throw NullPointerException,
     * so getModel must not run before setModel has stored a non-null value.
     */
    private String modelToText(String model){
        String result = "轻度";

        switch (model){
            case "1":
                result = "重度";
                break;
            case "2":
                result = "烟火模式";
                break;
            case "3":
                result = "地狱模式";
                break;
            case "4":
                result = "波浪模式";
                break;
        }
        return result;
    }

    private int getOrder() {
        return order;
    }

    private void setOrder(int order) {
        this.order = order;
    }

    public int getGiftCount() {
        return giftCount;
    }

    public String getGiftIcon() {
        return giftIcon;
    }

    public String getGiftName() {
        return giftName;
    }

    /**
     * Returns the label, not the code passed to setModel, so the two do not round-trip. For
     * example, setModel("2") followed by getModel() yields the label for case "2".
     */
    public String getModel() {
        return modelToText(model);
    }

    public String getName() {
        return name;
    }

    public int getTimeSeconds() {
        return timeSeconds;
    }

    public String getType() {
        return type;
    }

    public String getUid() {
        return uid;
    }

    public String getVote() {
        return vote;
    }

    public void setGiftCount(int giftCount) {
        this.giftCount = giftCount;
    }

    public void setGiftIcon(String giftIcon) {
        this.giftIcon = giftIcon;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTimeSeconds(int timeSeconds) {
        this.timeSeconds = timeSeconds;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setVote(String vote) {
        this.vote = vote;
    }
}
