/*
 * Holds one country for the country filter in plain mutable fields; the one-argument constructor
 * sets only the code, so icon stays null until setIcon is called.
 */
package com.albetix.phone.bean;

/**
 * A country to filter by: its code and flag icon.
 */
public class CountryDataBean {
    private String countryCode;
    private String icon;

    public CountryDataBean() {
    }

    public CountryDataBean(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
