/*
 * Pairs a feed user with that user's videos in two plain fields. Each setter stores the reference
 * it is given, so a list passed in stays shared with the caller and later changes to it show
 * through this bean. The nested User type holds the profile text and two flags, and every field
 * here stays null or false until set.
 */
package com.albetix.phone.bean;

import java.util.List;

/**
 * One user of the following feed: the user and the user's latest videos.
 */
public class FollowBean {
    private User user;
    private List<VideoBean> videos;

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public List<VideoBean> getVideos() {
        return videos;
    }

    public void setVideos(List<VideoBean> videos) {
        this.videos = videos;
    }

    /**
     * User is a static nested class, so it can be built on its own without an enclosing
     * FollowBean. Its counts are kept as strings, so changing one (for example adding a like)
     * means parsing it to a number and writing it back as text.
     */
    public static class User {
        private String uid;
        private String nickname;
        private String avatar;
        private String like_count;
        private String fans_count;
        private String follow_count;
        /**
         * Both flags are primitives and default to false, so a user read without them counts as
         * neither followed nor suggested.
         */
        private boolean is_followed;
        // A user the feed suggests, not one that is followed.
        private boolean is_recommend;

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getLike_count() {
            return like_count;
        }

        public void setLike_count(String like_count) {
            this.like_count = like_count;
        }

        public String getFans_count() {
            return fans_count;
        }

        public void setFans_count(String fans_count) {
            this.fans_count = fans_count;
        }

        public String getFollow_count() {
            return follow_count;
        }

        public void setFollow_count(String follow_count) {
            this.follow_count = follow_count;
        }

        public boolean isIs_followed() {
            return is_followed;
        }

        public void setIs_followed(boolean is_followed) {
            this.is_followed = is_followed;
        }

        public boolean isIs_recommend() {
            return is_recommend;
        }

        public void setIs_recommend(boolean is_recommend) {
            this.is_recommend = is_recommend;
        }
    }
}
