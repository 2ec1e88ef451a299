/*
 * Shows draw results in one list that switches between two adapters: LotteryResAdapter for
 * ordinary games and a Niu Niu adapter for JSON rows. Paging is driven by an endless-scroll
 * listener, which passes the page number and the type last given to setType to the callback. The
 * host fetches that page and feeds it back through one of the setters. The empty-state label shows
 * whenever the list given is null or empty.
 */
package com.albetix.phone.gamecenter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSONObject;
import com.albetix.phone.adapter.LotteryNiuParentAdapter;
import com.albetix.phone.adapter.LotteryResAdapter;
import com.albetix.phone.bean.LotteryResBean;
import com.albetix.phone.custom.EndLessOnScrollListener;
import com.albetix.phone.databinding.LayoutLotteryResultBinding;

import java.util.List;

/**
 * The draw history of a game screen (KJJL), newest first, paged as it is scrolled; Niu Niu's
 * draws show both hands.
 */
public class LotteryResultRecyclerView extends FrameLayout {
    private final LayoutLotteryResultBinding mBinding;
    private final LotteryResAdapter mAdapter;
    private final LotteryNiuParentAdapter mNiuNiuAdapter = new LotteryNiuParentAdapter();
    private Callback mCallback;
    private String type;

    public LotteryResultRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mBinding = LayoutLotteryResultBinding.inflate(LayoutInflater.from(context), this, true);
        mAdapter = new LotteryResAdapter(context);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        mBinding.rvRecord.setLayoutManager(layoutManager);
        mBinding.rvRecord.setAdapter(mAdapter);
        mBinding.rvRecord.addOnScrollListener(new EndLessOnScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int pageNum) {
                if (mCallback != null) {
                    // The type may still be null if setType was never called; the callback
                    // receives it as it is.
                    mCallback.loadMore(pageNum, type);
                }
            }
        });
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    public void setLotteryData(List<LotteryResBean> list) {
        // The adapter is reattached on every call because setNiuNiuData may have swapped it out;
        // the same holds the other way round below.
        mBinding.rvRecord.setAdapter(mAdapter);
        mAdapter.setList(list);
        mBinding.tvEmpty.setVisibility(list == null || list.isEmpty() ? VISIBLE : GONE);
    }

    public void setNiuNiuData(List<JSONObject> list) {
        mBinding.rvRecord.setAdapter(mNiuNiuAdapter);
        mNiuNiuAdapter.setNewData(list);
        mBinding.tvEmpty.setVisibility(list == null || list.isEmpty() ? VISIBLE : GONE);
    }

    public interface Callback {
        void loadMore(int pageNum, String type);
    }
}
