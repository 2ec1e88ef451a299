/*
 * Builds the main screen's bottom tab buttons and the page view holders behind them from a
 * MainPageConfigBean, routing on each button's nav string. createTabByConfig turns the non-null
 * tabbar buttons into TabButtonV2 views, fills default local icons first, inserts one middle
 * button at the centre and checks the first tab. getMainViewHolderListByConfig maps the same
 * tabbar buttons to holders and then appends holders for the tabbar's middle buttons, so holder
 * order is tabbar order followed by middle order. While building holders, getMainViewHolder writes
 * tab positions into MainActivity's static TABID fields.
 */
package com.albetix.phone.home

import android.content.Context
import android.view.ViewGroup
import com.albetix.phone.R
import com.albetix.phone.activity.MainActivity
import com.albetix.phone.bean.Button
import com.albetix.phone.bean.MainPageConfigBean
import com.albetix.phone.bean.Middle
import com.albetix.phone.bean.Normal
import com.albetix.phone.bean.TopNavItem
import com.albetix.phone.custom.TabButtonV2
import com.albetix.phone.fragment.VideoMainFragment
import com.albetix.phone.views.AbsMainViewHolder
import com.albetix.phone.views.LongVideoViewPagerHolder
import com.albetix.phone.views.MainGameViewHolder
import com.albetix.phone.views.MainHomeChargeViewHolder
import com.albetix.phone.views.MainHomeLiveViewHolder
import com.albetix.phone.views.MainHomeViewHolder
import com.albetix.phone.views.MainMeViewHolder
import com.albetix.phone.views.ShortVideoViewHolder
import com.albetix.phone.views.ShortVideoViewPagerHolder
import com.albetix.phone.views.SkitViewPagerHolder

fun createTabByConfig(configBean: MainPageConfigBean, context: Context): List<TabButtonV2> {

    // addDefLocalIcon must run before getMainTabButton, because the button copies localResNormal
    // and localResSelect at creation; missing or null entries give an empty list.
    val tabList = configBean.mainPage?.tabbar?.tabbar_buttons?.filterNotNull()
        ?.map {
            it.addDefLocalIcon(context)
            getMainTabButton(it, context)
        }?.toMutableList() ?: ArrayList()

    // The centre button comes from middleBean, while the holder list reads tabbar.middle instead.
    val middle = configBean.middleBean

    val buttons = middle?.buttons

    // A single middle button is inserted into the centre of the tab bar
    if (middle != null && buttons?.size == 1) {
        // The buttons are updated in place with icons and titles; only the first resulting tab is
        // used.
        val childTab = initMainButtonByConfig(middle, context)
        childTab?.map {
            TabButtonV2(context).apply {
                setTabData(
                    it.title,
                    it.iconNormal,
                    it.iconSelected,
                    it.textColorSelected,
                    it.textColorNormal,
                    it.localResNormal,
                    it.localResSelect,
                    it.nav
                )
            }
        }?.firstOrNull()?.run {
            // The index is size / 2: with four tabs the button lands at index 2, two on each side;
            // with three it lands at index 1; with none it becomes the only tab.
            tabList.add(
                tabList.size.div(2),
                this
            )
        }
    }

    // A tab can be selected only if its nav is contained in mainPageHolderNav.
    tabList.forEach { tab ->
        tab.setCanSelect(mainPageHolderNav.contains(tab.nav))
    }

    // The first tab starts checked; on an empty list nothing is checked.
    tabList.firstOrNull()?.isChecked = true
    return tabList
}

/**
 * Null when mainPage or tabbar is absent.
 */
fun getMainTabBgUrl(configBean: MainPageConfigBean): String? {
    return configBean.mainPage?.tabbar?.bgNormal
}

private fun Normal.addDefLocalIcon(context: Context) {
    when (this.nav) {
        "nav://homepage" -> {
            localResSelect = R.mipmap.ic_tab_home_check
            localResNormal = R.mipmap.ic_tab_home
            title = this.title
        }
        "nav://personalPage" -> {
            localResSelect = R.mipmap.ic_tab_me_check
            localResNormal = R.mipmap.ic_tab_me
            title = this.title
        }
        "nav://gamepage" -> {
            localResSelect = R.mipmap.ic_tab_game_check
            localResNormal = R.mipmap.ic_tab_game
            title = this.title
        }
        "nav://startlive" -> {
            localResSelect = R.mipmap.main_bottom_openlive
            localResNormal = R.mipmap.main_bottom_openlive
            title = context.getString(R.string.activity_main_start_broadcast)
        }
        "nav://shortVideo" -> {
            localResSelect = R.mipmap.ic_tab_shortvideo_check
            localResNormal = R.mipmap.ic_tab_shortvideo
            title = this.title
        }
        "nav://liveshow" -> {
            localResSelect = R.mipmap.ic_tab_live_check
            localResNormal = R.mipmap.ic_tab_live
            title = this.title
        }
        "nav://chargepage" -> {
            localResSelect = R.mipmap.ic_tab_wallet_check
            localResNormal = R.mipmap.ic_tab_wallet
            title = this.title
        }
    }
}

fun getMainViewHolder(
    normal: Normal,
    context: Context,
    viewGroup: ViewGroup,
    configBean: MainPageConfigBean,
    position: Int
): AbsMainViewHolder? {
    return when (normal.nav) {
        "nav://homepage" -> {
            MainActivity.TABID_VIDEO = position
            VideoMainFragment(
                context,
                viewGroup
            ).also {
                configBean.mainPage?.topNavs
            }
        }
        "nav://personalPage" -> {
            MainMeViewHolder(context, viewGroup)
        }
        "nav://gamepage" -> {
            MainActivity.TABID_GAME = position
            MainGameViewHolder(context, viewGroup)
        }
        "nav://chargepage" -> {
            MainActivity.TABID_CHARGE = position
            MainHomeChargeViewHolder(context, viewGroup)
        }

        "nav://shortVideo" -> {
            MainActivity.TABID_SHORTVIDEO = position
            // The branch matched a literal, so nav is non-null here.
            ShortVideoViewPagerHolder(
                context,
                viewGroup,
                TopNavItem(
                    normal.title,
                    normal.nav!!,
                    normal.tags
                )
            )
        }
        "nav://liveshow" -> {
            MainActivity.TABID_LIVE = position
            MainHomeViewHolder(context, viewGroup)
        }
        "nav://shortSkit" -> {
            SkitViewPagerHolder(context, viewGroup, TopNavItem(normal.title, normal.nav!!, normal.tags))
        }
        else -> null
    }

}

/**
 * Copies the button's config and local icon fields into a new TabButtonV2 unchanged.
 */
private fun getMainTabButton(normal: Normal, context: Context): TabButtonV2 {
    return TabButtonV2(context).apply {
        setTabData(
            normal.title,
            normal.icon_normal,
            normal.icon_selected,
            normal.text_color_selected,
            normal.text_color_normal,
            normal.localResNormal,
            normal.localResSelect,
            normal.nav
        )
    }
}


/**
 * Always returns a list, never null; it is empty when the config has no tabbar.
 */
fun getMainViewHolderListByConfig(
    configBean: MainPageConfigBean,
    context: Context,
    viewGroup: ViewGroup
): MutableList<AbsMainViewHolder>? {
    return ArrayList<AbsMainViewHolder>().apply {
        configBean.mainPage?.tabbar?.tabbar_buttons?.filterNotNull()
            ?.mapIndexed { index, mainTab ->
                getMainViewHolder(
                    mainTab,
                    context,
                    viewGroup,
                    configBean,
                    index
                )
            }?.filterNotNull()?.let {
                addAll(it)
            }

        // Middle routes other than these three add no holder.
        configBean.mainPage?.tabbar?.middle?.buttons?.map { middleTab ->
            when (middleTab.nav) {
                "nav://shortVideo" -> {
                    ShortVideoViewHolder(context, viewGroup, null, "", -1, null)
                }
                "nav://longvideo" -> {
                    LongVideoViewPagerHolder(context, viewGroup, null)
                }
                "nav://liveshow" -> {
                    MainHomeLiveViewHolder(context, viewGroup)
                }
                else -> null
            }
        }?.filterNotNull()?.let {
            addAll(it)
        }
    }
}

/**
 * Mutates and returns the same buttons list, not a copy, so the changes are visible through
 * middleBean. It returns null when buttons is null. longvideo and shortVideo keep their configured
 * titles.
 */
fun initMainButtonByConfig(middleBean: Middle, context: Context): List<Button>? {
    return middleBean.buttons?.apply {
        forEach {
            when (it.nav) {
                "nav://treasure_chest" -> {
                    it.localResSelect = R.mipmap.main_bottom_baoxian
                    it.localResNormal = R.mipmap.main_bottom_baoxian
                    it.title = context.getString(R.string.baoxiang)
                }
                "nav://longvideo" -> {
                    it.localResSelect = R.mipmap.main_bottomtab_play_sel
                    it.localResNormal = R.mipmap.main_bottomtab_play_normal
                }
                "nav://shortVideo" -> {
                    it.localResSelect = R.mipmap.main_bottomtab_home_sel
                    it.localResNormal = R.mipmap.main_bottomtab_home_normal
                }
                "nav://startlive" -> {
                    it.localResSelect = R.mipmap.main_bottom_openlive
                    it.localResNormal = R.mipmap.main_bottom_openlive
                    it.title = context.getString(R.string.activity_main_start_broadcast)
                }
                "nav://liveshow" -> {
                    it.localResSelect = R.mipmap.main_bottom_openlive
                    it.localResNormal = R.mipmap.main_bottom_openlive
                    it.title = context.getString(R.string.live)
                }
            }
        }
    }
}
