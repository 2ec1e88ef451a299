/*
 * Maps the configuration's snake_case JSON keys onto camelCase properties through fastjson
 * @JSONField on each getter and setter pair. version carries no annotation, so it binds under its
 * own name.
 */
package com.albetix.phone.bean;

import com.alibaba.fastjson.annotation.JSONField;
import java.util.List;

/**
 * The app configuration as Home.getConfig answers it.
 */
public class ConfigBean {
    private List<String> loginTypes;
    /**
     * A primitive int, so a missing maintain_switch key reads as 0.
     */
    private int maintainSwitch;
    private String maintainTips;
    private String version;
    private String updateDes;
    private String downloadApkUrl;

    /**
     * Getter and setter name the same key, so both reading and writing JSON use login_type.
     */
    @JSONField(name = "login_type")
    public List<String> getLoginTypes() {
        return loginTypes;
    }

    @JSONField(name = "login_type")
    public void setLoginTypes(List<String> loginTypes) {
        this.loginTypes = loginTypes;
    }

    @JSONField(name = "maintain_switch")
    public int getMaintainSwitch() {
        return maintainSwitch;
    }

    @JSONField(name = "maintain_switch")
    public void setMaintainSwitch(int maintainSwitch) {
        this.maintainSwitch = maintainSwitch;
    }

    @JSONField(name = "maintain_tips")
    public String getMaintainTips() {
        return maintainTips;
    }

    @JSONField(name = "maintain_tips")
    public void setMaintainTips(String maintainTips) {
        this.maintainTips = maintainTips;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    @JSONField(name = "update_des")
    public String getUpdateDes() {
        return updateDes;
    }

    @JSONField(name = "update_des")
    public void setUpdateDes(String updateDes) {
        this.updateDes = updateDes;
    }

    @JSONField(name = "download_apk_url")
    public String getDownloadApkUrl() {
        return downloadApkUrl;
    }

    @JSONField(name = "download_apk_url")
    public void setDownloadApkUrl(String downloadApkUrl) {
        this.downloadApkUrl = downloadApkUrl;
    }
}
