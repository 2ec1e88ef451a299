/*
 * Binds a UserItemBean to an item_me_tab_action row: the title text, an icon loaded through
 * ImgLoader with a default mipmap, and a description line shown only when desc is non-empty.
 */
package com.albetix.phone.adapter

import android.text.TextUtils
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.albetix.phone.R
import com.albetix.phone.bean.UserItemBean
import com.albetix.phone.glide.ImgLoader

class MeTabActionAdapter :
    BaseQuickAdapter<UserItemBean, BaseViewHolder>(R.layout.item_me_tab_action) {

    override fun convert(holder: BaseViewHolder, item: UserItemBean) {
        holder.run {
            try {
                setText(R.id.tv_title, item.name.toString())
                ImgLoader.display(
                    item.thumb,
                    getView<ImageView>(R.id.iv_icon),
                    R.mipmap.ic_default_gametype_nor
                )
                // Visibility is set in both branches because holders are reused, so a row that
                // once showed a description must hide it again for an item without one.
                if (!TextUtils.isEmpty(item.desc)) {
                    setVisible(R.id.tv_desc, true)
                    setText(R.id.tv_desc, item.desc.toString())

                } else {
                    setVisible(R.id.tv_desc, false)
                }
            } catch (e: Exception) {
            }
        }
    }
}
