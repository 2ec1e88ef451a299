/*
 * Maps one live room from JSON for two parsers. Gson reads fields and picks up user_nicename
 * through @SerializedName. fastjson goes through the accessors, where @JSONField maps
 * avatar_thumb, user_nicename, type_val, game_action, level_anchor and goodnum. Fields with no
 * annotation use their own names as keys, so lottery_name and live_region match their keys as
 * written.
 */
package com.albetix.phone.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.annotations.SerializedName;

/**
 * A live room as the live lists answer it.
 */
public class LiveBean {
    private String uid;
    private String avatar;
    /**
     * Only fastjson maps this to avatar_thumb, through the accessor annotations. Gson reads
     * fields, so it looks for the key avatarThumb, and a Gson-parsed room whose JSON has only
     * avatar_thumb leaves this null.
     */
    private String avatarThumb;
    /**
     * Gson takes this key from the field annotation and fastjson from the accessor annotations.
     * Both name user_nicename, so a renamed key must change in all three places.
     */
    @SerializedName("user_nicename")
    private String userNiceName;
    private String title;
    private String city;
    private String stream;
    private String pull;
    private String thumb;
    private String isvideo;
    /**
     * type is a primitive, so a missing key leaves 0. gameAction, levelAnchor and sex are Integer
     * and stay null, so unboxing them into an int without a null check throws
     * NullPointerException.
     */
    private int type;
    private String typeVal;
    private Integer gameAction;
    private Integer levelAnchor;
    private String goodNum;
    private String lottery_name;
    private String game;
    private Integer sex;
    private String nums;
    /**
     * pos, page and posFortransition are primitives and read 0 until a caller sets them.
     */
    private int pos;
    private int page;
    private int posFortransition;
    private boolean encryption;
    private boolean supportVibrator;
    /**
     * Defaults to false, so a room read without this key shows no red envelope.
     */
    private boolean have_red_envelope;
    private String live_region;
    private String live_region_icon;

    public int getPage() {
        return page;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    /**
     * The annotation sits on both the getter and the setter, so fastjson uses avatar_thumb for
     * writing and reading alike. Dropping one side would make the two directions use different key
     * names.
     */
    @JSONField(name = "avatar_thumb")
    public String getAvatarThumb() {
        return avatarThumb;
    }

    @JSONField(name = "avatar_thumb")
    public void setAvatarThumb(String avatarThumb) {
        this.avatarThumb = avatarThumb;
    }

    @JSONField(name = "user_nicename")
    public String getUserNiceName() {
        return userNiceName;
    }

    @JSONField(name = "user_nicename")
    public void setUserNiceName(String userNiceName) {
        this.userNiceName = userNiceName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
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

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getIsvideo() {
        return isvideo;
    }

    public void setIsvideo(String isvideo) {
        this.isvideo = isvideo;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @JSONField(name = "type_val")
    public String getTypeVal() {
        return typeVal;
    }

    @JSONField(name = "type_val")
    public void setTypeVal(String typeVal) {
        this.typeVal = typeVal;
    }

    @JSONField(name = "game_action")
    public Integer getGameAction() {
        return gameAction;
    }

    @JSONField(name = "game_action")
    public void setGameAction(Integer gameAction) {
        this.gameAction = gameAction;
    }

    @JSONField(name = "level_anchor")
    public Integer getLevelAnchor() {
        return levelAnchor;
    }

    @JSONField(name = "level_anchor")
    public void setLevelAnchor(Integer levelAnchor) {
        this.levelAnchor = levelAnchor;
    }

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

    public String getGame() {
        return game;
    }

    public void setGame(String game) {
        this.game = game;
    }

    /**
     * Returns null, not 0, when the key was absent.
     */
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

    public int getPos() {
        return pos;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setPosFortransition(int posFortransition) {
        this.posFortransition = posFortransition;
    }

    public void setEncryption(boolean encryption) {
        this.encryption = encryption;
    }

    public boolean getSupportVibrator() {
        return supportVibrator;
    }

    public void setSupportVibrator(boolean supportVibrator) {
        this.supportVibrator = supportVibrator;
    }

    public boolean isHave_red_envelope() {
        return have_red_envelope;
    }

    public void setHave_red_envelope(boolean have_red_envelope) {
        this.have_red_envelope = have_red_envelope;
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
}
