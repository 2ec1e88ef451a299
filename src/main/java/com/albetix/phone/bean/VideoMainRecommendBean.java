/*
 * Holds one recommended item of any kind as plain fields filled by Gson, each with a getter and a
 * setter. The one derived value is localeType: setLocaleType parses a class string into a kind
 * from 0 to 6, and getClassName turns that kind back into the name the short-video feed uses.
 * localeType is a primitive int, so it is 0, the short-video kind, until setLocaleType runs.
 */
package com.albetix.phone.bean;

/**
 * One item of a home recommend section; Gson fills it, so the fields carry the keys' names.
 */
public class VideoMainRecommendBean {
    private String id;
    private String uid;
    private String title;
    private String name;
    private String description;
    /**
     * type is a raw string from the service and is separate from localeType, which comes from the
     * section's class instead.
     */
    private String type;
    private String cover;
    private String cover_path;
    private String thumb;
    private String icon;
    private String avatar_thumb;
    private String user_nicename;
    private String browse_count;
    private String comments_count;
    private String likes_count;
    private String coin_cost;
    private String ticket_cost;
    private String created_at;
    private String updated_at;
    private String current_episodes;
    private String total_episodes;
    private String p_progress;
    private String filesize;
    /**
     * The encryption flag stays a raw string here; nothing in this class turns it into a boolean.
     */
    private String is_encrypted;
    private String is_vip;
    /**
     * isvideo, kindID and plat are kept as sent, with no parsing or checks.
     */
    private String isvideo;
    private String kindID;
    private String plat;
    private String url;
    private String show_type;
    private String status;
    private String screen_orientation;
    private String video_duration;
    private String people_count;
    private String nums;
    private String lottery_name;
    private String live_region;
    private String live_region_icon;
    /**
     * An int flag that reads 0 until set; this class never reads it itself.
     */
    private int have_red_envelope;
    /**
     * Primitive booleans that read false until set, so a false value can't be told apart from a
     * missing key.
     */
    private boolean supportVibrator;
    private boolean can_play;
    private boolean is_like;
    private boolean is_follow;
    private MetaBean meta;
    /**
     * The list type is fully qualified because this file imports nothing; the list is stored as
     * passed.
     */
    private java.util.List<TopicBean> topics;
    /**
     * Holds the kind parsed by setLocaleType; getClassName maps it back to a name.
     */
    private int localeType;

    public int getLocaleType() {
        return localeType;
    }

    /**
     * The item's kind from its section's class: 0 short video, 1 game, 2 long video, 3 lottery,
     * 4 live room, 5 marquee, 6 skit; anything else is 0.
     */
    public void setLocaleType(String className) {
        // Any failure to parse, including null or text such as "short_video", lands in the catch
        // and gives 0.
        try {
            // For example, "4" gives 4, a live room, and "6" gives 6, while " 3" with a leading
            // space throws and gives 0.
            int parsed = Integer.parseInt(className);
            // Numbers out of range fall back to 0: "7" and "-1" both give 0, so localeType always
            // stays within 0 to 6.
            localeType = parsed >= 0 && parsed <= 6 ? parsed : 0;
        } catch (Exception e) {
            // Catching Exception also covers the NumberFormatException that Integer.parseInt
            // throws for a null string.
            localeType = 0;
        }
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getCover_path() {
        return cover_path;
    }

    public void setCover_path(String cover_path) {
        this.cover_path = cover_path;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    /**
     * The field carries the key's name, avatar_thumb, so Gson needs no annotation to fill it.
     */
    public String getAvatar_thumb() {
        return avatar_thumb;
    }

    public void setAvatar_thumb(String avatar_thumb) {
        this.avatar_thumb = avatar_thumb;
    }

    public String getUser_nicename() {
        return user_nicename;
    }

    public void setUser_nicename(String user_nicename) {
        this.user_nicename = user_nicename;
    }

    public String getBrowse_count() {
        return browse_count;
    }

    public void setBrowse_count(String browse_count) {
        this.browse_count = browse_count;
    }

    public String getComments_count() {
        return comments_count;
    }

    public void setComments_count(String comments_count) {
        this.comments_count = comments_count;
    }

    public String getLikes_count() {
        return likes_count;
    }

    public void setLikes_count(String likes_count) {
        this.likes_count = likes_count;
    }

    public String getCoin_cost() {
        return coin_cost;
    }

    public void setCoin_cost(String coin_cost) {
        this.coin_cost = coin_cost;
    }

    public String getTicket_cost() {
        return ticket_cost;
    }

    public void setTicket_cost(String ticket_cost) {
        this.ticket_cost = ticket_cost;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public String getCurrent_episodes() {
        return current_episodes;
    }

    public void setCurrent_episodes(String current_episodes) {
        this.current_episodes = current_episodes;
    }

    public String getTotal_episodes() {
        return total_episodes;
    }

    public void setTotal_episodes(String total_episodes) {
        this.total_episodes = total_episodes;
    }

    public String getP_progress() {
        return p_progress;
    }

    public void setP_progress(String p_progress) {
        this.p_progress = p_progress;
    }

    public String getFilesize() {
        return filesize;
    }

    public void setFilesize(String filesize) {
        this.filesize = filesize;
    }

    /**
     * Returns the raw flag text, not a boolean.
     */
    public String getIs_encrypted() {
        return is_encrypted;
    }

    public void setIs_encrypted(String is_encrypted) {
        this.is_encrypted = is_encrypted;
    }

    public String getIs_vip() {
        return is_vip;
    }

    public void setIs_vip(String is_vip) {
        this.is_vip = is_vip;
    }

    public String getIsvideo() {
        return isvideo;
    }

    public void setIsvideo(String isvideo) {
        this.isvideo = isvideo;
    }

    public String getKindID() {
        return kindID;
    }

    public void setKindID(String kindID) {
        this.kindID = kindID;
    }

    public String getPlat() {
        return plat;
    }

    public void setPlat(String plat) {
        this.plat = plat;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getShow_type() {
        return show_type;
    }

    public void setShow_type(String show_type) {
        this.show_type = show_type;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getScreen_orientation() {
        return screen_orientation;
    }

    public void setScreen_orientation(String screen_orientation) {
        this.screen_orientation = screen_orientation;
    }

    public String getVideo_duration() {
        return video_duration;
    }

    public void setVideo_duration(String video_duration) {
        this.video_duration = video_duration;
    }

    public String getPeople_count() {
        return people_count;
    }

    public void setPeople_count(String people_count) {
        this.people_count = people_count;
    }

    public String getNums() {
        return nums;
    }

    public void setNums(String nums) {
        this.nums = nums;
    }

    public String getLottery_name() {
        return lottery_name;
    }

    public void setLottery_name(String lottery_name) {
        this.lottery_name = lottery_name;
    }

    public String getLive_region() {
        return live_region;
    }

    public void setLive_region(String live_region) {
        this.live_region = live_region;
    }

    public String getLive_region_icon() {
        return live_region_icon;
    }

    public void setLive_region_icon(String live_region_icon) {
        this.live_region_icon = live_region_icon;
    }

    public int getHave_red_envelope() {
        return have_red_envelope;
    }

    public void setHave_red_envelope(int have_red_envelope) {
        this.have_red_envelope = have_red_envelope;
    }

    /**
     * A boolean getter with the get prefix, unlike isCan_play and isIs_like below.
     */
    public boolean getSupportVibrator() {
        return supportVibrator;
    }

    public void setSupportVibrator(boolean supportVibrator) {
        this.supportVibrator = supportVibrator;
    }

    public boolean isCan_play() {
        return can_play;
    }

    public void setCan_play(boolean can_play) {
        this.can_play = can_play;
    }

    public boolean isIs_like() {
        return is_like;
    }

    public void setIs_like(boolean is_like) {
        this.is_like = is_like;
    }

    public boolean isIs_follow() {
        return is_follow;
    }

    public void setIs_follow(boolean is_follow) {
        this.is_follow = is_follow;
    }

    public MetaBean getMeta() {
        return meta;
    }

    public void setMeta(MetaBean meta) {
        this.meta = meta;
    }

    /**
     * Returns the stored list itself, not a copy.
     */
    public java.util.List<TopicBean> getTopics() {
        return topics;
    }

    public void setTopics(java.util.List<TopicBean> topics) {
        this.topics = topics;
    }

    /**
     * The kind of media, as the short-video feed names it: "short_video" for a short video (locale
     * type 0).
     */
    public String getClassName() {
        // Only 0 maps to a name; other kinds come back as their digits, so 4 gives "4". Passing
        // the result back to setLocaleType gives the same kind: "short_video" fails to parse and
        // gives 0, and "4" gives 4.
        return localeType == 0 ? "short_video" : String.valueOf(localeType);
    }
}
