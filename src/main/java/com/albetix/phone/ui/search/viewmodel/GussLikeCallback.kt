package com.albetix.phone.ui.search.viewmodel

import com.albetix.phone.http.HttpCallback

/**
 * The words the server guesses the user likes; they replace the view model's guesses.
 */
class GussLikeCallback(private val viewModel: SearchMainViewModel) : HttpCallback() {
    override fun onSuccess(code: Int, msg: String?, info: Array<String>) {
        if (code == 0) {
            viewModel._gussLike.value = info.filter { it.isNotBlank() }.toMutableList()
        }
    }
}
