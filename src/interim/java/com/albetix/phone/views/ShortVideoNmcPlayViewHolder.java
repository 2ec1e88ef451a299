package com.albetix.phone.views;

/**
 * Interim stand-in for the first commit's ShortVideoNmcPlayViewHolder (a short video's player
 * page) while that file is pending: the follow state the profile page hands back to it. Built only
 * while the first-commit file is on the pending list.
 */
public class ShortVideoNmcPlayViewHolder {
    public String follow = "";

    public void showIsFollow(boolean isFollow) {
        follow = isFollow ? "1" : "0";
    }
}
