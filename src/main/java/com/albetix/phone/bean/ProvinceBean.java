package com.albetix.phone.bean;

import java.util.Map;

/**
 * User.getProvinceList's answer: the provinces, key to name.
 */
public class ProvinceBean {
    private Map<String, String> regions;

    public Map<String, String> getRegions() {
        return regions;
    }

    public void setRegions(Map<String, String> regions) {
        this.regions = regions;
    }
}
