/*
 * Renders lottery bet-history rows: lottery name, an issue/way detail line, the bet time, cost,
 * profit and a status name. The status text comes from matching the bet's state against a separate
 * status list given through setStatusList(). Neither setList() nor setStatusList() notifies the
 * adapter, so the caller must request a redraw after either one. A row click calls the
 * BaseQuickAdapter listener given to the constructor, passing only the position.
 */
package com.albetix.phone.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.albetix.phone.AppConfig;
import com.albetix.phone.R;
import com.albetix.phone.bean.BetRecordBean;
import com.albetix.phone.bean.LotteryStatusInfoBean;
import com.albetix.phone.utils.WordUtil;

import java.util.ArrayList;
import java.util.List;

public class BetRecordAdapter extends RecyclerView.Adapter<BetRecordAdapter.Vh> {

    private LayoutInflater mInflater;
    private List<BetRecordBean> mList;
    private BaseQuickAdapter.OnItemClickListener onItemClickListener;
    private Context mContext;
    /**
     * Kept by reference and may be null or empty, in which case every row shows an empty status
     * name.
     */
    private List<LotteryStatusInfoBean> mStatusList;

    public BetRecordAdapter(Context context, BaseQuickAdapter.OnItemClickListener onItemClickListener) {
        this.mContext = context;
        this.onItemClickListener = onItemClickListener;
        mList = new ArrayList<>();
        mInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public Vh onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Vh(mInflater.inflate(R.layout.item_lottery_betrecord, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Vh holder, int position, @NonNull List<Object> payloads) {
        holder.setData(mList.get(position), position);
    }

    @Override
    public void onBindViewHolder(@NonNull Vh holder, int position) {

    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Replaces the contents without any notify call; the caller must call notifyDataSetChanged()
     * afterwards.
     */
    public void setList(List<BetRecordBean> list) {
        mList.clear();
        mList.addAll(list);
    }

    public void setStatusList(List<LotteryStatusInfoBean> list) {
        mStatusList = list;
    }

    public class Vh extends RecyclerView.ViewHolder {

        TextView tvName, tvDetail, tvTime, tvMoney, tvProfit, tvStatus;

        public Vh(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tvName);
            tvDetail = itemView.findViewById(R.id.tvDetail);
            tvTime = itemView.findViewById(R.id.tvTime);
            tvMoney = itemView.findViewById(R.id.tvMoney);
            tvProfit = itemView.findViewById(R.id.tvProfit);
            tvStatus = itemView.findViewById(R.id.tvStatus);
        }

        @SuppressLint("SetTextI18n")
        public void setData(BetRecordBean bean, int position) {
            tvName.setText(bean.getLotteryName());
            String detail = "";
            // The detail line is filled only when both issue and way are non-empty; otherwise it
            // is cleared, so a recycled row does not keep an older row's text.
            if (!TextUtils.isEmpty(bean.getIssue()) && !TextUtils.isEmpty(bean.getWay())) {
                detail = WordUtil.getString(R.string.dialog_lottery_bet_record_itemdetail, bean.getIssue(), bean.getWay());
            }
            tvDetail.setText(detail);
            // getTm() must be a decimal string of seconds; Long.valueOf throws on anything else.
            // Multiplying by 1000 gives milliseconds, e.g. "60" becomes 60000.
            String time = DateFormat.format("yyyy-MM-dd HH:mm", Long.valueOf(bean.getTm()) * 1000).toString();
            tvTime.setText(WordUtil.getString(R.string.dialog_lottery_bet_record_itemtime, time));
            String tzmoney = bean.getTotalMoney();
            String cost = AppConfig.getInstance().exchangeLocalMoney(tzmoney, true);
            // The sign is added to whatever text the exchange call returns: cost always gets "-"
            // and profit always gets "+".
            tvMoney.setText("-" + cost);
            String zjmoney = bean.getProfit();
            String profit = AppConfig.getInstance().exchangeLocalMoney(zjmoney, true);
            tvProfit.setText("+" + profit);
            String stateName = "";
            if (mStatusList != null && !mStatusList.isEmpty()) {
                // The loop does not stop at a match, so if several entries share a sid the last
                // one wins. A match is also written back into the bean through setStateString.
                // Every entry's sid must be non-null, because equals is called on it.
                for (LotteryStatusInfoBean statusBean : mStatusList) {
                    if (statusBean.getSid().equals(bean.getState())) {
                        stateName = statusBean.getSname();
                        bean.setStateString(stateName);
                    }
                }
            }
            tvStatus.setText(WordUtil.getString(R.string.dialog_lottery_bet_record_itemstatus, stateName));
            // A new listener is set on each bind, capturing this bind's position. The adapter and
            // view arguments are passed as null, so the listener can rely only on the position.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onItemClick(null, null, position);

                }
            });
        }
    }
}
