/*
 * Describes a region, its currency and icons as mapped by fastjson, and turns the exchange rate
 * text into a number.
 */
package com.albetix.phone.bean

import com.alibaba.fastjson.annotation.JSONField

import java.math.BigDecimal

data class RegionInfo(
    @JSONField(name = "exchange_rate")
    val exchangeRate: String = "1",
    @JSONField(name = "id")
    val id: String,
    @JSONField(name = "region")
    val region: String,
    @JSONField(name = "region_curreny")
    val regionCurreny: String = "",
    @JSONField(name = "region_curreny_char")
    val regionCurrenyChar: String = "",
    @JSONField(name = "region_curreny_icon")
    val regionCurrenyIcon: String,
    @JSONField(name = "region_curreny_icon_aid")
    val regionCurrenyIconAid: String,
    @JSONField(name = "region_icon")
    val regionIcon: String,
    @JSONField(name = "region_icon_aid")
    val regionIconAid: String
) {
    /**
     * Parsed again on every read, and text that is not a number throws NumberFormatException. The
     * default "1" gives 1, "1.2500" gives 1.25, and "100" gives 1E+2.
     */
    val exchangeRateValue: BigDecimal get() = BigDecimal(exchangeRate).stripTrailingZeros()
}
