/*
 * States of WalletViewModel's LiveData: the starting Init, or WalletTitleInfo carrying a title
 * string.
 */
package com.albetix.phone.ui.wallet.viewmodel

sealed class UiState{
    object Init:UiState()
    data class WalletTitleInfo(val title:String):UiState()
}
