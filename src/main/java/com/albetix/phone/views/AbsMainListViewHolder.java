/*
 * Shows one ranking list: init builds the pull-to-refresh layout and the list, and loadData asks
 * the subclass's request for the current period and fills the adapter from the answer. A pull on
 * the refresh layout and a call to refreshData both go through loadData. The period kept in mType
 * therefore applies to every later reload until refreshData changes it again.
 */
package com.albetix.phone.views;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.albetix.phone.R;
import com.albetix.phone.adapter.DayRankAdapter;
import com.albetix.phone.bean.RankUserBean;
import com.albetix.phone.http.HttpCallback;
import com.albetix.phone.interfaces.MainAppBarExpandListener;

import java.util.ArrayList;
import java.util.Arrays;

import me.dkzwm.widget.srl.SmoothRefreshLayout;

/**
 * A ranking list of a period (day by default): pulled down it reloads; each subclass asks its
 * own ranking.
 */
public abstract class AbsMainListViewHolder extends AbsMainViewHolder {
    private SmoothRefreshLayout mRefreshLayout;
    private DayRankAdapter mAdapter;
    private View mEmpty;
    private MainAppBarExpandListener mAppBarExpandListener;
    /**
     * The period sent with each request; it stays null until refreshData sets it, and loadData
     * then sends "day" instead.
     */
    private String mType;

    public AbsMainListViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_main_list;
    }

    @Override
    public void init() {
        mRefreshLayout = findViewById(R.id.refreshLayout);
        // Only pull-down is used, since the subclasses always ask page 1, so the load-more
        // callback below stays empty.
        mRefreshLayout.setDisableLoadMore(true);
        mRefreshLayout.setOnRefreshListener(new SmoothRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefreshing() {
                loadData();
            }

            @Override
            public void onLoadingMore() {
            }
        });
        mEmpty = findViewById(R.id.tv_empty);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new DayRankAdapter(R.layout.item_day_user_rank, new ArrayList<>());
        recyclerView.setAdapter(mAdapter);
    }

    public void setAppBarExpandListener(MainAppBarExpandListener listener) {
        mAppBarExpandListener = listener;
    }

    /**
     * Pulling to refresh only while the page's app bar is fully open.
     */
    public void setCanRefresh(boolean canRefresh) {
        mRefreshLayout.setDisableRefresh(!canRefresh);
    }

    /**
     * Subclasses send the ranking request for the given period and must pass the callback on,
     * since the list is filled only through it.
     */
    protected abstract void request(String type, HttpCallback callback);

    @Override
    public void loadData() {
        request(mType == null ? "day" : mType, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // The spinner is stopped before the code is checked, so a refused answer still
                // ends the refresh.
                mRefreshLayout.refreshComplete();
                if (code == 0) {
                    // Each info string is one JSON object; Arrays.toString joins them as "[a, b]",
                    // a JSON array fastjson parses in one call, and an empty info gives "[]" and
                    // an empty list.
                    mAdapter.setNewData(JSON.parseArray(Arrays.toString(info), RankUserBean.class));
                    mEmpty.setVisibility(info.length == 0 ? View.VISIBLE : View.GONE);
                }
            }

            @Override
            public void onError() {
                super.onError();
                // Without this the refresh spinner would keep turning after a network failure.
                mRefreshLayout.refreshComplete();
            }
        });
    }

    /**
     * Reloads the ranking of another period.
     */
    public void refreshData(String type) {
        mType = type;
        loadData();
    }
}
