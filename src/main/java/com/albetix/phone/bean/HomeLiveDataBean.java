/*
 * Holds one row of a mixed lobby list. type is the only field that tells rows apart, and setting
 * it neither fills nor clears the other fields, so the caller must set both together. The banner
 * and country lists are stored as the references given.
 */
package com.albetix.phone.bean;

import java.util.ArrayList;

/**
 * One row of the home live lobby: a live room, a banner, the games row or the country filter.
 */
public class HomeLiveDataBean {
    private Type type;
    private LiveBean live;
    private ArrayList<AdBean> bannerImages;
    private ArrayList<CountryDataBean> countryDataBeans;
    private CountryDataBean countryDataBeansSelected;

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public LiveBean getLive() {
        return live;
    }

    public void setLive(LiveBean live) {
        this.live = live;
    }

    public ArrayList<AdBean> getBannerImages() {
        return bannerImages;
    }

    public void setBannerImages(ArrayList<AdBean> bannerImages) {
        this.bannerImages = bannerImages;
    }

    public ArrayList<CountryDataBean> getCountryDataBeans() {
        return countryDataBeans;
    }

    public void setCountryDataBeans(ArrayList<CountryDataBean> countryDataBeans) {
        this.countryDataBeans = countryDataBeans;
    }

    public CountryDataBean getCountryDataBeansSelected() {
        return countryDataBeansSelected;
    }

    public void setCountryDataBeansSelected(CountryDataBean countryDataBeansSelected) {
        this.countryDataBeansSelected = countryDataBeansSelected;
    }

    /**
     * Values follow declaration order, so ordinal() runs from TypeTitle at 0 to TypeLive at 6.
     * Inserting or moving a value shifts every later ordinal that a caller may rely on.
     */
    public enum Type {
        TypeTitle,
        TypeSystemMsg,
        TypeBanner,
        TypeBannerSmall,
        TypeGame,
        TypeCountry,
        TypeLive
    }
}
