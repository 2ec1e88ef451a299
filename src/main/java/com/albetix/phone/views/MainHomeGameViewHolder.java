/*
 * Shows a home tab that stacks fixed header rows (a recommended-games title, one tile per
 * ad-configured game, a country selector and an empty-state row) above a paged grid of live rooms
 * for the selected country. initData builds the header rows in mTempDataList and starts
 * loadHot(1). loadHot copies the header into mDataList, which HomeGameAdapter renders, and appends
 * deduplicated rooms while mirroring them into the shared "liveGame" list and uid set in
 * LiveStorge. Pull-to-refresh rebuilds through initData, load-more advances mPage, and a country
 * pick or SecondEvent reloads page 1. A live-end broadcast drops the ended room from both lists,
 * and the static liveImageViews map supplies the shared view for the exit transition.
 */
package com.albetix.phone.views;

import android.app.SharedElementCallback;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.util.Pair;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.albetix.phone.AppConfig;
import com.albetix.phone.R;
import com.albetix.phone.activity.AbsActivity;
import com.albetix.phone.activity.CenterLotteryActivity1;
import com.albetix.phone.activity.CenterLotteryActivity2;
import com.albetix.phone.activity.CenterLotteryActivity3;
import com.albetix.phone.activity.CenterLotteryActivity4;
import com.albetix.phone.activity.CenterLotteryActivity5;
import com.albetix.phone.activity.CenterLotteryActivityLHC;
import com.albetix.phone.activity.CenterLotteryActivityNiuNiu;
import com.albetix.phone.activity.CenterLotteryActivitySC;
import com.albetix.phone.activity.CenterLotteryActivitySSC;
import com.albetix.phone.activity.CountryFilterActivity;
import com.albetix.phone.activity.MainActivity;
import com.albetix.phone.adapter.HomeGameAdapter;
import com.albetix.phone.bean.AdConfigBean;
import com.albetix.phone.bean.ConfigBean;
import com.albetix.phone.bean.CountryDataBean;
import com.albetix.phone.bean.HomeGameDataBean;
import com.albetix.phone.bean.LiveBean;
import com.albetix.phone.gamecenter.GameCenterOldStyleActivity;
import com.albetix.phone.gamecenter.GameCenterStyleResp;
import com.albetix.phone.http.HttpCallback;
import com.albetix.phone.http.HttpUtil;
import com.albetix.phone.interfaces.CommonCallback;
import com.albetix.phone.interfaces.OnItemClickListener;
import com.albetix.phone.utils.ActivityUtils;
import com.albetix.phone.utils.BroadcastManager;
import com.albetix.phone.utils.ListUtils;
import com.albetix.phone.utils.LiveStorge;
import com.albetix.phone.utils.WordUtil;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.dkzwm.widget.srl.SmoothRefreshLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainHomeGameViewHolder extends AbsMainChildTopViewHolder {

    public static final String TAG = "MainHomeGameViewHolder";
    /**
     * Rows the adapter renders. The adapter gets this same instance, so the list is edited in
     * place and followed by notifyDataSetChanged rather than replaced.
     */
    private ArrayList<HomeGameDataBean> mDataList;
    /**
     * Header rows only, copied into mDataList whenever page 1 is shown; loadData treats it being
     * empty as "initData has not run yet".
     */
    private ArrayList<HomeGameDataBean> mTempDataList;
    private RecyclerView mXRecyclerViewView;
    private HomeGameAdapter mAdapter;
    /**
     * Placeholder row shown when page 1 has no rooms; contains and remove match it by identity, so
     * the field must point at the instance held in mTempDataList.
     */
    private HomeGameDataBean data2Empty;
    private boolean loadedAd = false;
    /**
     * Becomes true once at least one ad game tile is added, and decides whether a pull-to-refresh
     * fetches config before rebuilding.
     */
    private boolean loadedGameList = false;
    private SmoothRefreshLayout refreshLayout;
    /**
     * Static, so it is shared by every instance; handed to the adapter and read by the exit
     * transition callback using ActivityUtils.TransitionFromPositionLiveVideo as the key.
     */
    public static final Map<Integer, SoftReference<View>> liveImageViews = new HashMap<>();

    /**
     * Country-selector row whose selected country supplies the country code for every loadHot
     * request; initData assigns it before loadHot, which reads it.
     */
    private HomeGameDataBean dataCountrys;

    public MainHomeGameViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_main_home_follow;
    }

    @Override
    public void init() {
        super.init();
        mDataList = new ArrayList<>();
        mTempDataList = new ArrayList<>();
        // Stays 0 until initData sets page 1.
        mPage = 0;
        initView();
    }

    @Override
    public void loadData() {
        // Rebuilds only while the header is empty, so later calls keep the current list.
        if (mTempDataList == null || mTempDataList.size() < 1) {
            initData();
        }
    }

    private void initData() {
        // Cleared first so a refresh rebuilds the header instead of appending a second copy.
        mTempDataList.clear();
        HomeGameDataBean data1 = new HomeGameDataBean();
        data1.setType(HomeGameDataBean.Type.TypeTitle);
        data1.setTitle(WordUtil.getString(R.string.live_game_recommend));
        mTempDataList.add(data1);

        // Each "game" ad entry becomes one quarter-width tile; with no entries only the title,
        // country and empty rows remain.
        List<AdConfigBean> adGames = AppConfig.getInstance().getAdAllConfig("game");
        if (adGames != null && adGames.size() > 0) {
            for (AdConfigBean adGame : adGames) {
                HomeGameDataBean data4 = new HomeGameDataBean();
                data4.setType(HomeGameDataBean.Type.TypeGame);
                data4.setGame(adGame);
                mTempDataList.add(data4);
                loadedGameList = true;
            }
        }
        HomeGameDataBean data3 = new HomeGameDataBean();
        data3.setType(HomeGameDataBean.Type.TypeCountry);

        // Reuses the region last stored on CountryFilterActivity so a rebuilt header keeps the
        // user's choice.
        if (CountryFilterActivity.getSelectedGameRegion() != null) {
            data3.setCountryDatasSelected(CountryFilterActivity.getSelectedGameRegion());
        }

        mTempDataList.add(dataCountrys = data3);

        // A new placeholder instance each rebuild; the old one left mTempDataList with the clear
        // above.
        data2Empty = new HomeGameDataBean();
        data2Empty.setType(HomeGameDataBean.Type.TypeNoData);
        mTempDataList.add(data2Empty);

        // mPage is set before loadHot because loadHot and its callbacks branch on mPage, not on
        // their page argument.
        mPage = 1;
        loadHot(1);
        // Registered on each initData call; removeFromParent and onDestroy destroy this action.
        BroadcastManager.getInstance(mContext)
                .addAction(LiveEndViewHolder.LiveEndNotification, new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        String uid = intent.getStringExtra("result");

                        if (!TextUtils.isEmpty(uid)) {
                            if (mDataList != null && !mDataList.isEmpty()) {
                                try {
                                    // Scans from the end and removes only the first matching live
                                    // row found, then stops.
                                    for (int i = mDataList.size() - 1; i >= 0; i--) {
                                        HomeGameDataBean dataBean = mDataList.get(i);
                                        if (dataBean.getType() == HomeGameDataBean.Type.TypeLive
                                                && dataBean.getLive() != null) {
                                            if (uid.equals(dataBean.getLive().getUid())) {
                                                mDataList.remove(i);
                                                break;
                                            }
                                        }
                                    }
                                    // Renumbers while walking backward, so pos counts from the
                                    // last live row while posFortransition is the adapter index;
                                    // live rows at 5, 6, 7 get pos 2, 1, 0 and posFortransition 5,
                                    // 6, 7.
                                    int pos = 0;
                                    for (int i = mDataList.size() - 1; i >= 0; i--) {
                                        HomeGameDataBean dataBean = mDataList.get(i);
                                        if (dataBean.getLive() != null) {
                                            dataBean.getLive().setPos(pos);
                                            pos++;

                                            dataBean.getLive().setPosFortransition(i);
                                        }
                                    }
                                    // 更新主页列表的数据
                                    mAdapter.notifyDataSetChanged();
                                    // 更新缓存的直播间列表的数据
                                    List<LiveBean> list = LiveStorge.getInstance().get("liveGame");
                                    // The cached room list is renumbered by its own index, so
                                    // after removing the second of three rooms the rest get pos 0
                                    // and 1.
                                    if (list != null && !list.isEmpty()) {
                                        for (int i = list.size() - 1; i >= 0; i--) {
                                            LiveBean bean = list.get(i);
                                            if (uid.equals(bean.getUid())) {
                                                list.remove(i);
                                                break;
                                            }
                                        }
                                        for (int i = list.size() - 1; i >= 0; i--) {
                                            LiveBean bean = list.get(i);
                                            bean.setPos(i);
                                        }
                                        LiveStorge.getInstance().put("liveGame", list);
                                    }
                                } catch (Exception e) {
                                }
                            }
                        }
                    }
                });
    }

    private void initView() {
        refreshLayout = (SmoothRefreshLayout) findViewById(R.id.refreshLayout);
        mXRecyclerViewView = (RecyclerView) findViewById(R.id.gameRecyclerView);

        mAdapter = new HomeGameAdapter(mDataList, mContext, liveImageViews);
        mAdapter.setmOnGameKindClickListener(new OnItemClickListener<String>() {

            @Override
            public void onItemClick(String kind, int position) {
                Class<?> clazz = GameCenterOldStyleActivity.class;
                boolean startSp = false;

                if (GameCenterStyleResp.isNewStyle(kind)) {
                    startSp = true;
                    switch (kind) {
                        // Several kinds share one screen: 11 and 6 open the SSC screen, 26 and 27
                        // open CenterLotteryActivity1, 14 and 9 open the SC screen.
                        case "11":
                            clazz = CenterLotteryActivitySSC.class;
                            break;
                        case "26":
                            clazz = CenterLotteryActivity1.class;
                            break;
                        case "27":
                            clazz = CenterLotteryActivity1.class;
                            break;
                        case "14":
                            clazz = CenterLotteryActivitySC.class;
                            break;
                        case "9":
                            clazz = CenterLotteryActivitySC.class;
                            break;
                        case "28":
                            clazz = CenterLotteryActivity2.class;
                            break;
                        case "30":
                            clazz = CenterLotteryActivity5.class;
                            break;
                        case "31":
                            clazz = CenterLotteryActivity3.class;
                            break;
                        case "29":
                            clazz = CenterLotteryActivity4.class;
                            break;
                        case "6":
                            clazz = CenterLotteryActivitySSC.class;
                            break;
                        case "8":
                            clazz = CenterLotteryActivityLHC.class;
                            break;
                        case "10":
                            clazz = CenterLotteryActivityNiuNiu.class;
                            break;
                        default:
                            // 没有专属页面的彩种仍用旧版游戏中心
                            startSp = false;
                            break;
                    }
                }

                // Both branches put the kind under "type" and start clazz, so launches differ only
                // in the class picked above.
                Intent intent = new Intent(mContext, clazz);
                if (startSp) {
                    intent.putExtra("type", kind);
                    mContext.startActivity(intent);
                } else {
                    intent.putExtra("type", kind);
                    mContext.startActivity(intent);
                }
            }
        });
        mAdapter.setOnItemClickListener(new HomeGameAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(LiveBean bean, int position, Pair pair) {
                // Records the watched region and the transition source and position before
                // watchLive, so the exit callback can find the tapped view.
                CountryFilterActivity.wachingLiveRegion = dataCountrys.getCountryDatasSelected();
                ActivityUtils.TransitionFromName = TAG;
                ActivityUtils.TransitionFromPositionLiveVideo = position;
                setExitSharedElementCallback();
                // bean.getPos() is the room's index in the "liveGame" cached list, not its adapter
                // position.
                watchLive(bean, "liveGame", bean.getPos(), pair);
            }
        });
        mAdapter.setOnItemCountryClickListener(new HomeGameAdapter.OnItemCountryClickListener() {
            @Override
            public void onItemClick(CountryDataBean bean) {
                // Picking a country resets paging and reloads page 1 with the new code.
                dataCountrys.setCountryDatasSelected(bean);
                mPage = 1;
                loadHot(1);
            }
        });

        mXRecyclerViewView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Assumes the context is MainActivity and forwards the vertical scroll delta to
                // it.
                if (mContext != null) {
                    ((MainActivity) mContext).onScrolled(dy);
                }
            }
        });
        mXRecyclerViewView.setAdapter(mAdapter);

        refreshLayout.setDisableLoadMore(false);
        refreshLayout.setDisablePerformLoadMore(false);
        refreshLayout.setEnableOldTouchHandling(false);
        refreshLayout.setOnRefreshListener(new SmoothRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefreshing() {
                // Without ad games the header is rebuilt at once; otherwise config is fetched
                // again and the rebuild runs in its callback.
                if (!loadedGameList) {
                    initData();
                } else {
                    HttpUtil.getConfig(false, new CommonCallback<ConfigBean>() {
                        @Override
                        public void callback(ConfigBean configBean) {
                            initData();
                        }
                    });
                }
            }

            @Override
            public void onLoadingMore() {
                // Advanced before the request; onError steps it back so a failed page is retried
                // on the next load-more.
                mPage ++;
                loadHot(mPage);
            }
        });

        // Four-column grid: title, country and any other row span 4, live rooms span 2 (two per
        // row) and game tiles span 1 (four per row).
        final GridLayoutManager manager = new GridLayoutManager(mContext, 4);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Positions outside the list fall back to one column instead of indexing out of
                // range.
                if (position < 0 || mDataList == null || position >= mDataList.size()) {
                    return 1;
                }
                HomeGameDataBean bean = mDataList.get(position);
                if (bean.getType() == HomeGameDataBean.Type.TypeTitle || bean.getType() == HomeGameDataBean.Type.TypeCountry) {
                    return 4;
                } else if (bean.getType() == HomeGameDataBean.Type.TypeLive) {
                    return 2;
                } else if (bean.getType() == HomeGameDataBean.Type.TypeGame) {
                    return 1;
                }
                return 4;
            }
        });
        mXRecyclerViewView.setLayoutManager(manager);
    }

    /**
     * Current page; response handling compares against this field, so a newer request that changes
     * it also changes how an older response is treated.
     */
    private int mPage;

    private void loadHot(final int page) {
        // Seeds an empty list with the header rows so they show before the response arrives.
        if (mDataList == null || mDataList.size() == 0) {
            mDataList.clear();
            mDataList.addAll(mTempDataList);
            mAdapter.notifyDataSetChanged();
        }
        // Page 1 drops the cached room list so numbering restarts from zero.
        if(mPage==1){
            LiveStorge.getInstance().remove("liveGame") ;
        }
        // An empty string is sent as the country code when no country is selected.
        HttpUtil.getLiveListByType(page,
                dataCountrys.getCountryDatasSelected() != null ? dataCountrys.getCountryDatasSelected().getCountryCode() : "",
                1, new HttpCallback() {
                    @Override
                    public void onError() {
                        super.onError();
                        // On page 1 the placeholder goes back into mTempDataList, so it appears at
                        // the next copy into mDataList; on later pages the page number is rolled
                        // back.
                        if (mPage == 1) {
                            if (!mTempDataList.contains(data2Empty)) {
                                mTempDataList.add(data2Empty);
                            }
                            refreshLayout.refreshComplete();
                        } else {
                            mPage--;
                            refreshLayout.refreshComplete();
                        }
                    }

                    @Override
                    public void onSuccess(int code, String msg, String[] info) {
                        if (info != null && info.length > 0) {
                            // Only the first info element is parsed.
                            JSONObject obj = JSON.parseObject(info[0]);

                            // The region returned by the server overwrites both the static
                            // selection and the country row.
                            String mainRegion = obj.getString("live_current_region");
                            CountryDataBean bean = JSON.parseObject(mainRegion, CountryDataBean.class);
                            CountryFilterActivity.setSelectedGameRegion(bean);
                            dataCountrys.setCountryDatasSelected(bean);

                            List<CountryDataBean> list = JSON.parseArray(obj.getString("live_support_regions"), CountryDataBean.class);
                            if (list != null) {
                                dataCountrys.setCountryDatas(new ArrayList<>(list));
                            }

                            // MainActivity receives the supported regions and the current one to
                            // update its own country filter.
                            if (mContext != null) {
                                ((MainActivity) mContext).updateCountryFilter(dataCountrys.getCountryDatas(),
                                        dataCountrys.getCountryDatasSelected());
                            }

                            List<LiveBean> liveList = JSON.parseArray(obj.getString("list"), LiveBean.class);
                            if (liveList.size() > 0) {
                                // Duplicates inside this page are removed first; repeats from
                                // earlier pages are skipped by uid below.
                                liveList = ListUtils.removeDuplicationBySet(liveList);
                                // Page 1 resets everything derived from earlier pages: cached
                                // views, the placeholder, the room cache, the list body and the
                                // seen-uid set.
                                if (mPage == 1) {
                                    liveImageViews.clear();
                                    if (mTempDataList.contains(data2Empty)) {
                                        mTempDataList.remove(data2Empty);
                                    }

                                    LiveStorge.getInstance().remove("liveGame") ;
                                    //假如是第一页，先清空
                                    mDataList.clear();
                                    mDataList.addAll(mTempDataList);
                                    refreshLayout.setEnableNoMoreData(false);

                                    LiveStorge.getInstance().getGameUids().clear();
                                }
                                // Creates and registers the cached list when absent, so the rooms
                                // added below land in the shared store.
                                List<LiveBean> liveGames = LiveStorge.getInstance().get("liveGame") ;
                                if(liveGames==null){
                                    liveGames = new ArrayList<LiveBean>() ;
                                    LiveStorge.getInstance().put("liveGame", liveGames);
                                }

                                // Numbering continues from the cache size, so pos equals the index
                                // in liveGames; with 20 cached rooms the next new room gets 20.
                                int offset = liveGames.size();
                                ArrayList<String> uids = LiveStorge.getInstance().getGameUids() ;
                                for (LiveBean bean1 : liveList) {
                                    // Skips rooms already shown on an earlier page, so neither
                                    // list holds a uid twice.
                                    if(uids.contains(bean1.getUid())){
                                        continue;
                                    }
                                    uids.add(bean1.getUid()) ;
                                    bean1.setPos(offset); // 所有的直播间列表的位置
                                    offset++;
                                    bean1.setPage(page);

                                    String format = String.format("主播：%s  页数:%s  位置：%s",bean1.getUserNiceName(),bean1.getPage(),bean1.getPos());

                                    HomeGameDataBean data = new HomeGameDataBean();
                                    data.setType(HomeGameDataBean.Type.TypeLive);
                                    data.setLive(bean1);
                                    mDataList.add(data);
                                    liveGames.add(bean1);
                                }
                                // Recomputes adapter positions for every live row; with a title,
                                // three game tiles and the country row, the first room sits at
                                // index 5.
                                for(int i= 0;i<mDataList.size();i++){
                                    HomeGameDataBean data = mDataList.get(i) ;
                                    if (data.getType() == HomeGameDataBean.Type.TypeLive) {
                                        data.getLive().setPosFortransition(i);
                                    }
                                }

                                if (mPage == 1) {
                                    refreshLayout.refreshComplete();
                                } else {
                                    refreshLayout.refreshComplete();
                                }
                                mAdapter.notifyDataSetChanged();
                            } else {
                                // An empty first page keeps only the header plus placeholder and
                                // leaves load-more enabled.
                                if (mPage == 1) {
                                    if (!mTempDataList.contains(data2Empty)) {
                                        mTempDataList.add(data2Empty);
                                    }
                                    //先清除所有数据，只留下固定项以及空白数据
                                    mDataList.clear();
                                    mDataList.addAll(mTempDataList);
                                    refreshLayout.refreshComplete();
                                    refreshLayout.setEnableNoMoreData(false);
                                    mAdapter.notifyDataSetChanged();
                                }

                                // An empty later page marks the end of the list; mPage is not
                                // rolled back.
                                if (mPage > 1) {
                                    refreshLayout.refreshComplete();
                                    refreshLayout.setEnableNoMoreData(true); // 当前大于1 说明 到最后一页了 设置没有更多数据了
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Fired by the country filter screen; rereads its stored region and reloads page 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMain(CountryFilterActivity.SecondEvent event) {
        if (dataCountrys != null) {
            dataCountrys.setCountryDatasSelected(CountryFilterActivity.getSelectedGameRegion());
        }
        mPage = 1;
        loadHot(1);// 更新本页面下面的直播间列表
    }

    private void setExitSharedElementCallback() {
        ((AbsActivity) mContext).setExitSharedElementCallback(new SharedElementCallback() {
            @Override
            public void onMapSharedElements(List<String> names, Map<String, View> sharedElements) {
                // Ignores exits from transitions that started elsewhere, since TransitionFromName
                // is shared static state.
                if (!TAG.equals(ActivityUtils.TransitionFromName)) {
                    return;
                }
                if (liveImageViews == null) {
                    return;
                }
                // The soft-referenced view may have been cleared; in that case no shared element
                // is mapped and the transition runs without one.
                SoftReference<View> softReference = liveImageViews.get(ActivityUtils.TransitionFromPositionLiveVideo);
                if (softReference == null) {
                    return;
                }
                // 放置你退出的动画条目对应的view
                View view = softReference.get();
                if (view != null) {
                    // The key must match the transition name used by the opened screen.
                    sharedElements.put("imgTransition", view);
                }
            }
        });
    }

    @Override
    public void setNeedDispatch(boolean needDispatch) {
        super.setNeedDispatch(needDispatch);
        // EventBus throws if an object is registered twice, so both directions check the current
        // state first.
        if (needDispatch) {
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        } else {
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
        }
    }

    @Override
    public void removeTopView() {
        super.removeTopView();
    }


    @Override
    public void removeFromParent() {
        super.removeFromParent();
        // Removal and destruction both destroy the live-end action so its receiver stops updating
        // these lists.
        BroadcastManager.getInstance(mContext).destroy(LiveEndViewHolder.LiveEndNotification);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BroadcastManager.getInstance(mContext).destroy(LiveEndViewHolder.LiveEndNotification);
    }

}
