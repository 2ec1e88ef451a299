/*
 * Holds the logged-in user's profile for fastjson. Fields whose Java names differ from the
 * service's keys, user_nicename and lobby_server, are mapped by annotations on both the getter and
 * the setter, and the others match their keys directly. getVip never returns null.
 */
package com.albetix.phone.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * The logged-in user as User.getBaseInfo answers it.
 */
public class UserBean {
    private String id;
    private String userNiceName;
    private String avatar;
    /**
     * The balance is a String, so callers must parse it before any arithmetic.
     */
    private String coin;
    private String lobbyServer;
    private String notices;
    private Vip vip;

    /**
     * The user's VIP level; type 0 is none.
     */
    public static class Vip {
        private int type;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }

    /**
     * Never null: a user without VIP data has type 0.
     */
    public Vip getVip() {
        // When no Vip is set, each call returns a new Vip of type 0, so changes made to that
        // object are lost unless it is passed to setVip.
        return vip == null ? new Vip() : vip;
    }

    public void setVip(Vip vip) {
        this.vip = vip;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * The getter and the setter carry the same key so that reading and writing JSON use the same
     * name.
     */
    @JSONField(name = "user_nicename")
    public String getUserNiceName() {
        return userNiceName;
    }

    @JSONField(name = "user_nicename")
    public void setUserNiceName(String userNiceName) {
        this.userNiceName = userNiceName;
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

    /**
     * Both accessors carry the annotation, so the key is the same in both directions.
     */
    @JSONField(name = "lobby_server")
    public String getLobbyServer() {
        return lobbyServer;
    }

    @JSONField(name = "lobby_server")
    public void setLobbyServer(String lobbyServer) {
        this.lobbyServer = lobbyServer;
    }

    public String getNotices() {
        return notices;
    }

    public void setNotices(String notices) {
        this.notices = notices;
    }
}
