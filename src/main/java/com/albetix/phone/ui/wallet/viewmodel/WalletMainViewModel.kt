/*
 * Exposes wallet screen state as LiveData backed by a MutableStateFlow that starts at
 * WalletUiState.Init. fetchWalletInfos calls HttpUtil.fetchWalletTypes on the IO dispatcher and
 * passes this ViewModel to a WalletInfosCallback. _uiState is internal, so module code can set it.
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

class WalletMainViewModel:ViewModel() {

    internal val _uiState= MutableStateFlow<WalletUiState>(WalletUiState.Init)
    /**
     * asLiveData collects the flow only while the LiveData has an active observer; views get it
     * through getUiState.
     */
    private val uiState:LiveData<WalletUiState> = _uiState.asStateFlow().asLiveData()

    fun fetchWalletInfos(){
      viewModelScope.launch(Dispatchers.IO){
          HttpUtil.fetchWalletTypes(WalletInfosCallback(this@WalletMainViewModel))
      }
    }


    fun fetchVIPPAYInfo(){
        viewModelScope.launch(Dispatchers.IO){
        }
    }


   fun forwardToVIpPay(){
        viewModelScope.launch(Dispatchers.IO) {
        }
    }

   fun  getUiState():LiveData<WalletUiState>{
       return uiState
   }


}
