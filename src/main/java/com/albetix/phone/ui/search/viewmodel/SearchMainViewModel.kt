/*
 * Holds a search screen's lists: history read from SpUtil, and results of HttpUtil.guessUserLike
 * and getHotSearchKey. Each fetch runs on the IO dispatcher in viewModelScope, and each list lives
 * in a MutableStateFlow that views observe as LiveData.
 */
package com.albetix.phone.ui.search.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import com.albetix.phone.bean.HotSearchBean
import com.albetix.phone.http.HttpUtil
import com.albetix.phone.utils.SpUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class SearchMainViewModel : ViewModel() {
    private val _searchHistory = MutableStateFlow(mutableListOf<String>())
    /**
     * Internal rather than private, so module code holding this ViewModel, such as the callbacks
     * built below, can assign it.
     */
    internal val _gussLike =MutableStateFlow((mutableListOf<String>()))
    internal val _hotsearch = MutableStateFlow(mutableListOf<HotSearchBean>())
    val searchHistoryflow = _searchHistory.asStateFlow()
    val searchHistory = searchHistoryflow.asLiveData()
    val gussLike =_gussLike.asStateFlow().asLiveData()
    val hotsearch =_hotsearch.asStateFlow().asLiveData()


    fun fetGussLike(){

        viewModelScope.launch(Dispatchers.IO) {
            HttpUtil.guessUserLike(GussLikeCallback(this@SearchMainViewModel))
        }
    }

    fun fetHotSearch(){
        viewModelScope.launch(Dispatchers.IO) {
            HttpUtil.getHotSearchKey(HotSearchCallback(this@SearchMainViewModel))
        }
    }

    fun fetSearchHistoryList(){
        viewModelScope.launch(Dispatchers.IO) {
            val sts =   SpUtil.getInstance().getStrArr(SpUtil.SEARCH_HISTORY)
                .toMutableList()
            // StateFlow drops a value equal to the current one, so a history list with unchanged
            // contents reaches no observer.
            _searchHistory.value =  sts
        }

    }
}
