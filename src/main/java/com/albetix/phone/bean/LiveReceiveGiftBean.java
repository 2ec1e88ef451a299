/*
 * Carries one received gift in plain fields with accessors and no checks. swftime and expireTime
 * stay strings, so a caller working out how long the gift runs must parse them first.
 */
package com.albetix.phone.bean;

/**
 * A gift that commands the anchor's toy (gif 1) or asks a command (gif 2): who sent it and how long it runs (swftime, seconds; expireTime, epoch seconds or -1).
 */
public class LiveReceiveGiftBean {
    private String uid;
    private String avatar;
    private String userNiceName;
    private String giftId;
    private String giftName;
    /**
     * giftCount, gif and gitType are primitives and read 0 when unset, so a gif of 0 is neither of
     * the two modes the class names.
     */
    private int giftCount;
    private int gif;
    private int gitType;
    private String swftime;
    /**
     * Stored as text, so parse it before any numeric check. For example, "-1" must become the
     * number -1 before it is compared with the current epoch seconds; otherwise the check is a
     * string comparison.
     */
    private String expireTime;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getUserNiceName() {
        return userNiceName;
    }

    public void setUserNiceName(String userNiceName) {
        this.userNiceName = userNiceName;
    }

    public String getGiftId() {
        return giftId;
    }

    public void setGiftId(String giftId) {
        this.giftId = giftId;
    }

    public String getGiftName() {
        return giftName;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public int getGiftCount() {
        return giftCount;
    }

    public void setGiftCount(int giftCount) {
        this.giftCount = giftCount;
    }

    public int getGif() {
        return gif;
    }

    public void setGif(int gif) {
        this.gif = gif;
    }

    public int getGitType() {
        return gitType;
    }

    public void setGitType(int gitType) {
        this.gitType = gitType;
    }

    public String getSwftime() {
        return swftime;
    }

    public void setSwftime(String swftime) {
        this.swftime = swftime;
    }

    public String getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }
}
