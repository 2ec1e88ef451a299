/*
 * Tags each home follow item with a Type. title, more, follow and live are separate fields, and
 * setting one never clears the others, so an item can hold both a follow and a live bean.
 */
package com.albetix.phone.bean;

public class HomeFollowDataBean {

    private String title;
    private String more;
    private Type type;
    private LiveBean follow;
    private LiveBean live;

    public LiveBean getFollow() {
        return follow;
    }

    public LiveBean getLive() {
        return live;
    }

    public String getMore() {
        return more;
    }

    public String getTitle() {
        return title;
    }

    public Type getType() {
        return type;
    }

    public void setFollow(LiveBean follow) {
        this.follow = follow;
    }

    public void setLive(LiveBean live) {
        this.live = live;
    }

    public void setMore(String more) {
        this.more = more;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(Type type) {
        this.type = type;
    }

    /**
     * Four kinds in declared order, so ordinal() runs from 0 for TypeTitle to 3 for TypeLive. The
     * type field stays null until setType runs.
     */
    public enum Type {
        TypeTitle,
        TypeNoData,
        TypeFollow,
        TypeLive
    }
}
