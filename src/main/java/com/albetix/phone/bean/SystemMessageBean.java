/*
 * Plain data holder for one system message, with a getter and setter per field and no logic.
 */
package com.albetix.phone.bean;

/**
 * A system message: title, text and time, read or not.
 */
public class SystemMessageBean {
    private String id;
    private String title;
    private String content;
    /**
     * The time is kept as the String the service sends; nothing here parses or formats it.
     */
    private String addtime;
    /**
     * A primitive boolean, so a message whose flag is never set reads as unread.
     */
    private boolean is_read;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public boolean isIs_read() {
        return is_read;
    }

    public void setIs_read(boolean is_read) {
        this.is_read = is_read;
    }
}
