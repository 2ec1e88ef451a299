/*
 * Binds hot-search entries into list rows, showing a one-based rank, the keyword, a formatted
 * count, and either a tag or, for the first three rows, a flag.
 */
package com.albetix.phone.ui.search.adapter;

import android.text.TextUtils;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.albetix.phone.R;
import com.albetix.phone.bean.HotSearchBean;
import com.albetix.phone.utils.StringUtil;

import java.util.List;

public class HotSearchAdapter extends BaseQuickAdapter<HotSearchBean, BaseViewHolder> {
    public HotSearchAdapter(@LayoutRes int layoutResId, @Nullable List<HotSearchBean> data) {
        super(layoutResId, data);

    }


    @Override
    public void convert(BaseViewHolder helper, HotSearchBean item) {
        int layoutPosition = helper.getLayoutPosition();
        // Layout position is zero-based, so position 0 displays rank 1.
        helper.setText(R.id.tv_hot_search_index, String.valueOf(layoutPosition + 1));
        helper.setText(R.id.tv_hot_search_content, item.key);
        helper.setText(R.id.tv_hot_search_count, StringUtil.formatLikeNumber(String.valueOf(item.value)));
        // The flag appears only at positions 0 to 2 and only when the item has no tag text; tagged
        // rows show the tag instead.
        helper.setVisible(R.id.ivHotFlag,helper.getAbsoluteAdapterPosition()<3&& TextUtils.isEmpty(item.icon));
        helper.setVisible(R.id.tv_hot_search_tag,!TextUtils.isEmpty(item.icon));
        helper.setText(R.id.tv_hot_search_tag,item.icon);
        // Both colors are assigned on every bind, so a recycled row never keeps a previous row's
        // accent color.
        int color = ContextCompat.getColor(mContext, helper.getAbsoluteAdapterPosition() < 3 ? R.color._b67be7:R.color.black);
        helper.setTextColor(R.id.tv_hot_search_index,color);
    }
}
