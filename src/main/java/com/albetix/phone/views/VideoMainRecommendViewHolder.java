/*
 * Shows home-page recommendation sections, each a titled group of items, in a pull-to-refresh list
 * backed by a static list that every instance shares. loadDataPage fetches all sections, rebuilds
 * that shared list in place and saves it as JSON through SpUtil. init seeds the list from that
 * cache so sections can show before the network answers. Pull-to-refresh and onRefresh always
 * fetch. loadData, setShowed, onResume and refreshView fetch only while the list is empty, and the
 * last two also only while mShowed is set. Each fetch ends in upLoadData, while onSaveViewState
 * and onRestoreViewState carry the list, scroll position and refreshing flag through a Bundle.
 */
package com.albetix.phone.views;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.albetix.phone.R;
import com.albetix.phone.adapter.VideoMainRecommendListAdapter;
import com.albetix.phone.bean.VideoMainRecommendBean;
import com.albetix.phone.bean.VideoMainRecommendListBean;
import com.albetix.phone.http.HttpCallback;
import com.albetix.phone.http.HttpUtil;
import com.albetix.phone.interfaces.CommonCallback;
import com.albetix.phone.utils.BroadcastManager;
import com.albetix.phone.utils.SpUtil;
import com.albetix.phone.utils.VerticalPriorityRecyclerView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import me.dkzwm.widget.srl.SmoothRefreshLayout;

/**
 * 首页推荐模块的子模块
 */
public class VideoMainRecommendViewHolder extends AbsMainChildViewHolder{

    /**
     * SpUtil key under which loadDataPage saves the sections as JSON and getCache reads them back.
     */
    public static final String CACHE_KEY_RECOMMEND = "video_main_recommend_cache";
    private static final String KEY_PAGE = "key_page";
    private static final String KEY_DATA_LIST = "key_data_list";
    private static final String KEY_RECYCLER_STATE = "key_recycler_state";
    private static final String KEY_REFRESH_STATE = "key_refresh_state";
    private static final String KEY_FIRST_LOAD = "key_first_load";
    /**
     * Static, so all instances and the static loadDataPage share it; loadDataPage and
     * onRestoreViewState clear and refill it rather than reassign it, so the object passed to the
     * adapter in init is the one that changes.
     */
    private static List<VideoMainRecommendListBean> mDataList;
    private VerticalPriorityRecyclerView rvList;
    private SmoothRefreshLayout refreshLayout;
    private VideoMainRecommendListAdapter adapter;
    private int page = 1;

    public VideoMainRecommendViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    public int getLayoutId() {
        return R.layout.holder_videomainrecommend;
    }

    @Override
    public void init() {
        super.init();
        rvList = (VerticalPriorityRecyclerView) findViewById(R.id.rvList);
        // Sections cached by an earlier fetch are shown at once; a null from getCache (nothing
        // stored or unreadable JSON) becomes an empty list, which makes the empty-list checks
        // elsewhere fetch from the network.
        mDataList = getCache();
        if (mDataList == null) {
            mDataList = new ArrayList<>();
        }
        adapter = new VideoMainRecommendListAdapter(mDataList, mContext);
        rvList.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        rvList.setAdapter(adapter);
        refreshLayout = (SmoothRefreshLayout) findViewById(R.id.refreshLayout);
        // No-more-data is on from the start because the sections arrive in one response and
        // load-more never fetches.
        refreshLayout.setEnableNoMoreData(true);
        refreshLayout.setOnRefreshListener(new SmoothRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefreshing() {
                loadDataPage(new CommonCallback() {
                    @Override
                    public void callback(Object bean) {
                        upLoadData();
                    }
                });
            }

            @Override
            public void onLoadingMore() {
                // Load-more makes no request; it keeps no-more-data on and ends the footer
                // animation.
                refreshLayout.setEnableNoMoreData(true);
                refreshLayout.refreshComplete();
            }
        });
    }

    @Override
    public void loadData() {
        super.loadData();
        // Fetches only when nothing is shown, so cached or already fetched sections stay until the
        // user pulls to refresh.
        if (mDataList == null || mDataList.size() < 1) {
            loadDataPage(new CommonCallback() {
                @Override
                public void callback(Object bean) {
                    upLoadData();
                }
            });
        }
    }

    public void onRefresh() {
        // Ignored while a refresh runs, so no second request starts on top of it.
        if(refreshLayout.isRefreshing()){
            return;
        }
        if (rvList != null && rvList.getLayoutManager() != null && rvList.getAdapter() != null) {
            rvList.scrollToPosition(0);
            // After the jump to the top, autoRefresh runs 100 ms later and fires the onRefreshing
            // listener set in init, which fetches through loadDataPage.
            rvList.postDelayed(this::startAutoRefresh, 100);
        }
    }

    private void startAutoRefresh() {
        refreshLayout.autoRefresh();
    }

    /**
     * A null array yields an empty list, so the caller's loop over items never sees null;
     * otherwise the array is written back to a string and parsed by Gson into beans.
     */
    private static List<VideoMainRecommendBean> jsonArrayToList(JSONArray jsonArray) {
        Gson gson = new Gson();
        List<VideoMainRecommendBean> dataList = new ArrayList<>();
        Type type = new TypeToken<List<VideoMainRecommendBean>>() {
        }.getType();
        if (jsonArray == null) {
            return dataList;
        }
        return gson.fromJson(jsonArray.toString(), type);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mShowed) {
            if (mDataList == null || mDataList.isEmpty()) {
                loadDataPage(new CommonCallback() {
                    @Override
                    public void callback(Object bean) {
                        upLoadData();
                    }
                });
            }
        }
    }

    /**
     * The callback gets null after a network error, a non-zero code or empty info, and a success
     * alike, so callers can always stop their refresh. Only a success replaces the shared list and
     * the cache, and failures leave the previous sections in place.
     */
    public static void loadDataPage(CommonCallback callback) {
        HttpUtil.getHomeRecommend(new HttpCallback() {
            @Override
            public void onError() {
                super.onError();
                if (callback != null) {
                    callback.callback(null);
                }
            }

            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0 && info != null && info.length > 0) {
                    List<VideoMainRecommendListBean> listData = new ArrayList<>();
                    // Each info entry is one section object whose "class", "title", "icon",
                    // "layout_column", "layout_row" and "data" fields fill a bean, and each item
                    // in "data" is then tagged with that section's class.
                    for(int i=0; i<info.length; i++){
                        JSONObject object = JSON.parseObject(info[i]);
                        VideoMainRecommendListBean bean = new VideoMainRecommendListBean();
                        bean.setClassName(object.getString("class"));
                        bean.setTitle(object.getString("title"));
                        bean.setIcon(object.getString("icon"));
                        bean.setLayout_column(object.getString("layout_column"));
                        bean.setLayout_row(object.getString("layout_row"));
                        bean.setData(jsonArrayToList(object.getJSONArray("data")));
                        List<VideoMainRecommendBean> dataList = bean.getData();
                        for (int j = 0; j < dataList.size(); j++) {
                            dataList.get(j).setLocaleType(bean.getClassName());
                        }
                        listData.add(bean);
                    }
                    if (mDataList == null) {
                        mDataList = new ArrayList<>();
                    }
                    // All sections are built before the shared list is cleared, so a parse
                    // exception part way leaves the old sections untouched.
                    mDataList.clear();
                    mDataList.addAll(listData);
                    // Only the fresh response is cached, so the next init starts from it.
                    saveCache(listData);
                    if (callback != null) {
                        callback.callback(null);
                    }
                } else {
                    if (callback != null) {
                        callback.callback(null);
                    }
                }
            }
        });
    }

    /**
     * Runs after every fetch attempt, including failed ones, so "RefreshHomePage" is broadcast
     * even when nothing new arrived.
     */
    private void upLoadData() {
        adapter.notifyDataSetChanged();
        refreshLayout.refreshComplete();
        BroadcastManager.getInstance(mContext).sendBroadcast("RefreshHomePage");
    }

    @Override
    public void refreshView() {
        super.refreshView();
        if (mShowed) {
            if (mDataList != null && !mDataList.isEmpty()) {
                // 如果数据已经加载，只需要通知 RecyclerView 刷新
                adapter.notifyDataSetChanged();
            } else {
                // 如果数据未加载，进行数据加载
                loadDataPage(new CommonCallback() {
                    @Override
                    public void callback(Object bean) {
                        upLoadData();
                    }
                });
            }
        }
    }

    @Override
    public void setShowed(boolean showed) {
        super.setShowed(showed);
        // Unlike onResume and refreshView this ignores the showed value, so any call with an empty
        // list starts a fetch.
        if (mDataList == null || mDataList.size() < 1) {
            loadDataPage(new CommonCallback() {
                @Override
                public void callback(Object bean) {
                    upLoadData();
                }
            });
        }
    }

    private static List<VideoMainRecommendListBean> getCache(){
        // Read and parse errors are swallowed and reported as null, the same as an empty stored
        // value.
        try {
            String jsonStr = SpUtil.getInstance().getStringValue(CACHE_KEY_RECOMMEND);
            if(!TextUtils.isEmpty(jsonStr)) {
                Gson gson = new Gson();
                Type listType = new TypeToken<List<VideoMainRecommendListBean>>() {}.getType();
                return gson.fromJson(jsonStr, listType);
            }
        } catch (Exception e) {}
        return null;
    }

    /**
     * Write errors are swallowed; the shared list is already updated by then, so only what later
     * getCache calls return is affected.
     */
    private static void saveCache(List<VideoMainRecommendListBean> list){
        try {
            Gson gson = new Gson();
            String json = gson.toJson(list);
            SpUtil.getInstance().setStringValue(CACHE_KEY_RECOMMEND, json);
        } catch (Exception e) {}
    }

    @Override
    public void onSaveViewState(Bundle savedInstanceState) {
        super.onSaveViewState(savedInstanceState);
        savedInstanceState.putInt(KEY_PAGE, page);
        if (mDataList != null) {
            Gson gson = new Gson();
            // Stored as Gson JSON, the same form that onRestoreViewState parses back.
            String dataListJson = gson.toJson(mDataList);
            // 将新的数据列表添加到 Bundle 中
            savedInstanceState.putString(KEY_DATA_LIST, dataListJson);
        }
        if (rvList != null) {
            // Assumes the layout manager that init sets is still attached.
            Parcelable state = rvList.getLayoutManager().onSaveInstanceState();
            savedInstanceState.putParcelable(KEY_RECYCLER_STATE, state);
        }
        if (refreshLayout != null) {
            boolean isRefreshing = refreshLayout.isRefreshing();
            savedInstanceState.putBoolean(KEY_REFRESH_STATE, isRefreshing);
        }
    }

    @Override
    public void onRestoreViewState(Bundle savedInstanceState) {
        super.onRestoreViewState(savedInstanceState);
        if (savedInstanceState != null) {
            // page falls back to 1 when the Bundle has no entry.
            page = savedInstanceState.getInt(KEY_PAGE, 1);
            String dataListJson = savedInstanceState.getString(KEY_DATA_LIST);
            if (dataListJson != null) {
                Gson gson = new Gson();
                Type listType = new TypeToken<List<VideoMainRecommendListBean>>() {}.getType();
                // A null parse result keeps the current list as it is.
                List<VideoMainRecommendListBean> restoredDataList = gson.fromJson(dataListJson, listType);
                if (restoredDataList != null) {
                    if (mDataList == null) {
                        mDataList = new ArrayList<>();
                    }
                    mDataList.clear();
                    mDataList.addAll(restoredDataList);
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
            }
            if (rvList != null) {
                Parcelable state = savedInstanceState.getParcelable(KEY_RECYCLER_STATE);
                if (state != null) {
                    rvList.getLayoutManager().onRestoreInstanceState(state);
                }
            }
            if (refreshLayout != null) {
                boolean isRefreshing = savedInstanceState.getBoolean(KEY_REFRESH_STATE, false);
                // A refresh that was running at save time is restarted and fetches again;
                // otherwise any leftover indicator is stopped.
                if (isRefreshing) {
                    refreshLayout.autoRefresh();
                } else {
                    refreshLayout.refreshComplete();
                }
            }
        }
    }

    @Override
    public void processArguments(Object... args) {
        super.processArguments(args);
    }
}
