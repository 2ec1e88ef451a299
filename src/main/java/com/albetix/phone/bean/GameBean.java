/*
 * Holds a game's id, name, icon and url as four strings with plain accessors. No field is checked,
 * so each one may be null while unset and callers must handle that case.
 */
package com.albetix.phone.bean;

/**
 * A game shown beside long videos.
 */
public class GameBean {
    private String id;
    private String name;
    private String icon;
    private String url;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
