/*
 * Shows one tab of lucky draw records as a paged list and fetches each page over HTTP. The first
 * constructor argument becomes the record type. Type "0" uses a list layout showing nicknames. Any
 * other type uses a personal layout showing the record time, labelled by day where it can be.
 * Pages are numbered from mPage. The load-more listener moves it forward and calls loadData. The
 * HTTP callback either replaces the list (page 1) or appends to it, and steps mPage back when a
 * later page fails.
 */
package com.albetix.phone.views;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.albetix.phone.R;
import com.albetix.phone.bean.LuckyDrawRecordBean;
import com.albetix.phone.bean.LuckyRecord;
import com.albetix.phone.custom.ItemDecoration;
import com.albetix.phone.http.HttpCallback;
import com.albetix.phone.http.HttpUtil;
import com.albetix.phone.utils.DateFormatUtil;
import com.albetix.phone.utils.TimeUtil;
import com.albetix.phone.utils.WordUtil;

import java.util.List;

public class LuckyDrawRecordViewPaperHolder extends AbsMainChildViewHolder {

    private RecyclerView recyclerView;
    private BaseQuickAdapter<LuckyDrawRecordBean, BaseViewHolder> adapter;
    /**
     * Page of the next request, starting at 1; it is raised before each load-more request and
     * lowered again on failure so a retry asks for the same page.
     */
    private int mPage = 1;
    private RelativeLayout refreshLayout;
    private String type;


    public LuckyDrawRecordViewPaperHolder(Context context, ViewGroup viewGroup, Object... obj) {
        super(context, viewGroup, obj);
    }

    @Override
    public void processArguments(Object... args) {
        super.processArguments(args);
        // Only the first argument is read, and it must be a String. type has to be set before init
        // runs, because the row layout is fixed when the adapter is built.
        type = (String) args[0];
    }

    @Override
    public int getLayoutId() {
        return R.layout.holder_luckydrawrecordviewpaper;
    }


    @Override
    public void init() {
        super.init();

        initView();
    }

    @Override
    public void loadData() {
        HttpUtil.getLuckRecords(type, mPage, new HttpCallback() {
            @Override
            public void onError() {
                super.onError();
                // A failed first page leaves mPage at 1 and does not touch the load-more footer. A
                // failed later page, say page 3, puts mPage back to 2, so the next scroll requests
                // 3 again.
                if (mPage > 1) {
                    mPage--;
                    adapter.loadMoreFail();
                }
            }

            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (info != null && info.length > 0) {
                    // The list is read from the first element of info, parsed as a LuckyRecord.
                    List<LuckyDrawRecordBean> list = ((LuckyRecord) new Gson().fromJson(info[0],
                            new TypeToken<LuckyRecord>() {}.getType())).getRecord_list();
                    // The pending load-more state is cleared first, whichever branch follows.
                    adapter.loadMoreComplete();
                    if (mPage == 1) {
                        // Page 1 replaces all rows; an empty result shows the empty view set in
                        // initView.
                        adapter.setNewData(list);
                        adapter.setEnableLoadMore(true);
                    } else {
                        if (list == null || list.isEmpty()) {
                            // An empty later page ends paging, so the listener stops requesting
                            // further pages.
                            adapter.loadMoreEnd(false);
                        } else {
                            adapter.addData(list);
                        }
                    }
                }
            }
        });

    }

    private void initView() {

        refreshLayout = (RelativeLayout) findViewById(R.id.refreshLayout);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        ItemDecoration mItemDecoration = new ItemDecoration(mContext, 0, 5, 8);
        recyclerView.addItemDecoration(mItemDecoration);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        adapter = new BaseQuickAdapter<LuckyDrawRecordBean, BaseViewHolder>("0".equals(type)?R.layout.item_luckydrawrecordlist:R.layout.item_luckydrawrecordlist_mine) {
            @Override
            public void convert(BaseViewHolder helper, LuckyDrawRecordBean item) {
                helper.setText(R.id.tvContent, item.getContent())
                        .setText(R.id.tvName, "0".equals(type)?item.getNickname():item.getTm());
                if (!"0".equals(type)) {
                    // Show today / yesterday / the day before instead of the raw date
                    int dateTime = TimeUtil.getDayDiff(DateFormatUtil.dateToStamp(item.getTm()));
                    if (dateTime == 0) {
                        helper.setText(R.id.tvTime, WordUtil.getString(R.string.today));
                    } else if (dateTime == -1) {
                        helper.setText(R.id.tvTime, WordUtil.getString(R.string.yesterday));
                    } else if (dateTime == -2) {
                        helper.setText(R.id.tvTime, WordUtil.getString(R.string.beforeyesterday));
                    } else {
                        helper.setText(R.id.tvTime, item.getTm());
                    }
                }
            }
        };
        // The empty-record layout is inflated against refreshLayout as its parent.
        adapter.setEmptyView(R.layout.layout_luckydrawrecord_no_data, refreshLayout);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // Scrolling near the end of recyclerView fires this listener, which reuses loadData with
        // the raised page number.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                mPage++;
                loadData();
            }
        }, recyclerView);


    }


}
