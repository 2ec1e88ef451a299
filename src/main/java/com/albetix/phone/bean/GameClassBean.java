package com.albetix.phone.bean;

/**
 * A game of a game-tab section (Game.getPlats): its menu name, picture, whether the name shows,
 * and the platform and kind id that open it.
 */
public class GameClassBean {
    private String meunName;
    private String urlName;
    private boolean show_name;
    private String plat;
    private String kindID;

    public String getMeunName() {
        return meunName;
    }

    public void setMeunName(String meunName) {
        this.meunName = meunName;
    }

    public String getUrlName() {
        return urlName;
    }

    public void setUrlName(String urlName) {
        this.urlName = urlName;
    }

    public boolean isShow_name() {
        return show_name;
    }

    public void setShow_name(boolean show_name) {
        this.show_name = show_name;
    }

    public String getPlat() {
        return plat;
    }

    public void setPlat(String plat) {
        this.plat = plat;
    }

    public String getKindID() {
        return kindID;
    }

    public void setKindID(String kindID) {
        this.kindID = kindID;
    }
}
