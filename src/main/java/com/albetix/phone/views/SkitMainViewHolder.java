/*
 * Builds the short-drama home tab, which shows a horizontal row of favourites, a row of watch
 * history, and a category pager whose pages are SkitListByTypeViewHolder instances. loadAllData
 * sends three HttpUtil requests: type 3 for favourites, type 0 for history, and type 2 for
 * categories. The category response builds two indicators that both drive mViewPager, and ivMore
 * switches between them. Tapping a row item stores clickType, a transition name and the item
 * position in static fields, then posts a SkitPlayViewCreateEvent. When playback exits,
 * onSkitPlayExit and the shared-element callback use that position to find the cover view in
 * collectImageViews or historyImageViews, which are the maps handed to the two row adapters.
 */
package com.albetix.phone.views;

import android.app.SharedElementCallback;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.albetix.phone.MyApplicationAssistant;
import com.albetix.phone.R;
import com.albetix.phone.activity.AbsActivity;
import com.albetix.phone.activity.MainActivity;
import com.albetix.phone.activity.SkitListActivity;
import com.albetix.phone.adapter.SkitWithTypeGroupMultiItemQuickAdapter;
import com.albetix.phone.adapter.ViewPagerAdapter;
import com.albetix.phone.bean.SkitCollectEvent;
import com.albetix.phone.bean.TopicBean;
import com.albetix.phone.bean.VideoBean;
import com.albetix.phone.custom.MyLabelFlowLayout;
import com.albetix.phone.custom.MyTabVpFlowLayout;
import com.albetix.phone.event.LotteryCloseEvent;
import com.albetix.phone.event.SkitLoadAllEvent;
import com.albetix.phone.event.SkitPlayViewCreateEvent;
import com.albetix.phone.http.HttpCallback;
import com.albetix.phone.http.HttpUtil;
import com.albetix.phone.utils.ActivityUtils;
import com.albetix.phone.utils.WordUtil;
import com.umeng.analytics.MobclickAgent;
import com.zhengsr.tablib.bean.TabConfig;
import com.zhengsr.tablib.view.adapter.LabelFlowAdapter;
import com.zhengsr.tablib.view.adapter.TabFlowAdapter;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * SkitPlayViewHolder calls back into this class when playback closes; each row tap installs this
 * instance as SkitPlayViewHolder.onSkitPlayExitListener.
 */
public class SkitMainViewHolder extends AbsMainChildViewHolder implements SkitPlayViewHolder.OnSkitPlayExitListener {

    /**
     * The pull-to-refresh animation is ended by the category request in loadAllData and by the
     * current page's RefreshFinishNotify.
     */
    private SmartRefreshLayout refreshLayout;
    private ViewPager mViewPager;
    ImageView ivMore;
    private TextView tvMoreCollect;
    private TextView tvMoreHistory;
    /**
     * Label-style category indicator, visible while indicatorTab is hidden; it allows one
     * selection, kept in step with the pager by onPageSelected.
     */
    MyLabelFlowLayout indicator;
    /**
     * Tab-style indicator attached to mViewPager through setViewPager; it is the alternative view
     * to indicator.
     */
    MyTabVpFlowLayout indicatorTab;

    private View loTitleCollect;
    private View loTitleHistory;
    private RecyclerView rvHistory;
    private RecyclerView rvCollect;
    private SkitWithTypeGroupMultiItemQuickAdapter adapterHistory;
    private SkitWithTypeGroupMultiItemQuickAdapter adapterCollect;

    /**
     * Categories from the last successful type-2 response; pager page i belongs to cate_info entry
     * i, and the analytics in onPageSelected rely on this.
     */
    private List<TopicBean> cate_info;
    private List<VideoBean> cate_skit_list;
    /**
     * Holds one page holder per category, in cate_info order; the list is rebuilt on every
     * successful category load.
     */
    ArrayList<SkitListByTypeViewHolder> mViewHolders;
    /**
     * Shared by loadData and setShowed, so whichever runs first triggers loadAllData and the other
     * then does nothing.
     */
    private boolean isFirstLoad;
    /**
     * Kept so that a reload can remove the previous listener before adding a new one; without
     * this, every refresh would add one more listener and onPageSelected would run several times.
     */
    private ViewPager.OnPageChangeListener mPageChangeListener;

    public final static String TAG = "SkitMainViewHolder";

    /**
     * Maps history-row positions to views and is passed to adapterHistory; because the references
     * are soft, a lookup can yield null. It is cleared before each new history list.
     */
    public final static Map<Integer, SoftReference<View>> historyImageViews = new HashMap<>();
    /**
     * Favourites-row counterpart of historyImageViews, passed to adapterCollect and cleared before
     * each new favourites list.
     */
    public final static Map<Integer, SoftReference<View>> collectImageViews = new HashMap<>();
    /**
     * onSkitPlayExit and the shared-element callback both read this to choose a map, and they
     * return early for any value other than 1 or 2.
     */
    public volatile static int clickType = 0;//0未从本页进入全屏、1从最近收藏进入全屏、2从观看历史进入全屏
    public volatile static String skitClassId= "-1";
    /**
     * Per-category view maps keyed by TopicBean id; each category gets a fresh empty map whenever
     * the pages are rebuilt.
     */
    public static final Map<String, Map<Integer, SoftReference<View>>> skitImageViews = new HashMap<>();

    public SkitMainViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    public int getLayoutId() {
        return R.layout.holder_skitmain;
    }

    @Override
    public void init() {
        super.init();
        // The subscriptions are to SkitLoadAllEvent and SkitCollectEvent and are removed in
        // onDestroy; EventBus rejects a second registration of the same object, so init must not
        // run twice without a destroy in between.
        EventBus.getDefault().register(this);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        mViewPager = (ViewPager) findViewById(R.id.viewPager);
        ivMore = (ImageView) findViewById(R.id.ivMore);
        tvMoreCollect = (TextView) findViewById(R.id.tvMoreCollect);
        tvMoreHistory = (TextView) findViewById(R.id.tvMoreHistory);
        indicator = (MyLabelFlowLayout) findViewById(R.id.indicator);
        indicatorTab = (MyTabVpFlowLayout) findViewById(R.id.indicatorTab);

        loTitleCollect = (View) findViewById(R.id.loTitleCollect);
        loTitleHistory = (View) findViewById(R.id.loTitleHistory);
        rvCollect = (RecyclerView) findViewById(R.id.rvCollect);
        rvHistory = (RecyclerView) findViewById(R.id.rvHistory);
        // Both rows share one item layout, and the map argument ties each row to its own static
        // view map.
        adapterCollect = new SkitWithTypeGroupMultiItemQuickAdapter(
                R.layout.item_skit_samll, collectImageViews);
        rvCollect.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
        rvCollect.setAdapter(adapterCollect);
        adapterCollect.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // If no animation is running and the last forward was under 800 ms ago, the tap
                // only moves lastForwardTime to now and is dropped; for example, lastForwardTime
                // 1000 and a tap at 1500 gives 500 < 800, so the tap is ignored and the next check
                // measures from 1500.
                long currentTime = System.currentTimeMillis();
                if (!SkitPlayViewHolder.isAnimationing && (currentTime - SkitPlayViewHolder.lastForwardTime) < 800) {
                    SkitPlayViewHolder.lastForwardTime = currentTime;
                    return;
                }
                // Must be set before the play screen exits, because both exit paths use this value
                // to choose the favourites map.
                clickType = 1;
                VideoBean item = adapterCollect.getItem(position);
                EventBus.getDefault().post(new LotteryCloseEvent());
                MobclickAgent.onEvent(MyApplicationAssistant.sInstance, "home_skit_favorite_detail_click", new HashMap() {
                    {
                    }
                });
                // The shared-element callback checks for the "SkitMainViewHolder" prefix, and the
                // position is the key into collectImageViews.
                ActivityUtils.TransitionFromName = "SkitMainViewHoldercollect";
                ActivityUtils.TransitionFromPositionSkitVideo = position;
                // The cover inside the tapped item is paired with "imgTransition", the same name
                // the exit callback remaps.
                Pair<View, String> pair = Pair.create(view.findViewById(R.id.cover), "imgTransition");
                setExitSharedElementCallback();
                SkitPlayViewHolder.onSkitPlayExitListener = SkitMainViewHolder.this;
                // Posts the open request with source "3", the whole row list and this holder;
                // whichever component subscribes to the event opens the play view.
                EventBus.getDefault().post(new SkitPlayViewCreateEvent(item,
                        "3", adapterCollect.getData(), 1,
                        "", false, SkitMainViewHolder.this, pair));
            }
        });

        adapterHistory = new SkitWithTypeGroupMultiItemQuickAdapter(
                R.layout.item_skit_samll, historyImageViews);

        rvHistory.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
        rvHistory.setAdapter(adapterHistory);
        adapterHistory.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                long currentTime = System.currentTimeMillis();
                if (!SkitPlayViewHolder.isAnimationing && (currentTime - SkitPlayViewHolder.lastForwardTime) < 800) {
                    SkitPlayViewHolder.lastForwardTime = currentTime;
                    return;
                }
                // History path; it differs from the favourites path in clickType 2, the "history"
                // transition name, and source "0", which matches the type loadHistory requests.
                clickType = 2;
                EventBus.getDefault().post(new LotteryCloseEvent());
                MobclickAgent.onEvent(MyApplicationAssistant.sInstance, "home_skit_history_detail_click", new HashMap() {
                    {
                    }
                });
                VideoBean item = adapterHistory.getItem(position);
                ActivityUtils.TransitionFromName = "SkitMainViewHolderhistory";
                ActivityUtils.TransitionFromPositionSkitVideo = position;
                Pair<View, String> pair = Pair.create(view.findViewById(R.id.cover), "imgTransition");
                setExitSharedElementCallback();
                SkitPlayViewHolder.onSkitPlayExitListener = SkitMainViewHolder.this;
                EventBus.getDefault().post(new SkitPlayViewCreateEvent(item,
                        "0", adapterHistory.getData(), 1,
                        "", false, SkitMainViewHolder.this, pair));
            }
        });

        ivMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current visibility of indicatorTab decides the toggle: the arrow turns to
                // 180 when the label layout shows and back to 0 when the tab row shows.
                if (indicatorTab.getVisibility() == View.VISIBLE) {
                    indicatorTab.setVisibility(View.GONE);
                    indicator.setVisibility(View.VISIBLE);
                    ivMore.setRotation(180);
                } else {
                    indicatorTab.setVisibility(View.VISIBLE);
                    indicator.setVisibility(View.GONE);
                    ivMore.setRotation(0);
                }
            }
        });

        tvMoreCollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The list screen receives type 3, the same type loadCollect requests.
                SkitListActivity.start(mContext, WordUtil.getString(R.string.collect), 3, "");
            }
        });
        tvMoreHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Type 0 matches the history request in loadHistory.
                SkitListActivity.start(mContext, WordUtil.getString(R.string.video_watch_record), 0, "");
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // loadAllData is asynchronous, so at this point mViewHolders still holds the
                // previous pages, and the refresh below runs on the old current page.
                loadAllData();
                int index = mViewPager.getCurrentItem();
                // Before the first category load there are no pages, so only loadAllData's
                // category callback ends the refresh.
                if (mViewHolders != null && mViewHolders.size() > 0) {
                    mViewHolders.get(index).onRefresh(new SkitListByTypeViewHolder.RefreshFinishNotify() {
                        @Override
                        public void finishRefresh(boolean success) {
                            refreshLayout.finishRefresh(success);
                        }
                    });
                }
            }
        });
    }

    @Override
    public void loadData() {
        super.loadData();
        // Only the first call loads anything; later updates come from pull-to-refresh and EventBus
        // events.
        if (!isFirstLoad) {
            loadAllData();
            isFirstLoad = true;
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Lets the play view run its exit with the remembered cover, if the last open came from
        // these rows, before event delivery stops.
        onSkitPlayExit();
        EventBus.getDefault().unregister(this);
    }

    public void onRefresh() {
        // Refreshes only the page at mPosition, which onPageSelected keeps current; the rows and
        // categories are not reloaded.
        if (mViewHolders != null && mViewHolders.get(mPosition) instanceof SkitListByTypeViewHolder) {
            ((SkitListByTypeViewHolder) mViewHolders.get(mPosition)).onRefresh();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Forwards resume to the shared play view held by MainActivity, when one exists.
        if (MainActivity.skitPlayViewHolder != null) {
            MainActivity.skitPlayViewHolder.onResume();
        }
    }

    @Override
    public void setShowed(boolean showed) {
        super.setShowed(showed);
        // Data is loaded lazily the first time the tab is shown, unless loadData has already done
        // so.
        if (showed && !isFirstLoad) {
            loadAllData();
            isFirstLoad = true;
        }
    }

    private void loadAllData() {//分组是2,喜欢是3
        // The three requests complete independently; only the category response touches
        // refreshLayout.
        loadCollect();
        loadHistory();

        HttpUtil.getSkitListByType(2, 1, "", new HttpCallback() {
            @Override
            public void onError() {
                super.onError();
                // A failed category request still ends the refresh animation, so the spinner does
                // not stay up.
                refreshLayout.finishRefresh();
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // A non-zero code or a null or empty info skips the rebuild, but the refresh is
                // still ended at the bottom of this callback.
                if (code == 0 && info != null && info.length != 0) {
                    // info[0] is a JSON object whose "cate_info" field is parsed as a TopicBean
                    // array.
                    JSONObject obj = JSON.parseObject(info[0]);
                    cate_info = JSON.parseArray(obj.getString("cate_info"), TopicBean.class);
                    indicator.setAdapter(new LabelFlowAdapter<TopicBean>(R.layout.item_labelindicator, cate_info) {
                        @Override
                        public void bindView(View view, TopicBean data, final int position) {
                            setText(view, R.id.tvTitle, data.getName());
                        }

                        @Override
                        public void onItemClick(View view, TopicBean data, final int position) {
                            super.onItemClick(view, data, position);
                            // A label tap only moves the pager; the pager listener then updates
                            // both indicators.
                            mViewPager.setCurrentItem(position);
                        }

                        @Override
                        public void onItemSelectState(View view, boolean isSelect) {
                            super.onItemSelectState(view, isSelect);
                            view.setSelected(isSelect);
                        }
                    });
                    // Single selection, starting on the first label.
                    indicator.setMaxSelectCount(1);
                    indicator.setSelects(0);

                    // Tells the tab library which child view id holds the title text.
                    TabConfig tabConfig = new TabConfig.Builder()
                            .setTextId(R.id.tvTitle)//自定义文字布局的id
                            .build();
                    indicatorTab.setTabConfig(tabConfig);

                    indicatorTab.setAdapter(new TabFlowAdapter<TopicBean>(R.layout.item_labelindicator, cate_info) {
                        @Override
                        public void bindView(View view, TopicBean data, final int position) {
                            setText(view, R.id.tvTitle, data.getName());
                        }

                        @Override
                        public void onItemClick(View view, TopicBean data, final int position) {
                            super.onItemClick(view, data, position);
                            indicatorTab.updateSelect();
                        }
                    });

                    // New lists are created on each load, so the previous pages are dropped
                    // together with their views.
                    mViewHolders = new ArrayList<>();
                    List<View> mViewList = new ArrayList<>();
                    int index = 0;
                    for (TopicBean bean : cate_info) {
                        // Replaces any earlier map for the same category id with an empty one.
                        skitImageViews.put(bean.id, new HashMap<>());
                        SkitListByTypeViewHolder vh = new SkitListByTypeViewHolder(mContext, mViewPager);
                        // Passes the fixed value 4, the category id, the name and false.
                        vh.setArguments(4, bean.id, bean.getName(), false);
                        mViewHolders.add(vh);
                        mViewList.add(vh.getContentView());
                        // Only the first page loads now; the others load when first selected,
                        // through isFirstLoadData. With three categories, page 0 loads here and
                        // pages 1 and 2 load when first swiped to.
                        if (index++ == 0) {
                            vh.loadData();
                        }
                    }
                    ViewPagerAdapter pageAdapter = new ViewPagerAdapter(mViewList);
                    mViewPager.setAdapter(pageAdapter);
                    // Removes the listener from the previous load before the new one is added.
                    if (mPageChangeListener != null) {
                        mViewPager.removeOnPageChangeListener(mPageChangeListener);
                    }
                    mPageChangeListener = new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageScrolled(int i, float v, int i1) {

                        }

                        @Override
                        public void onPageScrollStateChanged(int i) {

                        }

                        @Override
                        public void onPageSelected(int position) {
                            // mPosition is what onRefresh and the analytics below read.
                            mPosition = position;
                            indicator.setSelect(position);
                            indicatorTab.setCurrentIndex(position);
                            indicatorTab.updateSelect();
                            // Loads a page only while it still reports that its first load is
                            // pending, so returning to a page does not fetch it again.
                            if (mViewHolders != null && mViewHolders.size() > 0 && mViewHolders.get(position).isFirstLoadData()) {
                                mViewHolders.get(position).loadData();
                            }
                            MobclickAgent.onEvent(MyApplicationAssistant.sInstance, "home_subnav_skit_click", new HashMap() {
                                {
                                    // Reads cate_info at mPosition, which was just set to the
                                    // selected position.
                                    put("type", cate_info.get(mPosition).getName());
                                }
                            });
                        }
                    };
                    mViewPager.addOnPageChangeListener(mPageChangeListener);
                    // Binds the tab indicator to the pager after the listener is added, then
                    // resets the selection to page 0 to match the new adapter.
                    indicatorTab.setViewPager(mViewPager);
                    indicatorTab.setCurrentIndex(0);
                    indicatorTab.updateSelect();
                }
                // Runs for every successful callback, whatever the code, so the refresh always
                // ends once the server answers.
                refreshLayout.finishRefresh();
            }
        });

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void SkitPlayExitLoadAll(SkitLoadAllEvent e) {
        // Reloads both rows when this event arrives; the categories are not fetched again.
        loadCollect();
        loadHistory();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSkitCollect(SkitCollectEvent e) {
        // A favourite change reloads only the favourites row.
        loadCollect();
    }

    private void loadCollect() {
        HttpUtil.getSkitListByType(3, 1, "", new HttpCallback() {
            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0 && info != null && info.length != 0) {
                    if (code == 0 && info.length != 0) {
                        List<VideoBean> data=new ArrayList<>();
                        JSONObject object = JSON.parseObject(info[0]);
                        // The "list" field is parsed as VideoBean items; if it is missing or
                        // empty, the title and row are hidden.
                        List<VideoBean> list = JSON.parseArray(object.getString("list"), VideoBean.class);
                        if(list== null || list.isEmpty()){
                            loTitleCollect.setVisibility(View.GONE);
                            rvCollect.setVisibility(View.GONE);
                        }else {
                            // Clearing the map first means positions from the previous list are
                            // not looked up against the new data.
                            collectImageViews.clear();
                            data.addAll(list);
                            adapterCollect.setNewData(data);
                            loTitleCollect.setVisibility(View.VISIBLE);
                            rvCollect.setVisibility(View.VISIBLE);
                        }
                    }else{
                        loTitleCollect.setVisibility(View.GONE);
                        rvCollect.setVisibility(View.GONE);
                    }
                }else{
                    // Any unsuccessful answer hides the row, even one that was shown before.
                    loTitleCollect.setVisibility(View.GONE);
                    rvCollect.setVisibility(View.GONE);
                }
            }
        });
    }

    private void loadHistory() {//观看历史,喜欢是3
        HttpUtil.getSkitListByType(0, 1, "", new HttpCallback() {
            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0 && info != null && info.length != 0) {
                    List<VideoBean> data=new ArrayList<>();
                    JSONObject object = JSON.parseObject(info[0]);
                    // Same parsing as loadCollect; a missing or empty "list" hides the history
                    // title and row.
                    List<VideoBean> list = JSON.parseArray(object.getString("list"), VideoBean.class);
                    if(list== null || list.isEmpty()){
                        loTitleHistory.setVisibility(View.GONE);
                        rvHistory.setVisibility(View.GONE);
                    }else {
                        // Positions from the old history list are discarded before the new data is
                        // bound.
                        historyImageViews.clear();
                        data.addAll(list);
                        loTitleHistory.setVisibility(View.VISIBLE);
                        rvHistory.setVisibility(View.VISIBLE);
                        adapterHistory.setNewData(data);
                    }
                }else{
                    loTitleHistory.setVisibility(View.GONE);
                    rvHistory.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onSkitPlayExit() {
        // Nothing happens when the play screen was not opened from these rows.
        if (SkitMainViewHolder.clickType == 0) return;
        Map<Integer, SoftReference<View>> map = null;
        switch (SkitMainViewHolder.clickType) {
            case 1:
                map = collectImageViews;
                break;
            case 2:
                map = historyImageViews;
                break;
        }

        // Reached when clickType is neither 1 nor 2.
        if(map == null) return;

        //获取封面视图
        SoftReference<View> softReference = map.get(ActivityUtils.TransitionFromPositionSkitVideo);
        // With no entry at the stored position, the play view still exits, but with a null cover.
        if (softReference == null) {
            if (MainActivity.skitPlayViewHolder != null) {
                MainActivity.skitPlayViewHolder.onExit(null);
            }
            return;
        }
        // May be null if the soft reference was cleared; onExit receives it as is.
        View coverView = softReference.get();

        //退出短剧动画
        if (MainActivity.skitPlayViewHolder != null) {
            MainActivity.skitPlayViewHolder.onExit(coverView);
        }
    }

    public void setExitSharedElementCallback() {
        ((AbsActivity) mContext).setExitSharedElementCallback(new SharedElementCallback() {
            @Override
            public void onMapSharedElements(List<String> names, Map<String, View> sharedElements) {
                if (!ActivityUtils.TransitionFromName.startsWith("SkitMainViewHolder")) {
                    return;
                }
                if (SkitMainViewHolder.clickType == 0) return;
                Map<Integer, SoftReference<View>> map = null;
                switch (SkitMainViewHolder.clickType) {
                    case 1:
                        map = collectImageViews;
                        break;
                    case 2:
                        map = historyImageViews;
                        break;
                }
                if(map == null) return;
                // The same position key as the tap stored, looked up in the map chosen by
                // clickType.
                SoftReference<View> softReference = map.get(ActivityUtils.TransitionFromPositionSkitVideo);
                if (softReference == null) {
                    return;
                }
                View coverView = softReference.get();

                //传递封面值
                if (coverView != null) {
                    // Points "imgTransition" at the current cover of the tapped item; if the view
                    // is gone, the default mapping stays unchanged.
                    sharedElements.put("imgTransition", coverView);
                }
            }
        });
    }
}
