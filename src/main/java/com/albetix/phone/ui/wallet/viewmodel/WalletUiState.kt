/*
 * Wallet screen states: the starting Init, or Info holding a list of WalletInfo.
 */
package com.albetix.phone.ui.wallet.viewmodel

import com.albetix.phone.bean.WalletInfo

sealed class WalletUiState{
    object Init:WalletUiState()
    data class Info(val walletInfoList:MutableList<WalletInfo>):WalletUiState()

}
