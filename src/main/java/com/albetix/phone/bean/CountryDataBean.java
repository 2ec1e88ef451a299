package com.albetix.phone.bean;

/**
 * A country to filter by: its code.
 */
public class CountryDataBean {
    private String countryCode;

    public CountryDataBean(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getCountryCode() {
        return countryCode;
    }
}
