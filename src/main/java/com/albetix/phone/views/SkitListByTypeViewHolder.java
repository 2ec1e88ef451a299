/*
 * Lists skits of one kind in a three-column grid. setArguments fixes the type, the category and
 * whether paging is on. loadData and onRefresh fetch page 1, load-more fetches mPage + 1, and all
 * three go through load. A page-1 answer replaces the adapter's data and clears the cached cover
 * views, while later pages are appended. A tap posts a SkitPlayViewCreateEvent carrying the
 * current rows, page and category, plus the tapped cover for a shared transition.
 */
package com.albetix.phone.views;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.util.Pair;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.albetix.phone.R;
import com.albetix.phone.adapter.SkitWithTypeGroupMultiItemQuickAdapter;
import com.albetix.phone.bean.VideoBean;
import com.albetix.phone.event.SkitPlayViewCreateEvent;
import com.albetix.phone.http.HttpCallback;
import com.albetix.phone.http.HttpUtil;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * One list of skits (getSkitListByType: 0 history, 1 newest, 2 hot, 3 favourites, 4 a category's),
 * three in a row, paged by pulling up when load-more is on; a tap asks for the skit's player
 * (SkitPlayViewCreateEvent), as the skit tab's rows do.
 */
public class SkitListByTypeViewHolder extends AbsMainChildViewHolder {
    private SmartRefreshLayout refreshLayout;
    private SkitWithTypeGroupMultiItemQuickAdapter adapter;
    private View tvEmpty;
    private int type;
    /**
     * Never null, because setArguments maps null to an empty string. It is sent as is with every
     * request.
     */
    private String cate = "";
    /**
     * Only a successful answer moves this, so a failed load-more is retried at the same page.
     */
    private int mPage = 1;
    private boolean loaded;
    private Map<Integer, SoftReference<View>> imageViews;

    public interface RefreshFinishNotify {
        void finishRefresh(boolean success);
    }

    public SkitListByTypeViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    public int getLayoutId() {
        return R.layout.holder_skit_list;
    }

    @Override
    public void init() {
        refreshLayout = findViewById(R.id.refreshLayout);
        tvEmpty = findViewById(R.id.tvEmpty);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
        imageViews = new HashMap<>();
        adapter = new SkitWithTypeGroupMultiItemQuickAdapter(R.layout.item_skit_samll, imageViews);
        adapter.setOnItemClickListener((a, view, position) -> EventBus.getDefault().post(new SkitPlayViewCreateEvent(adapter.getItem(position),
                String.valueOf(type), adapter.getData(), mPage, cate, false, this, Pair.create(view.findViewById(R.id.cover), "imgTransition"))));
        recyclerView.setAdapter(adapter);
        // The pull-down gesture is off, so refreshes only come through onRefresh. Load-more works
        // only once setArguments turns it on.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnLoadMoreListener(layout -> load(mPage + 1, null));
    }

    /**
     * name is the list's title (shown by the tab); loadMore turns paging on.
     */
    public void setArguments(int type, String cate, CharSequence name, boolean loadMore) {
        this.type = type;
        this.cate = cate == null ? "" : cate;
        refreshLayout.setEnableLoadMore(loadMore);
    }

    /**
     * True until the first request starts, even if that request later fails.
     */
    public boolean isFirstLoadData() {
        return !loaded;
    }

    @Override
    public void loadData() {
        load(1, null);
    }

    public void onRefresh() {
        load(1, null);
    }

    public void onRefresh(RefreshFinishNotify notify) {
        load(1, notify);
    }

    private void load(int page, RefreshFinishNotify notify) {
        loaded = true;
        HttpUtil.getSkitListByType(type, page, cate, new HttpCallback() {
            @Override
            public void onError() {
                refreshLayout.finishLoadMore(false);
                // notify only hears about a refresh that passed one in. Load-more requests pass
                // null.
                if (notify != null) {
                    notify.finishRefresh(false);
                }
            }

            @Override
            public void onSuccess(int code, String msg, String[] info) {
                boolean ok = code == 0 && info.length > 0;
                if (ok) {
                    List<VideoBean> list = JSON.parseArray(JSON.parseObject(info[0]).getString("list"), VideoBean.class);
                    mPage = page;
                    if (page == 1) {
                        // The cover views cached for the old rows go away together with those
                        // rows.
                        imageViews.clear();
                        adapter.setNewData(list);
                    } else {
                        adapter.addData(list);
                    }
                    tvEmpty.setVisibility(adapter.getData().isEmpty() ? View.VISIBLE : View.GONE);
                    // A page of fewer than 10 rows marks the end of the list. Example: 7 rows stop
                    // further load-more, while 10 rows leave it on.
                    refreshLayout.finishLoadMore(0, true, list.size() < 10);
                } else {
                    refreshLayout.finishLoadMore(false);
                }
                if (notify != null) {
                    notify.finishRefresh(ok);
                }
            }
        });
    }
}
