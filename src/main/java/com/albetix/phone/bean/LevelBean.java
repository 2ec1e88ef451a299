/*
 * Holds a level id and its badge thumb as two strings, both null until set.
 */
package com.albetix.phone.bean;

/**
 * A user or anchor level and its badge.
 */
public class LevelBean {
    private String levelid;
    private String thumb;

    public String getLevelid() {
        return levelid;
    }

    public void setLevelid(String levelid) {
        this.levelid = levelid;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }
}
