package com.albetix.phone.bean;

/**
 * A notice shown at the home screen's start: title and HTML content; type "0" notices are shown
 * together in one dialog, the others one by one.
 */
public class NoticeBean {
    private String title;
    private String content;
    private String type;
    private boolean checked;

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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
