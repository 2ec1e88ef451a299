/*
 * Holds a wallet balance, icon and name mapped by fastjson; extra has no key annotation and
 * defaults to null.
 */
package com.albetix.phone.bean

import com.alibaba.fastjson.annotation.JSONField

data class WalletInfo(
    @JSONField(name = "balance")
    var balance: Int,
    @JSONField(name = "icon")
    val icon: String,
    @JSONField(name = "name")
    val walletName: String,
    val extra: String? = null
)
