/*
 * Holds a user's profile summary as plain fields, each with a getter and a setter, and has no
 * logic; counts such as fans and follows are kept as the strings received.
 */
package com.albetix.phone.bean;

/**
 * A user's home page as User.getUserHome answers it.
 */
public class UserHomeBean {
    private String id;
    private String user_nicename;
    private String avatar;
    private String fans;
    private String follows;
    /**
     * The follow state stays a raw string, so callers compare its text themselves rather than
     * reading a boolean.
     */
    private String isattention;
    /**
     * Unlike the fields around it, this is a primitive int, so it reads 0 until set, never null.
     */
    private int isLive;
    /**
     * Total likes over the user's short videos, kept as a string like the other counts.
     */
    private String short_video_total_like_count;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getFans() {
        return fans;
    }

    public void setFans(String fans) {
        this.fans = fans;
    }

    public String getFollows() {
        return follows;
    }

    public void setFollows(String follows) {
        this.follows = follows;
    }

    public String getIsattention() {
        return isattention;
    }

    public void setIsattention(String isattention) {
        this.isattention = isattention;
    }

    public int getIsLive() {
        return isLive;
    }

    public void setIsLive(int isLive) {
        this.isLive = isLive;
    }

    public String getShort_video_total_like_count() {
        return short_video_total_like_count;
    }

    public void setShort_video_total_like_count(String short_video_total_like_count) {
        this.short_video_total_like_count = short_video_total_like_count;
    }
}
