/*
 * Provides a `TabLayout` that lets a listener intercept tab selection. When a listener is set and
 * the tab is non-null, `selectTab` only reports the tab's position and does not select it, so the
 * listener must decide whether the tab changes.
 */
package com.albetix.phone.views

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.tabs.TabLayout

class CustomTabLayout @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    style: Int = -1,
) : TabLayout(context, attributeSet, style) {

   var onTabClickListener: OnTabClickListener? = null

    interface OnTabClickListener {
        fun onTabClick(position: Int)
    }

    override fun selectTab(tab: Tab?) {
        if (onTabClickListener != null && (tab != null)) {
            onTabClickListener?.onTabClick(tab.position)
        } else {
            super.selectTab(tab)
        }
    }
}
