package com.albetix.phone.activity;

import com.albetix.phone.AppConfig;
import com.albetix.phone.bean.CountryDataBean;

/**
 * The countries chosen to filter by; the pay region is the user's own region until one is chosen.
 */
public class CountryFilterActivity {
    private static CountryDataBean sSelectedPayRegion;

    public static CountryDataBean getSelectedPayRegion() {
        if (sSelectedPayRegion == null) {
            return new CountryDataBean(AppConfig.getInstance().getRegionInfo().getRegion());
        }
        return sSelectedPayRegion;
    }
}
