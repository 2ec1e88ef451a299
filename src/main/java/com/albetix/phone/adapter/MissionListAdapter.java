/*
 * Binds each RewardsCenterBean to an item_missionlist row showing a numbered name, title, optional
 * progress bar, coin reward, car, VIP and flow reward rows, tips and an action button. The list
 * library calls convert for each row it shows. Each optional view is either filled and shown or
 * hidden, so a recycled holder does not keep another mission's content. Taps on the button and on
 * its layout are passed on as item-child clicks to whatever listener is set on the adapter.
 */
package com.albetix.phone.adapter;

import android.text.TextUtils;
import android.util.SparseArray;
import android.widget.Button;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.albetix.phone.AppConfig;
import com.albetix.phone.R;
import com.albetix.phone.bean.RewardDetailItemBean;
import com.albetix.phone.bean.RewardsCenterBean;
import com.albetix.phone.utils.WordUtil;

import java.util.List;

public class MissionListAdapter extends BaseQuickAdapter<RewardsCenterBean, BaseViewHolder> {
    public volatile boolean isCountDowning = false;
    private SparseArray<Button> countList = new SparseArray<>();

    private void onRefreshBefore() {
    }

    public MissionListAdapter() {
        super(R.layout.item_missionlist);
    }

    @Override
    public void setNewData(@Nullable List<RewardsCenterBean> data) {
        onRefreshBefore();
        super.setNewData(data);
    }

    @Override
    public void convert(BaseViewHolder holder, RewardsCenterBean s) {
        // The number is the 1-based adapter position at bind time, so position 0 shows the
        // missionName text followed by 1.
        holder.setText(R.id.tvName, WordUtil.getString(R.string.missionName) + (holder.getAbsoluteAdapterPosition() + 1));

        holder.setText(R.id.tvTitle, s.getTitle());

        // A zero total would leave the bar with no range, so it is hidden in that case. With
        // current 3 and total 10, the bar shows 3 of 10.
        if (s.getProgress() != null && s.getProgress().getTotal() != 0) {
            holder.setGone(R.id.progress, true);
            holder.setProgress(R.id.progress, s.getProgress().getCurrent(), s.getProgress().getTotal());
        } else {
            holder.setGone(R.id.progress, false);
        }

        // Only an exact "0" is treated as no reward. A value such as "0.00" still shows after
        // conversion by exchangeLocalMoney.
        if (s.getReward_details() != null && !TextUtils.isEmpty(s.getReward_details().getCoin()) && !"0".equals(s.getReward_details().getCoin())) {
            holder.setText(R.id.tvRewardCoin, AppConfig.getInstance().exchangeLocalMoney(s.getReward_details().getCoin(), true));
            holder.setGone(R.id.tvRewardCoin, true);
        } else {
            holder.setGone(R.id.tvRewardCoin, false);
        }

        // All three reward rows are hidden first, and the loop re-shows only the types present. A
        // row whose type is absent therefore stays gone on a reused holder.
        holder.setGone(R.id.loRewardsCar, false);
        holder.setGone(R.id.loRewardsVIP, false);
        holder.setGone(R.id.loRewardsFlow, false);
        if (s.getReward_details() != null && s.getReward_details().getItems() != null) {
            for (RewardDetailItemBean detailItemBean : s.getReward_details().getItems()) {
                if ("car".equals(detailItemBean.getType()))
                {
                    holder.setGone(R.id.loRewardsCar, true);
                    // A car item with an empty name leaves its row visible but blank.
                    holder.setText(R.id.tvRewardsCar,
                            TextUtils.isEmpty(detailItemBean.getName()) ? "" : detailItemBean.getName() + " +" + detailItemBean.getDuration()
                    );
                } else if ("vip".equals(detailItemBean.getType()))
                {
                    holder.setGone(R.id.loRewardsVIP, true);
                    holder.setText(R.id.tvRewardsVIP,"+" + detailItemBean.getDuration());
                } else if ("flow".equals(detailItemBean.getType()))
                {
                    holder.setGone(R.id.loRewardsFlow, true);
                    holder.setText(R.id.tvRewardsFlow,"+" +
                            AppConfig.getInstance().exchangeLocalMoney(detailItemBean.getAmount(), true)
                    );
                } else if ("flow_kp".equals(detailItemBean.getType()))
                {
                    // flow and flow_kp share tvRewardsFlow, so the later item in the list
                    // overwrites the text. flow gets a "+" prefix and flow_kp an "x" prefix.
                    holder.setGone(R.id.loRewardsFlow, true);
                    holder.setText(R.id.tvRewardsFlow, "x" +
                            AppConfig.getInstance().exchangeLocalMoney(detailItemBean.getAmount(), true)
                    );
                }
            }
        }
        if (!TextUtils.isEmpty(s.getDescription())) {
            holder.setText(R.id.tvTips, s.getDescription());
            holder.setGone(R.id.tvTips, true);
        } else {
            holder.setGone(R.id.tvTips, false);
        }

        Button button = holder.getView(R.id.btnGo);
        // Both the button and its layout are registered as child clicks. A tap on the layout can
        // still reach the listener when the button is disabled.
        holder.addOnClickListener(R.id.btnGo);
        holder.addOnClickListener(R.id.loGo);
        button.setText(s.getAction_text());
        // Disabled while unfinished without a jump target, once claimed, or while a timer is running
        button.setEnabled(!(!"completed".equals(s.getStatus()) && TextUtils.isEmpty(s.getBtn_jump())|| "claimed".equals(s.getStatus())|| (!TextUtils.isEmpty(s.getTimer()) && !"0".equals(s.getTimer()))));
    }

    public void onDestroy() {
    }

    public void onStartToCountDown(int adapterPosition, Button button) {
    }
}
