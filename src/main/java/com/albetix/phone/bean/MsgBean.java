package com.albetix.phone.bean;

/**
 * An interactive message: type "1" a like of a comment, "2" a reply, "3" a like of a video,
 * "4" a new video of a followed author; it names the sender, the video and the comment.
 */
public class MsgBean {
    private String id;
    private String type;
    private String name;
    private String avater;
    private String content;
    private String coverPath;
    private String addtime;
    private String video_id;
    private String comment_id;
    private String from_uid;
    private boolean is_read;
    private boolean is_like;

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getAvater() {
        return avater;
    }

    public String getContent() {
        return content;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public String getAddtime() {
        return addtime;
    }

    public String getVideo_id() {
        return video_id;
    }

    public String getComment_id() {
        return comment_id;
    }

    public String getFrom_uid() {
        return from_uid;
    }

    public boolean isIs_read() {
        return is_read;
    }

    public void setIs_read(boolean is_read) {
        this.is_read = is_read;
    }

    public boolean isIs_like() {
        return is_like;
    }

    public void setIs_like(boolean is_like) {
        this.is_like = is_like;
    }
}
