/*
 * Plain data holder for one ranked user, with a getter and setter per field and no logic.
 */
package com.albetix.phone.bean;

/**
 * One user of the day's gift ranking.
 */
public class RankUserBean {
    private String uid;
    private String user_nicename;
    private String avatar;
    /**
     * The coin total is a String, so sorting or summing it needs parsing first; as text, "9" sorts
     * after "10".
     */
    private String coin;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUser_nicename() {
        return user_nicename;
    }

    public void setUser_nicename(String user_nicename) {
        this.user_nicename = user_nicename;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getCoin() {
        return coin;
    }

    public void setCoin(String coin) {
        this.coin = coin;
    }
}
