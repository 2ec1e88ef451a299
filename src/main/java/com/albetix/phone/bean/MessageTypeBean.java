/*
 * Plain data holder for one message-centre category, with a getter and setter for each field and
 * no logic or checks; the accessor names keep the snake_case field names as they stand.
 */
package com.albetix.phone.bean;

/**
 * One message category of the message centre: its title, icon, unread count and newest message.
 * display_type "social" marks the interactive kinds (comments, replies, likes).
 */
public class MessageTypeBean {
    private String type;
    private String title;
    private String icon;
    private String display_type;
    /**
     * A primitive int, so a count that is never set reads as 0, not null.
     */
    private int unread_count;
    /**
     * Stays null until set, so callers that read the newest message's fields should check it
     * first.
     */
    private MsgBean first_message;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getDisplay_type() {
        return display_type;
    }

    public void setDisplay_type(String display_type) {
        this.display_type = display_type;
    }

    public int getUnread_count() {
        return unread_count;
    }

    public void setUnread_count(int unread_count) {
        this.unread_count = unread_count;
    }

    public MsgBean getFirst_message() {
        return first_message;
    }

    public void setFirst_message(MsgBean first_message) {
        this.first_message = first_message;
    }
}
