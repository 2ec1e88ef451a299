/*
 * Calls HttpUtil.getBaseInfo on the IO dispatcher with a WalletTitleCallback that holds this
 * ViewModel. It exposes a UiState flow, starting at Init, to views as LiveData through getUiState.
 */
package com.albetix.phone.ui.wallet.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import com.albetix.phone.http.HttpUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class WalletViewModel : ViewModel() {

    /**
     * Internal, so module code holding this ViewModel can assign it.
     */
    internal val _uiState= MutableStateFlow<UiState>(UiState.Init)
    private val uiState: LiveData<UiState> =  _uiState.asStateFlow().asLiveData()

    fun fetchWalletTitleInfo(){
        viewModelScope.launch(Dispatchers.IO){
            HttpUtil.getBaseInfo(WalletTitleCallback(this@WalletViewModel))
        }
    }


    fun getUiState():LiveData<UiState>{
        return uiState
    }

}
