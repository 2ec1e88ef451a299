/*
 * List row binder that shows one Mark Six option as a number image next to its value, with the
 * background and text color reflecting whether it is selected. The fragment's pager adapter
 * supplies the bean, position and a shared click listener. The image is loaded with Glide from the
 * app's bundled assets.
 */
package com.albetix.phone.gamecenter.marksix;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.albetix.phone.R;
import com.albetix.phone.bean.LotteryOptionBean;
import com.albetix.phone.databinding.ItemSixmarkOptionNumBinding;
import com.albetix.phone.gamecenter.BindingViewHolder;
import com.albetix.phone.gamecenter.ItemTypeDef;
import com.albetix.phone.gamecenter.items.IOptionsItems;

public class OptionsNumItem implements IOptionsItems<ItemSixmarkOptionNumBinding,LotteryOptionBean> {
    @Override
    public ItemTypeDef itemType() {
        return ItemTypeDef.SIX_MARK_TEXT;
    }

    @Override
    public BindingViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        ItemSixmarkOptionNumBinding numBinding = ItemSixmarkOptionNumBinding.inflate(LayoutInflater.from(parent.getContext()),parent,false);
        return new BindingViewHolder<>(numBinding);
    }

    private String getImageFilePath(LotteryOptionBean bean){
        return "file:///android_asset/sixmark/" + bean.getSt() + ".png";
    }

    @Override
    public void onBindViewHolder(ItemSixmarkOptionNumBinding binding, LotteryOptionBean optionBean, int position, View.OnClickListener onClickListener) {
        // Selection state lives on the bean, so rebinding after a toggle swaps both the background
        // and the text color.
        int backgroundRes = optionBean.isSelected ? R.drawable.bg_sixmark_options_select : R.drawable.bg_sixmark_options_normal;
        binding.getRoot().setBackgroundResource(backgroundRes);

        int textColor = optionBean.isSelected ? Color.parseColor("#D6005F") : Color.WHITE;
        binding.tvRight.setTextColor(textColor);
        // Glide is bound to the image view, so a load started for a recycled row is tied to that
        // view.
        Glide.with(binding.ivNumImage).load(getImageFilePath(optionBean)).
                into(binding.ivNumImage);
        binding.tvRight.setText(optionBean.getValue());
        // The position is stored as the root's tag, where the one click listener shared by all
        // rows can read which row was tapped.
        binding.getRoot().setTag(position);
        binding.getRoot().setOnClickListener(onClickListener);
    }
}
