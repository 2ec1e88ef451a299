/*
 * Carries one menu entry's text, image, link and scheme as plain strings with no logic.
 */
package com.albetix.phone.bean;

/**
 * An entry of the user's menu (title, link and scheme) from the user's base info.
 */
public class UserItemBean {
    private String href;
    private String scheme;

    public String getHref() {
        return href;
    }

    public void setHref(String href) {
        this.href = href;
    }

    public String getScheme() {
        return scheme;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    /**
     * These fields are declared after the link accessors, but declaration order has no effect on
     * how the bean is filled or read.
     */
    private String name;
    private String thumb;
    private String desc;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
