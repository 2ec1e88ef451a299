/*
 * Item renderer for option cells with small outer margins. onCreateViewHolder inflates the option
 * cell and sets its margins, and onBindViewHolder fills in name, rate, info icon and selection
 * state from a LotteryOptionBean. The cell and its info icon both carry the adapter position as a
 * tag and share one click listener, so the listener can read which item was tapped from the tag
 * and which part from the view.
 */
package com.albetix.phone.gamecenter.items;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.ryan.baselib.util.DensityUtils;
import com.albetix.phone.bean.LotteryOptionBean;
import com.albetix.phone.databinding.ItemOldStyleGameOptionsBinding;
import com.albetix.phone.gamecenter.BindingViewHolder;
import com.albetix.phone.gamecenter.ItemTypeDef;

public class NormalStyleItemMargin4 implements IOptionsItems<ItemOldStyleGameOptionsBinding, LotteryOptionBean> {
    @Override
    public ItemTypeDef itemType() {
        return ItemTypeDef.ONE_LINE_2_MARGIN_S;
    }

    @Override
    public void onBindViewHolder(ItemOldStyleGameOptionsBinding viewBinding, LotteryOptionBean lotteryOptionBean, int position, View.OnClickListener clickListener) {
        // Both branches set visibility because a recycled view keeps its old visibility.
        // TextUtils.isEmpty treats null as empty, so a missing description hides the icon.
        if (!TextUtils.isEmpty(lotteryOptionBean.getDesc())) {
            viewBinding.ivDesc.setVisibility(View.VISIBLE);
        } else {
            viewBinding.ivDesc.setVisibility(View.GONE);
        }
        viewBinding.ivDesc.setTag(position);
        // The label comes from getSt() and the odds text from getValue(), not from the title that
        // the view models use for type lookup.
        viewBinding.name.setText(lotteryOptionBean.getSt());
        viewBinding.rate.setText(lotteryOptionBean.getValue());
        viewBinding.getRoot().setTag(position);
        viewBinding.mainLayout.setSelected(lotteryOptionBean.isSelected);
        viewBinding.ivDesc.setOnClickListener(clickListener);
        viewBinding.getRoot().setOnClickListener(clickListener);
    }

    @Override
    public BindingViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        // Inflating against the parent without attaching gives the root layout params generated by
        // that parent. The cast below depends on those params being margin params.
        ItemOldStyleGameOptionsBinding binding = ItemOldStyleGameOptionsBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        int sidePadding = DensityUtils.dp2px(parent.getContext(), 2.0F);
        int bottomPadding = DensityUtils.dp2px(parent.getContext(), 4.0F);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) binding.getRoot().getLayoutParams();
        // Margins of 2dp left and right and 4dp below leave a 4dp gap between side-by-side cells,
        // the same gap as between rows.
        params.setMargins(sidePadding, 0, sidePadding, bottomPadding);
        return new BindingViewHolder<>(binding);
    }
}
