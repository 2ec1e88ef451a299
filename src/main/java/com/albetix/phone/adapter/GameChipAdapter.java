/*
 * Renders betting chips through BaseQuickAdapter. Each row shows the chip amount converted by
 * AppConfig's local-money exchange, or the raw amount if conversion throws, over the chip's image
 * resource. The chip at currentPos is drawn at 30dp and the others at 23dp. The row at
 * editAmoutPos gets a "?" line above its amount. setCurrentPos redraws every row, but
 * setEditAmoutPos waits for the next bind.
 */
package com.albetix.phone.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.albetix.phone.AppConfig;
import com.albetix.phone.R;
import com.albetix.phone.bean.ChipBean;
import com.albetix.phone.utils.DpUtil;

import java.util.List;

public class GameChipAdapter extends BaseQuickAdapter<ChipBean, BaseViewHolder> {
    private int currentPos;
    private int editAmoutPos;

    public GameChipAdapter(int currentPos, @Nullable List<ChipBean> data) {
        super(R.layout.item_gamechip, data);
        this.currentPos = currentPos;
    }

    @Override
    public void convert(BaseViewHolder helper, ChipBean item) {
        //筹码值

        String text = null;
        try {
            // Any exception from the conversion falls back to the plain amount, so an amount of
            // 100 shows "100".
            text = AppConfig.getInstance().exchangeLocalMoney(String.valueOf(item.getAmount()), false);
        } catch (Exception e) {
            text = String.valueOf(item.getAmount());
        }
        // The "?\n" prefix puts the question mark on its own line above the amount.
        if(helper.getLayoutPosition() == editAmoutPos) {
            helper.setText(R.id.tv_amount, "?\n" + text);
        }else {
            helper.setText(R.id.tv_amount, "" + text);
        }
        //筹码背景
        helper.setImageResource(R.id.vChipBg, item.getResId());

        ImageView vChipBg = helper.getView(R.id.vChipBg);
        ViewGroup.LayoutParams layoutParams = vChipBg.getLayoutParams();
        // The layout params are reset on every bind, so a recycled view loses its enlarged size
        // once it leaves the current position.
        if (currentPos == helper.getLayoutPosition()) {
            layoutParams.width = DpUtil.dp2px(30);
            layoutParams.height = DpUtil.dp2px(30);
        } else {
            layoutParams.width = DpUtil.dp2px(23);
            layoutParams.height = DpUtil.dp2px(23);
        }
        vChipBg.setLayoutParams(layoutParams);
    }

    public int getCurrentPos() {
        return currentPos;
    }

    public void setCurrentPos(int currentPos) {
        this.currentPos = currentPos;
        // A full rebind, so both the old and the new current chip are resized.
        notifyDataSetChanged();
    }

    public void setEditAmoutPos(int editAmoutPos) {
        // Nothing is notified here, so the "?" moves only when rows are next bound.
        this.editAmoutPos = editAmoutPos;
    }
}
