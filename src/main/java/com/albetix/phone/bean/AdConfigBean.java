/*
 * Holds one ad configuration record as a set of string fields, each read and written through plain
 * accessors. getName derives a bare file name from src instead of returning a stored value.
 */
package com.albetix.phone.bean;

public class AdConfigBean {

    private String jump_type;
    private String jump_url;
    private String stand_time;
    private String src;
    private String src_type;
    private String asset;
    private String asset_type;
    private String type;
    private String desc;
    private String plat;
    private String kindID;
    private String dump_url;

    public String getAsset() {
        return asset;
    }

    public String getAsset_type() {
        return asset_type;
    }

    public String getDesc() {
        return desc;
    }

    public String getDump_url() {
        return dump_url;
    }

    public String getJump_type() {
        return jump_type;
    }

    public String getJump_url() {
        return jump_url;
    }

    public String getKindID() {
        return kindID;
    }

    // File name of src, without directory and extension
    public String getName() {
        // Takes the text between the last '/' and the last '.'. For src "a/b/banner.png", index1
        // is 3, index2 is 10, and the result is "banner". With no '/', index1 is -1, so the name
        // starts at the beginning of src.
        int index1 = src.lastIndexOf('/');
        int index2 = src.lastIndexOf('.');
        // A null src throws NullPointerException above. With no '.', index2 is -1, and a '.' that
        // sits before the last '/' makes index2 smaller than index1 + 1; both make substring throw
        // StringIndexOutOfBoundsException. For example, "a.b/c" gives substring(4, 1).
        String name = src.substring(index1 + 1, index2);
        return name;
    }

    public String getPlat() {
        return plat;
    }

    public String getSrc() {
        return src;
    }

    public String getSrc_type() {
        return src_type;
    }

    public String getStand_time() {
        return stand_time;
    }

    public String getType() {
        return type;
    }

    public void setAsset(String asset) {
        this.asset = asset;
    }

    public void setAsset_type(String asset_type) {
        this.asset_type = asset_type;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setDump_url(String dump_url) {
        this.dump_url = dump_url;
    }

    public void setJump_type(String jump_type) {
        this.jump_type = jump_type;
    }

    public void setJump_url(String jump_url) {
        this.jump_url = jump_url;
    }

    public void setKindID(String kindID) {
        this.kindID = kindID;
    }

    public void setPlat(String plat) {
        this.plat = plat;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public void setSrc_type(String src_type) {
        this.src_type = src_type;
    }

    public void setStand_time(String stand_time) {
        this.stand_time = stand_time;
    }

    public void setType(String type) {
        this.type = type;
    }
}
