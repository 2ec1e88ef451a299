/*
 * List row binder that shows one Mark Six option as a left title and a right value. The background
 * and both text colors switch on the bean's selected flag. The position tag and the shared click
 * listener are attached as in the number-image row.
 */
package com.albetix.phone.gamecenter.marksix;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.albetix.phone.R;
import com.albetix.phone.bean.LotteryOptionBean;
import com.albetix.phone.databinding.ItemSixmarkOptionTextBinding;
import com.albetix.phone.gamecenter.BindingViewHolder;
import com.albetix.phone.gamecenter.ItemTypeDef;
import com.albetix.phone.gamecenter.items.IOptionsItems;

public class OptionsTextItem implements IOptionsItems<ItemSixmarkOptionTextBinding,LotteryOptionBean> {
    @Override
    public ItemTypeDef itemType() {
        return ItemTypeDef.SIX_MARK_TEXT;
    }

    @Override
    public BindingViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        ItemSixmarkOptionTextBinding numBinding = ItemSixmarkOptionTextBinding.inflate(LayoutInflater.from(parent.getContext()),parent,false);
        return new BindingViewHolder<>(numBinding);
    }


    @Override
    public void onBindViewHolder(ItemSixmarkOptionTextBinding binding, LotteryOptionBean optionBean, int position, View.OnClickListener onClickListener) {
        // Both labels take the same color, pink when selected and white otherwise.
        int backgroundRes = optionBean.isSelected ? R.drawable.bg_sixmark_options_select : R.drawable.bg_sixmark_options_normal;
        binding.getRoot().setBackgroundResource(backgroundRes);

        int textColor = optionBean.isSelected ? Color.parseColor("#D6005F") : Color.WHITE;
        binding.tvLeft.setTextColor(textColor);
        binding.tvRight.setTextColor(textColor);

        // Show the part after the first underscore, or the whole title if there is none
        try {
            // A title of "A_B_C" shows only "B"; a title without "_" splits into one element, so
            // index 1 throws and the catch shows the full title.
            String leftTitle = optionBean.getTitle().split("_")[1];
            binding.tvLeft.setText(leftTitle);
        }catch (Exception e){
            binding.tvLeft.setText(optionBean.getTitle());
        }

        binding.tvRight.setText(optionBean.getValue());
        // The tag carries the row position for the shared click listener.
        binding.getRoot().setTag(position);
        binding.getRoot().setOnClickListener(onClickListener);
    }
}
