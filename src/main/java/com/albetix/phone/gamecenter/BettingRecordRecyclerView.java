/*
 * Shows bet records in a list inside a FrameLayout: each row has the issue label, the stake as a
 * negative amount, and either a pending text or a positive profit with a re-bet button. The
 * constructors only inflate the layout; the adapter and the load-more scroll listener exist only
 * after setType runs init, so setBetRecordData, setOnItemChildClickListener and
 * getEndLessOnScrollListener need setType called first. Scrolling toward the end calls
 * Callback.loadMore with a page number and the type from setType.
 */
package com.albetix.phone.gamecenter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.albetix.phone.AppConfig;
import com.albetix.phone.R;
import com.albetix.phone.bean.BetRecordBean2;
import com.albetix.phone.custom.EndLessOnScrollListener;
import com.albetix.phone.databinding.LayoutLotteryResultBinding;
import com.albetix.phone.utils.WordUtil;

import java.util.List;

public class BettingRecordRecyclerView extends FrameLayout {

    /**
     * Null until setType; replaced on every setType call.
     */
    private BaseQuickAdapter<BetRecordBean2,BaseViewHolder> mAdapter;
    private LayoutLotteryResultBinding mBinding;
    private EndLessOnScrollListener endLessOnScrollListener;
    private BaseQuickAdapter.OnItemChildClickListener onItemChildClickListener;
    private Callback mCallback;
    private String type;

    public BettingRecordRecyclerView(@NonNull Context context) {
        super(context);
        // Attaches the inflated layout as this view's child; no list setup happens here.
        mBinding = LayoutLotteryResultBinding.inflate(LayoutInflater.from(getContext()),this,true);
    }

    public BettingRecordRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context,attrs);
        mBinding = LayoutLotteryResultBinding.inflate(LayoutInflater.from(getContext()),this,true);
    }

    public BettingRecordRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context,attrs,defStyleAttr);
        mBinding = LayoutLotteryResultBinding.inflate(LayoutInflater.from(getContext()),this,true);
    }

    private void init(){
        mBinding.rvRecord.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        mBinding.rvRecord.setLayoutManager(layoutManager);
        mAdapter = new BaseQuickAdapter<BetRecordBean2, BaseViewHolder>(R.layout.item_lottery_betrecord_yfks2) {
            @Override
            protected void convert(BaseViewHolder holder, BetRecordBean2 item) {
              holder.setText(R.id.tvOrderNo, WordUtil.getString(R.string.OpenHistory_DateNow,item.getIssue()));
                String total_money = item.getTotal_money();
                // The amount is converted through AppConfig, then prefixed with "-" in both
                // branches below.
                String s = AppConfig.getInstance().exchangeLocalMoney(total_money, true);
                // state must be a numeric string, or parseInt throws NumberFormatException. 0
                // shows the pending text and hides the re-bet button; any other value shows the
                // converted profit with "+".
                if (Integer.parseInt(item.getState()) == 0) {
                    holder.setText(R.id.tvMoney, "-" + s);
                    holder.setText(R.id.tvProfit,WordUtil.getString(R.string.LobbyLotteryVC_betOpen));
                    holder.setVisible(R.id.tvReBet,false);
                } else {
                    holder.setText(R.id.tvMoney, "-" + s);
                    String total_profit = item.getTotal_profit();
                    String s2 = AppConfig.getInstance().exchangeLocalMoney(total_profit, true);
                    holder.setText(R.id.tvProfit, "+" + s2);
                    holder.setVisible(R.id.tvReBet,true);
                }
                // Registers loReBet as a child-click target so the listener from
                // setOnItemChildClickListener receives taps on it.
                holder.addOnClickListener(R.id.loReBet);
            }
        };
        endLessOnScrollListener = new EndLessOnScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int pageNum) {
                if(mCallback != null){
                    // Passes the page number from the scroll listener with the type stored by
                    // setType; with no callback set, the request is dropped.
                    mCallback.loadMore(pageNum,type);
                }
            }
        };
        mBinding.rvRecord.setAdapter(mAdapter);
        mBinding.rvRecord.addOnScrollListener(endLessOnScrollListener);
    }

    public EndLessOnScrollListener getEndLessOnScrollListener(){
        return endLessOnScrollListener;
    }

    public void setBetRecordData(List<BetRecordBean2> list){
        mAdapter.setNewData(list);
        // Checks the adapter's data after replacing it, and shows tvEmpty only when there are no
        // rows.
        if(mAdapter.getData().isEmpty()){
            mBinding.tvEmpty.setVisibility(VISIBLE);
        }else{
            mBinding.tvEmpty.setVisibility(GONE);
        }
    }

    public void setCallback(Callback callback){
        this.mCallback = callback;
    }

    public void setOnItemChildClickListener(BaseQuickAdapter.OnItemChildClickListener onItemChildClickListener){
        this.onItemChildClickListener = onItemChildClickListener;
        // A null listener is ignored, so any listener already on the adapter stays.
        if(onItemChildClickListener != null){
            mAdapter.setOnItemChildClickListener(onItemChildClickListener);
        }
    }

    public void setType(String type){
        this.type = type;
        // Each call reruns init, replacing the adapter and the scroll listener. A
        // child-click listener set earlier stays on the replaced adapter, so set it after this.
        if(endLessOnScrollListener != null){
            // Without removing the old listener, the old and new listeners would both fire
            // loadMore on the same scroll.
            mBinding.rvRecord.removeOnScrollListener(endLessOnScrollListener);
        }
        init();
    }

    /**
     * Implemented by the owner to fetch the next page of records for the given type.
     */
    public interface Callback{
        void loadMore(int pageNum,String type);
    }
}
