/*
 * Shows one of two lists in a pull-to-refresh XRecyclerView, picked by the boolean extra that
 * forward() puts on the Intent: paged past-draw records, or the bet records of the current round.
 * main() reads the extra, sets the title and column headers, hands the shared mDataList to
 * YYKJAdapter and wires refresh and load-more so that each adjusts page before calling
 * getRecordData(). getRecordData() picks the endpoint by mode, fills mDataList in place, then ends
 * the refresh or load-more animation. On a failure it calls stopLoading(), which puts page back to
 * where it was before the request.
 */
package com.albetix.phone.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.hjq.toast.ToastUtils;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.albetix.phone.R;
import com.albetix.phone.adapter.YYKJAdapter;
import com.albetix.phone.bean.FuckGirlBean;
import com.albetix.phone.http.HttpCallback;
import com.albetix.phone.http.HttpUtil;
import com.albetix.phone.utils.WordUtil;

import java.util.ArrayList;
import java.util.List;

public class YYKJHistoryActivity extends AbsActivity {

    private TextView titleView;
    private TextView menuTitle1;
    private TextView menuTitle2;
    private TextView menuTitle3;
    private TextView menuTitle4;
    private XRecyclerView recyclerView;
    private ImageView no_dataImg;
    /**
     * Boxed, but always set in main() from the extra with a default of false, so it is non-null
     * before any request starts.
     */
    private Boolean isLastRecord;
    private YYKJAdapter adapter;
    /**
     * Only main() assigns it; after that the callbacks clear and fill this one instance and then
     * call adapter.notifyDataSetChanged().
     */
    private ArrayList<FuckGirlBean> mDataList;
    /**
     * One-based page index: refresh resets it to 1, load-more bumps it before the request, and
     * stopLoading() undoes the bump if the request fails.
     */
    private int page = 1;

    /**
     * The receiving activity reads the flag back under the same "isLastRecord" key in main().
     */
    public static void forward(Context context, boolean isLastRecord) {
        Intent intent = new Intent(context, YYKJHistoryActivity.class);
        intent.putExtra("isLastRecord", isLastRecord);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_yykj_history;
    }

    @Override
    public void main() {
        mDataList = new ArrayList<>();
        no_dataImg = (ImageView) findViewById(R.id.no_data);
        titleView = (TextView) this.findViewById(R.id.titleView);
        menuTitle1 = (TextView) findViewById(R.id.menuTitle1);
        menuTitle2 = (TextView) findViewById(R.id.menuTitle2);
        menuTitle3 = (TextView) findViewById(R.id.menuTitle3);
        menuTitle4 = (TextView) findViewById(R.id.menuTitle4);
        recyclerView = (XRecyclerView) findViewById(R.id.recyclerView);
        isLastRecord = getIntent().getBooleanExtra("isLastRecord", false);
        // Past-draw mode uses four header columns, so menuTitle4 is shown; bet mode has three and
        // hides it.
        if (isLastRecord) {
            menuTitle1.setText("期数");
            menuTitle2.setText("开奖时间");
            menuTitle3.setText("中奖用户");
            menuTitle4.setVisibility(View.VISIBLE);
            titleView.setText("往期记录");
        } else {
            menuTitle1.setText("投注用户");
            menuTitle2.setText("投注时间");
            menuTitle3.setText("投注");
            menuTitle4.setVisibility(View.GONE);
            titleView.setText("本期投注记录");
        }
        adapter = new YYKJAdapter(mDataList, isLastRecord, mContext);
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.getDefaultFootView().setLoadingHint(WordUtil.getString(R.string.publictool_loadingmore));
        recyclerView.getDefaultFootView().setNoMoreHint(WordUtil.getString(R.string.publictool_loadingmoresuccess));
        recyclerView.getDefaultRefreshHeaderView().setRefreshTimeVisible(true);
        recyclerView.setRefreshProgressStyle(22);
        recyclerView.setLoadingMoreProgressStyle(22);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                page = 1;
                getRecordData();
            }

            @Override
            public void onLoadMore() {
                page++;
                getRecordData();
            }
        });
        // The first load runs with page still 1, so it takes the replace-and-refresh path in the
        // callbacks.
        getRecordData();
        // The bet-record endpoint takes no page, so load-more is turned off right away, even
        // before the first response arrives.
        if (!isLastRecord)
            recyclerView.setNoMore(true);
    }

    private void getRecordData() {
        if (isLastRecord) {
            HttpUtil.getFuckActivityOpenRecord(page, new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String[] info) {
                    if (code == 0) {
                        try {

                            // The list is parsed from info[0]; an empty info array or malformed
                            // JSON throws and lands in the catch block below.
                            List<FuckGirlBean> fuckGirlInfoList = JSON.parseArray(info[0], FuckGirlBean.class);
                            // Page 1 replaces the list and turns load-more back on; later pages
                            // append.
                            if (page == 1) {
                                mDataList.clear();
                                for (int i = 0; i < fuckGirlInfoList.size(); i++)
                                    mDataList.add(fuckGirlInfoList.get(i));

                                recyclerView.setNoMore(false);
                            } else {
                                for (int i = 0; i < fuckGirlInfoList.size(); i++)
                                    mDataList.add(fuckGirlInfoList.get(i));

                                // A page of fewer than 40 rows is treated as the last one, e.g. 25
                                // rows on page 3 turns off further loading; page 1 never turns it
                                // off here.
                                if (fuckGirlInfoList.size() < 40) {
                                    recyclerView.setNoMore(true);
                                }
                            }
                            // An empty first page shows the no-data image; later pages always hide
                            // it, since earlier rows are still listed.
                            if (page == 1) {
                                if (fuckGirlInfoList != null && fuckGirlInfoList.size() > 0) {
                                    no_dataImg.setVisibility(View.GONE);
                                } else no_dataImg.setVisibility(View.VISIBLE);
                                recyclerView.refreshComplete();
                            } else {
                                recyclerView.loadMoreComplete();
                                no_dataImg.setVisibility(View.GONE);
                            }
                            adapter.notifyDataSetChanged();
                        } catch (Exception e) {
                            no_dataImg.setVisibility(View.VISIBLE);
                            stopLoading();
                        }
                    } else {
                        no_dataImg.setVisibility(View.VISIBLE);
                        ToastUtils.show(msg);
                        stopLoading();
                    }
                }
            });
        } else {
            HttpUtil.getFuckActivityBetInfo(new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String[] info) {
                    if (code == 0) {
                        try {
                            List<FuckGirlBean> fuckGirlInfoList = JSON.parseArray(info[0], FuckGirlBean.class);
                            // The whole bet list comes back in one response, so every reply
                            // replaces mDataList instead of appending.
                            mDataList.clear();
                            for (int i = 0; i < fuckGirlInfoList.size(); i++)
                                mDataList.add(fuckGirlInfoList.get(i));
                            if (page == 1) {
                                if (fuckGirlInfoList.size() > 0) {
                                    no_dataImg.setVisibility(View.GONE);
                                } else no_dataImg.setVisibility(View.VISIBLE);
                                recyclerView.refreshComplete();
                            } else {
                                recyclerView.loadMoreComplete();
                                no_dataImg.setVisibility(View.GONE);
                            }
                            adapter.notifyDataSetChanged();
                        } catch (Exception e) {
                            no_dataImg.setVisibility(View.VISIBLE);
                            stopLoading();
                        }
                    } else {
                        no_dataImg.setVisibility(View.VISIBLE);
                        ToastUtils.show(msg);
                        stopLoading();
                    }
                }
            });
        }
    }

    /**
     * Ends whichever animation is running; for load-more it also steps page back, e.g. a failed
     * load of page 4 sets page to 3 so the next scroll asks for 4 again.
     */
    private void stopLoading() {
        if (page == 1) {
            recyclerView.refreshComplete();
        } else {
            page--;
            recyclerView.loadMoreComplete();
        }
    }

}
