package com.albetix.phone.ui.search.viewmodel

import com.albetix.phone.bean.HotSearchBean
import com.albetix.phone.http.HttpCallback
import com.google.gson.Gson

/**
 * The hot search words, most searched first; they replace the view model's list.
 */
class HotSearchCallback(private val viewModel: SearchMainViewModel) : HttpCallback() {
    override fun onSuccess(code: Int, msg: String?, info: Array<String>) {
        if (code == 0) {
            viewModel._hotsearch.value = info.map { Gson().fromJson(it, HotSearchBean::class.java) }.toMutableList()
        }
    }
}
