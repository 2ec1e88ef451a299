package com.albetix.phone.gamecenter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.albetix.phone.R;
import com.albetix.phone.bean.LotteryResBean;
import com.albetix.phone.utils.WordUtil;

/**
 * The row of the last draw on the old-style game screens.
 */
public class LastResultRvHelper {

    /**
     * Every game shows its issue, its result and the result's data (for Mark Six its zodiacs).
     */
    public static BaseQuickAdapter<LotteryResBean, BaseViewHolder> getResultAdapterByGameType(String type) {
        boolean markSix = GameType.MARK_SIX.type.equals(type) || GameType.MARK_SIX_HK.type.equals(type) || GameType.MARK_SIX_MC.type.equals(type);
        return new BaseQuickAdapter<LotteryResBean, BaseViewHolder>(R.layout.item_lottery_kjzl_kuaisan) {
            @Override
            protected void convert(BaseViewHolder helper, LotteryResBean item) {
                helper.setText(R.id.tvIssue, WordUtil.getString(R.string.OpenHistory_DateNow, item.getIssue()));
                helper.setText(R.id.tvTxt1, item.getOpen_result());
                helper.setText(R.id.tvTxt2, markSix ? item.getSpare_2().replaceAll("[\\[\\]\"]", "").replace(",", ", ") : item.getResults_data());
                helper.setGone(R.id.tvTxt3, false);
                helper.setGone(R.id.tvTxt4, false);
            }
        };
    }
}
