/*
 * Loads the home page config and answers index questions about its tabs. init takes the first
 * config it finds among AppConfig, shared preferences and the bundled raw resource, stores it in
 * mConfig and passes it to the callback. The index methods read mConfig, so before a successful
 * init they return -1 or 0.
 */
package com.albetix.phone.home

import android.content.Context
import androidx.lifecycle.ViewModel
import com.google.gson.Gson
import com.albetix.phone.AppConfig
import com.albetix.phone.MyApplicationAssistant
import com.albetix.phone.R
import com.albetix.phone.bean.MainPageConfigBean
import com.albetix.phone.utils.SpUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import okio.internal.commonToUtf8String

class MainActivityViewModel : ViewModel() {


    private val TAG = "MainActivityViewModel"

    private val viewModelScope: CoroutineScope = MainScope()

    private var mConfig: MainPageConfigBean? = null

    interface ICallback {
        fun onLoadSuccess(bean: MainPageConfigBean)
    }

    /**
     * Any read or JSON parse failure becomes null.
     */
    private fun getConfigFromAssets(context: Context): MainPageConfigBean? {
        return runCatching {
            context.resources.openRawResource(R.raw.home_config).use { it.readBytes() }.commonToUtf8String()
                .run {
                    Gson().fromJson(this, MainPageConfigBean::class.java)
                }
        }.getOrNull()
    }

    private fun getConfigFromServer() {

    }

    private fun getConfigFromSp(): MainPageConfigBean? {
        // A stored empty string is treated the same as no value, and so is a JSON string that
        // does not parse, so init falls back to the bundled config.
        return SpUtil.getInstance().getStringValue(AppConfig.HomeConfigKey)?.run {

            if (this.isEmpty()) {
                return@run null
            } else {
                runCatching { Gson().fromJson(this, MainPageConfigBean::class.java) }.getOrNull()
            }
        }
    }

    /**
     * If all three sources give null, the callback is not invoked and mConfig keeps its earlier
     * value.
     */
    fun init(context: Context, callback: ICallback) {

        // Cached config first, then shared preferences, then the bundled raw resource
        (AppConfig.getInstance().getMainPageConfigBean(MyApplicationAssistant.sInstance.applicationContext)
            ?: getConfigFromSp()
            ?: getConfigFromAssets(context))
            ?.let {
                mConfig = it
                callback.onLoadSuccess(it)
            }

        getConfigFromServer()
    }


    fun getGameTabIndex(): Int {
        mConfig?.mainPage?.tabbar?.tabbar_buttons?.mapIndexed { index, normal ->
            if (normal?.nav == "nav://gamepage")
                return index
        }
        return -1
    }

    fun getMiddleTabIndex(tabNav: String?): Int {
        if (tabNav !in mainPageHolderNav) return -1

        var currentIndex: Int = mConfig?.mainPage?.tabbar?.tabbar_buttons?.size?:0


        mConfig?.mainPage?.tabbar?.middle?.buttons?.forEach { tab ->
            if (tab.nav == tabNav) {
                return currentIndex
            }
            currentIndex += 1
        }
        return currentIndex
    }


    override fun onCleared() {
        super.onCleared()
        viewModelScope.cancel()
    }
}
