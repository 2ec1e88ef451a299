/*
 * Binds each ranking entry's place, nickname, locally converted coin amount and avatar.
 */
package com.albetix.phone.adapter;

import android.widget.ImageView;

import com.albetix.phone.AppConfig;
import com.albetix.phone.R;
import com.albetix.phone.bean.RankUserBean;
import com.albetix.phone.glide.ImgLoader;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * The day's gift ranking: place, avatar, name and the coins received.
 */
public class DayRankAdapter extends BaseQuickAdapter<RankUserBean, BaseViewHolder> {

    public DayRankAdapter(int layoutResId, List<RankUserBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RankUserBean item) {
        // The place is the entry's first index in the data plus one, so the third entry shows "3".
        // Coins go through exchangeLocalMoney for display in the local currency.
        helper.setText(R.id.tv_rank, String.valueOf(mData.indexOf(item) + 1))
                .setText(R.id.tv_name, item.getUser_nicename())
                .setText(R.id.tv_coin, AppConfig.getInstance().exchangeLocalMoney(item.getCoin(), true));
        ImgLoader.displayAvatar(item.getAvatar(), (ImageView) helper.getView(R.id.iv_avatar));
    }
}
