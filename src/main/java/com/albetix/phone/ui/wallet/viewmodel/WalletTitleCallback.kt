package com.albetix.phone.ui.wallet.viewmodel

import com.albetix.phone.AppConfig
import com.albetix.phone.R
import com.albetix.phone.bean.UserBean
import com.albetix.phone.interfaces.CommonCallback
import com.albetix.phone.utils.WordUtil

/**
 * Turns the user's base info into the wallet's title: the balance in the user's currency.
 */
class WalletTitleCallback(private val vm: WalletViewModel) : CommonCallback<UserBean>() {
    override fun callback(bean: UserBean?) {
        val coin = bean?.coin ?: "0"
        vm._uiState.value = UiState.WalletTitleInfo(
            WordUtil.getString(R.string.wallet_title, AppConfig.getInstance().exchangeLocalMoney(coin, true))
        )
    }
}
