/*
 * Plain data holder for a region and its currency rate, with a getter and setter per field and no
 * logic; being Serializable with only String fields, it can travel whole in an Intent or Bundle.
 */
package com.albetix.phone.bean;

import java.io.Serializable;

/**
 * A region with its currency and the coin's exchange rate to it.
 */
public class RegionsExchangeRateBean implements Serializable {
    private String id;
    private String region;
    private String region_curreny;
    private String region_curreny_char;
    /**
     * Kept as a String, so callers must parse it before converting amounts; for example a rate of
     * "2.5" turns 10 coins into 25 units of the region's currency.
     */
    private String exchange_rate;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getRegion_curreny() {
        return region_curreny;
    }

    public void setRegion_curreny(String region_curreny) {
        this.region_curreny = region_curreny;
    }

    public String getRegion_curreny_char() {
        return region_curreny_char;
    }

    public void setRegion_curreny_char(String region_curreny_char) {
        this.region_curreny_char = region_curreny_char;
    }

    public String getExchange_rate() {
        return exchange_rate;
    }

    public void setExchange_rate(String exchange_rate) {
        this.exchange_rate = exchange_rate;
    }
}
