package com.albetix.phone.ui.wallet.viewmodel

import com.alibaba.fastjson.JSON
import com.albetix.phone.bean.WalletInfo
import com.albetix.phone.http.HttpCallback

/**
 * Hands the wallets that Charge.getWalletTypes lists, one per info entry, to the view model.
 */
class WalletInfosCallback(private val vm: WalletMainViewModel) : HttpCallback() {
    override fun onSuccess(code: Int, msg: String?, info: Array<out String>) {
        if (code == 0) {
            vm._uiState.value = WalletUiState.Info(info.map {
                val o = JSON.parseObject(it)
                WalletInfo(o.getIntValue("balance"), o.getString("icon") ?: "", o.getString("name") ?: "", o.getString("extra"))
            }.toMutableList())
        }
    }
}
