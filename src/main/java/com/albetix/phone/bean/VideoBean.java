/*
 * Models one playable item from the video services as a flat set of fields with accessors, plus a
 * few derived reads for the encryption flag and key. Parcelable is done by turning the whole
 * object into one fastjson string and parsing it back, with field-based configs on both sides, so
 * the fields themselves, not the accessors, decide what is written and read. The nested MetaBean,
 * TopicBean and VideoBean lists ride inside that same string. Writing and reading must use
 * matching configs, because the parcel carries nothing but this one string.
 */
package com.albetix.phone.bean;

import com.alibaba.fastjson.annotation.JSONField;
import android.os.Parcel;
import android.os.Parcelable;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.ParserConfig;
import com.alibaba.fastjson.serializer.SerializeConfig;
import java.util.List;

/**
 * A short video, skit episode or movie as the video services answer it. It travels in intents as its JSON.
 */
public class VideoBean implements Parcelable {
    /**
     * Most ids and counts below are strings as the services send them; callers parse them when
     * they need numbers.
     */
    private String id;
    private String uid;
    private String title;
    private String name;
    private String desc;
    private String description;
    private String avatar;
    private String avatarThumb;
    private String city;
    private String user_avatar;
    private String user_name;
    private String user_nicename;
    private String cover;
    private String cover_path;
    private String thumb;
    private String video_url;
    private String video_type;
    private String video_duration;
    private String coin_cost;
    private String ticket_cost;
    private String comments_count;
    private String likes_count;
    private String browse_count;
    private String total_browse;
    private String created_at;
    private String updated_at;
    private String current_episodes;
    private String total_episodes;
    /**
     * p_progress and progress are separate strings; progress has a setter but no getter in this
     * class.
     */
    private String p_progress;
    private String progress;
    private String over;
    private String skit_id;
    private String filesize;
    /**
     * Raw encryption flag, read by isEncryption, where only the exact text "1" counts as
     * encrypted.
     */
    private String is_encrypted;
    private String encrypted_key;
    private String is_vip;
    private String status;
    private String screen_orientation;
    private String stream;
    private String pull;
    /**
     * Named typeVal here; the annotated accessors below bind it to the key type_val.
     */
    private String typeVal;
    private String game;
    /**
     * Integer rather than int, so a missing value can stay null instead of becoming 0; unboxing a
     * null here into an int would throw.
     */
    private Integer gameAction;
    private Integer levelAnchor;
    private String goodNum;
    private String lottery_name;
    private Integer sex;
    private String nums;
    /**
     * The primitive ints from here down read 0 until set, so 0 can't be told apart from an absent
     * value.
     */
    private int episode_number;
    private int preview_duration;
    private int locateType;
    private int layoutType;
    private int page;
    /**
     * Stored and returned as the same array rather than a copy, so a change made by any holder
     * shows in this bean.
     */
    private int[] size;
    /**
     * The primitive booleans read false until set.
     */
    private boolean is_favorite;
    private boolean is_follow;
    private boolean is_like;
    private boolean can_play;
    private MetaBean meta;
    private List<TopicBean> topics;
    /**
     * Episodes nested as full VideoBeans; in a parcel they travel inside the parent's one JSON
     * string, not as separate parcelables.
     */
    private List<VideoBean> cate_skit_list;

    // Field based, so every field travels, whether or not it has a getter.
    private static final SerializeConfig PARCEL_OUT = new SerializeConfig(true);
    /**
     * Paired with PARCEL_OUT: both are built with the field-based flag, so what writeToParcel
     * writes by field, createFromParcel reads back by field.
     */
    private static final ParserConfig PARCEL_IN = new ParserConfig(true);

    /**
     * Android rebuilds a VideoBean from a parcel through this creator, which must read exactly
     * what writeToParcel wrote.
     */
    public static final Creator<VideoBean> CREATOR = new Creator<VideoBean>() {
        @Override
        public VideoBean createFromParcel(Parcel in) {
            // Reads the single string that writeToParcel wrote and parses it into a new VideoBean
            // with the field-based reader; the nested lists are rebuilt from the same text.
            return JSON.parseObject(in.readString(), VideoBean.class, PARCEL_IN);
        }

        @Override
        public VideoBean[] newArray(int size) {
            // Only allocates the array; Android fills its slots.
            return new VideoBean[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 because the parcel holds only one string and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the whole bean as one JSON string; for example, a bean with only id "7" set
        // becomes a string holding "id":"7" together with the primitive fields at 0 or false,
        // which createFromParcel parses back.
        dest.writeString(JSON.toJSONString(this, PARCEL_OUT));
    }

    /**
     * Returns the same is_like field as getIs_like below.
     */
    public boolean isIs_like() {
        return is_like;
    }

    /**
     * Encrypted when the service marks it with "1".
     */
    public boolean isEncryption() {
        // The literal is the receiver, so a null flag gives false without throwing, as do "0",
        // "true" and any other text but "1".
        return "1".equals(is_encrypted);
    }

    /**
     * Returns the same field as getEncrypted_key.
     */
    public String getEncryptedKey() {
        return encrypted_key;
    }

    /**
     * The key, or "" when there is none.
     */
    public String getOrEncrypted_key() {
        // A null key gives "" so callers can use the result without a null check; any key that is
        // set, even a blank one, comes back unchanged.
        return encrypted_key == null ? "" : encrypted_key;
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

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    /**
     * The annotation on both accessors binds this property to the JSON key avatar_thumb.
     */
    @JSONField(name = "avatar_thumb")
    public String getAvatarThumb() {
        return avatarThumb;
    }

    @JSONField(name = "avatar_thumb")
    public void setAvatarThumb(String avatarThumb) {
        this.avatarThumb = avatarThumb;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getUser_avatar() {
        return user_avatar;
    }

    public void setUser_avatar(String user_avatar) {
        this.user_avatar = user_avatar;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getUser_nicename() {
        return user_nicename;
    }

    public void setUser_nicename(String user_nicename) {
        this.user_nicename = user_nicename;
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

    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    /**
     * Despite the capital T in its name, this getter and setVideo_type both use the video_type
     * field.
     */
    public String getVideo_Type() {
        return video_type;
    }

    public void setVideo_type(String video_type) {
        this.video_type = video_type;
    }

    public String getVideo_duration() {
        return video_duration;
    }

    public void setVideo_duration(String video_duration) {
        this.video_duration = video_duration;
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

    public String getBrowse_count() {
        return browse_count;
    }

    public void setBrowse_count(String browse_count) {
        this.browse_count = browse_count;
    }

    public String getTotal_browse() {
        return total_browse;
    }

    public void setTotal_browse(String total_browse) {
        this.total_browse = total_browse;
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

    public void setProgress(String progress) {
        this.progress = progress;
    }

    public String getOver() {
        return over;
    }

    public void setOver(String over) {
        this.over = over;
    }

    public String getSkit_id() {
        return skit_id;
    }

    public void setSkit_id(String skit_id) {
        this.skit_id = skit_id;
    }

    public String getFilesize() {
        return filesize;
    }

    public void setFilesize(String filesize) {
        this.filesize = filesize;
    }

    public void setIs_encrypted(String is_encrypted) {
        this.is_encrypted = is_encrypted;
    }

    public String getEncrypted_key() {
        return encrypted_key;
    }

    public void setEncrypted_key(String encrypted_key) {
        this.encrypted_key = encrypted_key;
    }

    public String getIs_vip() {
        return is_vip;
    }

    public void setIs_vip(String is_vip) {
        this.is_vip = is_vip;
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

    public String getStream() {
        return stream;
    }

    public void setStream(String stream) {
        this.stream = stream;
    }

    public String getPull() {
        return pull;
    }

    public void setPull(String pull) {
        this.pull = pull;
    }

    @JSONField(name = "type_val")
    public String getTypeVal() {
        return typeVal;
    }

    @JSONField(name = "type_val")
    public void setTypeVal(String typeVal) {
        this.typeVal = typeVal;
    }

    public String getGame() {
        return game;
    }

    public void setGame(String game) {
        this.game = game;
    }

    /**
     * Bound to the key game_action; as an Integer it may be null.
     */
    @JSONField(name = "game_action")
    public Integer getGameAction() {
        return gameAction;
    }

    @JSONField(name = "game_action")
    public void setGameAction(Integer gameAction) {
        this.gameAction = gameAction;
    }

    /**
     * Bound to the key level_anchor; also an Integer that may be null.
     */
    @JSONField(name = "level_anchor")
    public Integer getLevelAnchor() {
        return levelAnchor;
    }

    @JSONField(name = "level_anchor")
    public void setLevelAnchor(Integer levelAnchor) {
        this.levelAnchor = levelAnchor;
    }

    /**
     * Bound to the key goodnum, all lower case, while the field is goodNum.
     */
    @JSONField(name = "goodnum")
    public String getGoodNum() {
        return goodNum;
    }

    @JSONField(name = "goodnum")
    public void setGoodNum(String goodNum) {
        this.goodNum = goodNum;
    }

    public String getLottery_name() {
        return lottery_name;
    }

    public void setLottery_name(String lottery_name) {
        this.lottery_name = lottery_name;
    }

    public Integer getSex() {
        return sex;
    }

    public void setSex(Integer sex) {
        this.sex = sex;
    }

    public String getNums() {
        return nums;
    }

    public void setNums(String nums) {
        this.nums = nums;
    }

    public int getEpisode_number() {
        return episode_number;
    }

    public void setEpisode_number(int episode_number) {
        this.episode_number = episode_number;
    }

    public int getPreview_duration() {
        return preview_duration;
    }

    public void setPreview_duration(int preview_duration) {
        this.preview_duration = preview_duration;
    }

    public int getLocateType() {
        return locateType;
    }

    public void setLocateType(int locateType) {
        this.locateType = locateType;
    }

    public void setLayoutType(int layoutType) {
        this.layoutType = layoutType;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int[] getSize() {
        return size;
    }

    public void setSize(int[] size) {
        this.size = size;
    }

    /**
     * The boolean getters here use the getIs_ prefix, while isCan_play and isIs_like use is; each
     * returns its plain field.
     */
    public boolean getIs_favorite() {
        return is_favorite;
    }

    public void setIs_favorite(boolean is_favorite) {
        this.is_favorite = is_favorite;
    }

    public boolean getIs_follow() {
        return is_follow;
    }

    public void setIs_follow(boolean is_follow) {
        this.is_follow = is_follow;
    }

    public boolean getIs_like() {
        return is_like;
    }

    public void setIs_like(boolean is_like) {
        this.is_like = is_like;
    }

    public boolean isCan_play() {
        return can_play;
    }

    public void setCan_play(boolean can_play) {
        this.can_play = can_play;
    }

    public MetaBean getMeta() {
        return meta;
    }

    public void setMeta(MetaBean meta) {
        this.meta = meta;
    }

    public List<TopicBean> getTopics() {
        return topics;
    }

    public void setTopics(List<TopicBean> topics) {
        this.topics = topics;
    }

    /**
     * The list is kept as passed, not copied.
     */
    public void setCate_skit_list(List<VideoBean> cate_skit_list) {
        this.cate_skit_list = cate_skit_list;
    }

    public List<VideoBean> getCate_skit_list() {
        return cate_skit_list;
    }
}
