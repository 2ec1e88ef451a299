/*
 * Builds and maintains the home live list: a two-column grid of live room cards mixed with
 * full-width banner, game, country filter and small banner items. init creates the list, views and
 * scroll receiver and must run before loadData, which triggers initData; initData checks the ad,
 * game and system message config (fetching base info once if it is missing), builds the fixed
 * marker items, starts the marquee and loads page 1. loadHot fetches a page for the selected
 * region, removes anchors already shown, appends to mDataList and to the cached "liveHome" list in
 * LiveStorge, inserts extra items on page 1 and refreshes the adapter. Pull-to-refresh, load-more,
 * country clicks, EventBus region events and scroll broadcasts all end in loadHot, while the
 * live-end notification removes one room from both lists.
 */
package com.albetix.phone.views;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.SharedElementCallback;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.albetix.phone.AppConfig;
import com.albetix.phone.R;
import com.albetix.phone.activity.AbsActivity;
import com.albetix.phone.activity.CountryFilterActivity;
import com.albetix.phone.activity.MainActivity;
import com.albetix.phone.adapter.HomeGameAdapter;
import com.albetix.phone.adapter.HomeLiveAdapter2;
import com.albetix.phone.bean.AdBean;
import com.albetix.phone.bean.AdConfigBean;
import com.albetix.phone.bean.ConfigBean;
import com.albetix.phone.bean.CountryDataBean;
import com.albetix.phone.bean.HomeLiveDataBean;
import com.albetix.phone.bean.HomeLiveDataBean.Type;
import com.albetix.phone.bean.LiveBean;
import com.albetix.phone.bean.UserBean;
import com.albetix.phone.http.HttpCallback;
import com.albetix.phone.http.HttpUtil;
import com.albetix.phone.interfaces.CommonCallback;
import com.albetix.phone.utils.ActivityUtils;
import com.albetix.phone.utils.BroadcastManager;
import com.albetix.phone.utils.DpUtil;
import com.albetix.phone.utils.LiveStorge;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.dkzwm.widget.srl.SmoothRefreshLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainHomeLiveViewHolder extends AbsMainChildTopViewHolder {

    private static final String TAG = "MainHomeLiveViewHolder"; // 标记日志
    /**
     * Static map of cover views held through soft references. It is handed to the adapter, cleared
     * when page 1 returns results, and read by the exit shared element callback using the clicked
     * position stored in ActivityUtils.
     */
    public static final Map<Integer, SoftReference<View>> liveImageViews = new HashMap<>();  // 直播图加载

    /**
     * Static, so the value is shared by every instance and outlives any one holder. loadData sets
     * it only after calling checkDomains, so the first checkDomains call on a fresh process does
     * nothing.
     */
    private static boolean isOpened = false;  // 页面是否已打开过
    /**
     * Also static. Only the first config recheck that finds MainActivity.configBean already set
     * goes straight to getUserInfo; every later recheck fetches the config again first.
     */
    private static boolean isFirst = true;   // 是否是第一次开始

    private SmoothRefreshLayout refreshLayout;  // 下拉刷新布局
    private RecyclerView mXRecyclerViewView; // RecyclerView
    private HomeLiveAdapter2 mAdapter; // 直播列表项(适配器)
    private ArrayList<HomeLiveDataBean> mDataList; // 数据
    /**
     * init sets this to 0, initData and reloads set it to 1, and load-more increments it. loadHot
     * decides between its first-page and later-page paths from this field, not from its page
     * argument.
     */
    private int mPage;  // 直播分页 (从1开始)
    private BroadcastReceiver receiver; // 广播接受者

    private Handler mHandler = new Handler(Looper.getMainLooper()); // 主线程 Handler
    private HomeLiveDataBean systemMainBannerBean; // 系统主要横幅
    private HomeLiveDataBean systemGameBannerBean; // 系统游戏横幅

    private HomeLiveDataBean systemNotificationBean;  // 系统通知（未赋值）
    /**
     * Set only once banner ads for position 8 exist. Reset in init, and checked by refresh and
     * getUserInfo to decide between a full initData and a plain reload.
     */
    private boolean loadedAd = false;               // 检查后台配置横幅加载是否完成
    private boolean loadedGameList = false;         // 检查游戏配置文件是否成功的标志符
    /**
     * Set after the single base-info retry in initData, so that retry runs at most once per init.
     * loadData returns early once it is true.
     */
    private boolean loadedInitData = false;         // 初始加载数据是否成功的标志符
    private HomeLiveDataBean dataCountrys;          // 国家/地区筛选数据
    private ObjectAnimator systemMsgAnimator;       // 跑马灯动画

    public MainHomeLiveViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_main_home_live; // 绑定xml布局
    }

    /**
     * 获取用户信息
     */
    public void getUserInfo() {
        // 获取基础信息后根据广告与游戏配置决定重新初始化或加载直播
        HttpUtil.getBaseInfoCheckFirst(new CommonCallback<UserBean>() {
            @Override
            public void callback(UserBean bean) {
                // Uses the same ad position (8) that initData checks before it builds the main
                // banner item.
                List<AdBean> adListMain = AppConfig.getInstance().getAdListByPos(8); // 主页横幅广告配置
                List<AdConfigBean> adListGame = AppConfig.getInstance().getAdAllConfig("game"); // 游戏配置信息
                // Uses the non-short-circuit "|", so every operand is evaluated. A null game list
                // does not trigger this branch, but an empty one does. Any missing piece leads to
                // a full initData; otherwise only page 1 is reloaded.
                if (adListMain == null | (adListMain != null && adListMain.size() <= 0) | (adListGame != null && adListGame.size() <= 0) | !loadedGameList | !loadedAd) { // 有一个信息没加载完成就需要刷新加载
                    initData(); // 初始化数据
                }else{
                    loadHot(1);  // 重新加载直播流
                }
            }
        });
    }

    /**
     * 检查域名信息
     */
    private void checkDomains() {
        List<AdConfigBean> adListGame = AppConfig.getInstance().getAdAllConfig("game");  // 检查游戏配置信息
        List<AdBean> adListMain = AppConfig.getInstance().getAdListByPos(8); // 主页横幅广告配置
        if (isOpened) {  // 页面已打开过时检查横幅和游戏配置
            boolean needCheckDomains = adListMain == null || (adListMain != null && adListMain.size() <= 0) || adListGame == null || (adListGame != null && adListGame.size() <= 0);  // 配置缺失时需要重新获取
            if (needCheckDomains) {
                if (MainActivity.configBean != null && isFirst) { // 如果配置对象存在 并且第一次进入
                    isFirst = false;  // 标记为false 不是第一次进入了
                    getUserInfo();   // 获取用户信息
                }else{
                    HttpUtil.getConfig(false, new CommonCallback<ConfigBean>() {  // 重新拉取配置
                        @Override
                        public void callback(ConfigBean configBean) {
                            // Stores the fetched config in the static field on MainActivity before
                            // reading user info, so later checks in this class see it.
                            MainActivity.configBean = configBean;
                            getUserInfo(); // 重新获取信息
                        }
                    });
                }
            }
        }
    }

    /**
     * 找到目标位置
     */
    private int findTargetPosition(String zhuboid) {
        if (mDataList != null && !mDataList.isEmpty()) {
            HomeLiveDataBean tempBean = null;
            for (HomeLiveDataBean bean : mDataList) {  // 遍历mDataList 数据
                if (Type.TypeLive != bean.getType()) {
                    continue;
                }

                LiveBean live = bean.getLive();
                if (live != null && zhuboid.equals(live.getUid())) {
                    tempBean = bean;   // 记录匹配的数据
                    break;
                }
            }
            // tempBean was taken from mDataList itself, so indexOf returns its position in the
            // full list, which also counts non-live items.
            return tempBean != null ? mDataList.indexOf(tempBean) : -1;  // 如果tempBean 找到了返回视图位置，否则为-1
        } else {
            return -1;
        }
    }

    /**
     * 初始化加载数据
     */
    private void initData() {
        List<AdConfigBean> adListGame = AppConfig.getInstance().getAdAllConfig("game");  // 检查游戏配置信息
        List<AdBean> adListMain = AppConfig.getInstance().getAdListByPos(8); // 主页横幅广告配置

        // 尚未加载初始数据，且系统消息或横幅/游戏配置缺失时，先拉取基础信息再重试
        if (!loadedInitData && (AppConfig.getInstance().getSystemMsg() == null || (adListMain == null | (adListMain != null && adListMain.size() <= 0) | adListGame == null | (adListGame != null && adListGame.size() <= 0)))) {
            HttpUtil.getBaseInfo(new CommonCallback<UserBean>() {
                @Override
                public void callback(UserBean bean) {
                    loadedInitData = true;  // 初始化数据为true
                    initData();  // 重新加载数据
                }
            });
            return;
        }

        // 跑马灯相关
        TextView systemMsgTextView = (TextView) findViewById(R.id.systemMsg);
        // Waits 500 ms and then for the next global layout, so getMeasuredWidth returns a real
        // width. The listener removes itself, so the animation is set up once for each initData
        // call.
        systemMsgTextView.postDelayed(new Runnable() {
            @Override
            public void run() {
                ViewTreeObserver observer = systemMsgTextView.getViewTreeObserver();
                observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        systemMsgTextView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                        // Cancels any earlier marquee so repeated initData calls don't stack
                        // animators on the same view.
                        if (systemMsgAnimator != null) {
                            systemMsgAnimator.cancel();
                        }
                        // Slides the text from one full width right of its place to one full width
                        // left of it. For example, a width of 600 px animates translationX from
                        // 600 to -600 over 10 s, linearly and forever.
                        ObjectAnimator anim = ObjectAnimator.ofFloat(systemMsgTextView, "translationX", systemMsgTextView.getMeasuredWidth(), -systemMsgTextView.getMeasuredWidth());
                        anim.setDuration(10000);
                        anim.setInterpolator(new LinearInterpolator());
                        anim.setRepeatCount(ValueAnimator.INFINITE);
                        anim.start();
                        systemMsgAnimator = anim;
                    }
                });
            }
        }, 500);


        // Without position-8 ads the bean stays null, and loadHot then skips inserting the main
        // banner.
        if (adListMain != null && adListMain.size() > 0) { // 如果 配置信息中的直播主页横幅 loadedAd 设为 true
            // 横幅
            systemMainBannerBean = new HomeLiveDataBean();
            systemMainBannerBean.setType(Type.TypeBanner);
            loadedAd = true; //直播主页横幅
        } else {
            systemMainBannerBean = null;
        }

        // 游戏列表
        systemGameBannerBean = new HomeLiveDataBean();
        systemGameBannerBean.setType(Type.TypeGame);
        loadedGameList = true; // 游戏列表已准备

        // 地图
        dataCountrys = new HomeLiveDataBean();
        dataCountrys.setType(Type.TypeCountry);
        // Seeds the filter item with the region already chosen in CountryFilterActivity. The next
        // successful loadHot overwrites it with the region the server returns.
        if (CountryFilterActivity.getSelectedLiveRegion() != null) {
            dataCountrys.setCountryDataBeansSelected(CountryFilterActivity.getSelectedLiveRegion());// getSelectedLiveRegion 所选地区
        }

        // 设置分页
        mPage = 1;  // 从第一页开始加载

        // 加载热度
        loadHot(mPage);   // 加载直播
    }

    /**
     * 初始化布局
     */
    private void initView() {
        // The notification bar is captured here and shown or hidden by the scroll listener below.
        FrameLayout rlNotificationLayout = (FrameLayout) findViewById(R.id.notificationBar); // 游戏公告
        refreshLayout = (SmoothRefreshLayout) findViewById(R.id.refreshLayout); // 数据刷新
        refreshLayout.setDisableLoadMore(false);  // 加载更多
        refreshLayout.setEnableOldTouchHandling(false);
        mXRecyclerViewView = (RecyclerView) findViewById(R.id.mainRecyclerView);  // 直播RecyclerView
        // The adapter keeps this list object. loadHot and the live-end receiver change it in
        // place, so mDataList has to be created in init before initView runs.
        mAdapter = new HomeLiveAdapter2(mDataList, mContext, liveImageViews); // 直播列表适配器
        mAdapter.setOnItemClickListener(new HomeLiveAdapter2.OnItemClickListener() {
            @Override
            public void onItemClick(LiveBean bean, int position, Pair baseline) {
                if (dataCountrys != null) {  // 展示所选地域
                    CountryFilterActivity.wachingLiveRegion = dataCountrys.getCountryDataBeansSelected();
                }
                // layout transition
                ActivityUtils.TransitionFromPositionLiveVideo = position;
                ActivityUtils.TransitionFromName = TAG;
                setExitSharedElementCallback(); // 设置退出动画
                // The source key "liveHome" is the same key under which loadHot caches the live
                // list in LiveStorge.
                watchLive(bean,"liveHome",bean.getPos(),baseline); // 观看直播:baseline 是共享元素动画参数
            }
        });

        // 点击切换国家/地区后重新加载直播
        mAdapter.setOnItemCountryClickListener(new HomeGameAdapter.OnItemCountryClickListener() {
            @Override
            public void onItemClick(CountryDataBean item) {
                // Records the chosen country, then reloads from page 1, so the results for the new
                // region replace the list.
                dataCountrys.setCountryDataBeansSelected(item);

                // 加载直播
                mPage = 1;  // 从第一页开始
                loadHot(mPage);
            }
        });

        // 直播页面的下滑和上滑时显示/隐藏公告栏
        mXRecyclerViewView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private int SCROLL_THRESHOLD = 5; // 这里可以定义具体的阈值
            private int accumulatedDy = 0;
            private int lastScr = 0;

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int scr) {
                super.onScrolled(recyclerView, dx, scr);
                accumulatedDy += scr;
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) refreshLayout.getLayoutParams();

                int maxMargin = DpUtil.dp2px(35);
                // Ignores a step whose size differs from the previous one by more than 5 px, but
                // still remembers it. For example, after a dy of 3, a dy of 12 (difference 9) is
                // skipped and lastScr becomes 12.
                if(Math.abs(Math.abs(scr) - Math.abs(lastScr)) > SCROLL_THRESHOLD){ //大于一定距离回弹的一律不采信
                    lastScr = scr;
                    accumulatedDy = 0;
                    return;
                }

                // A change of direction is also skipped once, so a single reversed step doesn't
                // flip the bar.
                if ((scr > 0 && lastScr < 0) || (scr < 0 && lastScr > 0)) { //当上下两次方向不一致
                    lastScr = scr;
                    accumulatedDy = 0;
                    return;
                }

                if (accumulatedDy > 0) {
                    // 向上滑动
                    if (rlNotificationLayout.getVisibility() == View.VISIBLE) {
                        rlNotificationLayout.setVisibility(View.GONE);
                    }
                    // Clamps the margin at 0. For example, a margin of 20 and a dy of 4 give 16.
                    params.topMargin = Math.max(0, params.topMargin - accumulatedDy);
                } else if (accumulatedDy < 0) {
                    // 向下滑动
                    if (rlNotificationLayout.getVisibility() == View.GONE) {
                        rlNotificationLayout.setVisibility(View.VISIBLE);
                    }
                    params.topMargin = params.topMargin - accumulatedDy;
                    // Grows the margin by the reverse scroll and caps it at 35 dp, so the bar area
                    // never exceeds that height.
                    params.topMargin = Math.min(maxMargin , params.topMargin);
                }

                refreshLayout.setLayoutParams(params);

                //当前方向
                accumulatedDy = 0;
                lastScr = scr;
            }
        });

        // 去除直播间两侧边距 & 不同的直播间卡片之间有左右间隙
        mXRecyclerViewView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // 获取当前条目的位置
                int position = parent.getChildAdapterPosition(view);
                if(position < 0){
                    // 增加单边间距
                    outRect.left = DpUtil.dp2px(0);
                    outRect.right = DpUtil.dp2px(0);
                }else{
                    GridLayoutManager layoutManager = (GridLayoutManager) parent.getLayoutManager();
                    GridLayoutManager.SpanSizeLookup spanSizeLookup = layoutManager.getSpanSizeLookup();
                    int spanSize = layoutManager.getSpanSizeLookup().getSpanSize(position);
                    if(spanSize == 2){
                        // 增加单边间距
                        outRect.left = DpUtil.dp2px(0);
                        outRect.right = DpUtil.dp2px(0);
                    }else{
                        // 累加前面各项所占列数，按奇偶判断当前项在左列还是右列
                        int current = 0;
                        for (int i = 0; i < position; i++) {
                            current += spanSizeLookup.getSpanSize(i);
                        }

                        if (current % 2 == 0) {
                            // 增加单边间距
                            outRect.left = DpUtil.dp2px(8);
                            outRect.right = DpUtil.dp2px(3);
                        } else{
                            // 增加单边间距
                            outRect.left = DpUtil.dp2px(3);
                            outRect.right = DpUtil.dp2px(8);
                        }
                    }
                }

            }
        });


        mXRecyclerViewView.setAdapter(mAdapter);
        mXRecyclerViewView.setHasFixedSize(true);

        // 下拉刷新
        refreshLayout.setOnRefreshListener(new SmoothRefreshLayout.OnRefreshListener() {
            @Override
            public void onLoadingMore() {  // 上滑加载更多
                // loadHot sees mPage > 1 and appends rather than clearing the list.
                mPage++;  // 提升page
                loadHot(mPage);  // 获取直播热度
            }

            @Override
            public void onRefreshing() { // 下拉刷新
                // Uses the non-short-circuit "&". When both configs are loaded, base info and then
                // config are refreshed before page 1 reloads; otherwise everything is rebuilt
                // through initData.
                if(loadedAd & loadedGameList){
                    HttpUtil.getBaseInfo(new CommonCallback<UserBean>() {
                        @Override
                        public void callback(UserBean bean) {
                            HttpUtil.getConfig(false, new CommonCallback<ConfigBean>() {
                                @Override
                                public void callback(ConfigBean configBean) {
                                    mPage = 1;
                                    loadHot(mPage);
                                }
                            });
                        }
                    });

                }else{
                    initData();   // 初始化数据
                }
            }
        });

        refreshLayout.setEnableAutoLoadMore(true);

        // Two columns: the SpanSizeLookup below makes a live card take 1 column and every other
        // type take 2.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 2);// 两列网格，下面的 SpanSizeLookup 控制单项跨几列
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // 判断当前item占1列还是2列
                boolean isSpan2 = true;

                // Positions outside the list, a null item, or an exception all fall back to a span
                // of 2, because isSpan2 starts as true.
                if (position >= 0 && mDataList != null && !mDataList.isEmpty() && position < mDataList.size()) {
                    HomeLiveDataBean item = null;
                    try {
                        item = mDataList.get(position);
                        if (item == null) {
                            return 2;
                        }
                        if (item.getType() == Type.TypeTitle
                                || item.getType() == Type.TypeBanner || item.getType() == Type.TypeSystemMsg  // 根据值判断是否需要独占一行
                                || item.getType() == Type.TypeGame || item.getType() == Type.TypeCountry
                                || item.getType() == Type.TypeBannerSmall) {
                            isSpan2 = true;
                        } else {
                            isSpan2 = false;
                        }
                    } catch (Exception e) {
                    }
                }
                return isSpan2 ? 2 : 1;

            }
        });
        mXRecyclerViewView.setLayoutManager(gridLayoutManager); // 设置网格布局

        // Handles the live-end notification: the first matching live item found from the end is
        // removed, then the positions are renumbered. For example, with [banner, A, B, C] and B
        // ending, A gets pos 0 and transition index 1, and C gets pos 1 and transition index 2.
        // Any exception is swallowed.
        BroadcastManager.getInstance(mContext).addAction(LiveEndViewHolder.LiveEndNotification, new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // 删除直播
                try {
                    String liveuid = intent.getStringExtra("result");
                    if(!TextUtils.isEmpty(liveuid) && mDataList != null && !mDataList.isEmpty()){
                        for( int i = mDataList.size() - 1; i >= 0; i--)
                        {
                            HomeLiveDataBean bean = mDataList.get(i);
                            if (bean.getType() == Type.TypeLive && bean.getLive() != null && liveuid.equals(bean.getLive().getUid())) {
                                mDataList.remove(i); // 移除即将关播的直播
                                break;
                            }
                        }

                        int liveIndex = 0;
                        for( int i = 0; i < mDataList.size(); i++)
                        {
                            HomeLiveDataBean bean = mDataList.get(i);
                            // pos counts only items that carry a LiveBean, while posFortransition
                            // is the full list index the cover map and transition use.
                            if(bean.getLive() != null) {
                                bean.getLive().setPos(liveIndex++);
                                bean.getLive().setPosFortransition(i);
                            }
                        }

                        mAdapter.notifyDataSetChanged(); // 通知更新

                        // 关播后同步修正缓存的直播列表
                        List<LiveBean> liveArray = LiveStorge.getInstance().get("liveHome");
                        if(liveArray != null && !liveArray.isEmpty()){
                            for(int index = liveArray.size() - 1; index >= 0; --index){
                                if(liveuid.equals(liveArray.get(index).getUid())){
                                    liveArray.remove(index);
                                    break;
                                }
                            }

                            for(int index = liveArray.size() - 1; index >= 0; --index){
                                liveArray.get(index).setPos(index);
                            }

                            LiveStorge.getInstance().put("liveHome", liveArray);
                        }
                    }
                } catch (Exception e) {
                }
            }
        });
    }


    // 获取应用 发布的直播内容
    private void loadHot(int page) {
        loadHot(page, "");
    }

    /**
     * 加载热度
     * @param page  页数
     * @param zhuboid 直播间id
     */
    private void loadHot(int page, String zhuboid) {
        // On the first page, drops the cached live list and re-enables loading more before the
        // request. The region sent is the selected country code, or "" if there is none.
        if (mPage == 1) { // 第一次加载页面
            LiveStorge.getInstance().remove("liveHome"); // 点击刷新 移除前置主页存储
            refreshLayout.setEnableNoMoreData(false);
        }
        HttpUtil.getHot(page, dataCountrys != null && dataCountrys.getCountryDataBeansSelected() != null ? dataCountrys.getCountryDataBeansSelected().getCountryCode(): "", new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // Code 0 means success. info[0] is a JSON object whose selected region replaces
                // both the static selection and dataCountrys before the list is read.
                if (code == 0) {
                    JSONObject resultObject = JSON.parseObject(info[0]);  // 返回地区数据
                    // 选中的直播区域
                    CountryDataBean countryDataBeanSelected = JSON.parseObject(resultObject.getString("live_current_region"), CountryDataBean.class);
                    CountryFilterActivity.setSelectedLiveRegion(countryDataBeanSelected);

                    if (dataCountrys != null) {
                        dataCountrys.setCountryDataBeansSelected(countryDataBeanSelected);
                    }

                    // 所有直播区域
                    List<CountryDataBean> countryDataBeans = JSON.parseArray(resultObject.getString("live_support_regions"), CountryDataBean.class);
                    if (countryDataBeans != null) {
                        if (dataCountrys != null) {
                            dataCountrys.setCountryDataBeans(new ArrayList<>(countryDataBeans));
                        }
                    }

                    // Casts mContext to MainActivity, so this call requires the holder to be
                    // hosted by MainActivity.
                    if (mContext != null && dataCountrys != null) {
                        ((MainActivity) mContext).updateCountryFilter(dataCountrys.getCountryDataBeans(), dataCountrys.getCountryDataBeansSelected());
                    }

                    // 直播间
                    List<LiveBean> list2 = null;
                    // When there is no "list" field, the whole object is wrapped as "[" + info[0]
                    // + "]" and parsed as a one-item live list.
                    String listStr = resultObject.getString("list");
                    if (listStr != null) {
                        list2 = JSON.parseArray(listStr, LiveBean.class);  // 获取直播列表
                    } else {
                        list2 = JSON.parseArray("[" + info[0] + "]", LiveBean.class);  // 获取直播列表
                    }

                    // 加载直播列表
                    if (list2.size() > 0) {  // 直播列表大于0

                        // Old rows, covers, cache and the uid set are cleared only when page 1
                        // returns results. An empty page 1 keeps what was already shown.
                        if (mPage == 1) { // 第一次进入直播的首页
                            liveImageViews.clear(); // 清空缩略图
                            LiveStorge.getInstance().remove("liveHome"); // 移除热度直播
                            mDataList.clear(); // 清空数据
                            LiveStorge.getInstance().getLiveUids().clear();
                        }

                        List<LiveBean> liveArray = LiveStorge.getInstance().get("liveHome");
                        if(liveArray == null){
                            liveArray = new ArrayList<>();
                            LiveStorge.getInstance().put("liveHome", liveArray);
                        }

                        // pos continues from the cache size, so it keeps increasing across pages.
                        // The shared uid list skips any anchor already added on an earlier page.
                        int pos = liveArray.size();
                        ArrayList<String> liveUids = LiveStorge.getInstance().getLiveUids();
                        for (LiveBean liveBean : list2) { // 遍历列表 直播bean
                            if(liveUids.contains(liveBean.getUid())){
                                continue;
                            }

                            // 记录已加入的主播 id
                            liveUids.add(liveBean.getUid());
                            liveBean.setPos(pos++);
                            liveBean.setPage(page);

                            String logMsg = String.format("主播：%s  页数:%s  位置：%s", liveBean.getUserNiceName(), liveBean.getPage(), liveBean.getPos());

                            HomeLiveDataBean liveBeanBean = new HomeLiveDataBean(); // maindata bean 类
                            liveBeanBean.setType(Type.TypeLive);// 配置类型直播
                            liveBeanBean.setLive(liveBean);// 配置直播bean类
                            mDataList.add(liveBeanBean);// 向直播类中添加数据mDataList
                            liveArray.add(liveBean);
                        }

                        // extraCount shifts each later insert by the items already added. For
                        // example, with 40 lives: main banner at 8, game at 13, filter at 22, and
                        // the first small banner at 33 if position-6 ads exist; the list then has
                        // 44 items, which is not more than 46, so the second small banner is
                        // skipped.
                        int extraCount = 0;
                        if (mPage == 1) {
                            // 系统通知放在第一条（目前未赋值）
                            if (systemNotificationBean != null) {
                                mDataList.add(0, systemNotificationBean);
                                extraCount++;
                            }

                            // 主页的bannanr
                            if (mDataList.size() > 8 + extraCount && systemMainBannerBean != null) {
                                mDataList.add(8 + extraCount, systemMainBannerBean);
                                extraCount++;
                            }

                            // 插入游戏入口
                            if (mDataList.size() > 12 + extraCount && systemGameBannerBean != null) {
                                mDataList.add(12 + extraCount, systemGameBannerBean);
                                extraCount++;
                            }

                            // 添加一个 地区筛选
                            if (mDataList.size() > 20 && dataCountrys != null) {
                                // If the list is shorter than 20 plus the earlier offsets, the
                                // offset is dropped and the filter goes at index 20. For example,
                                // a size of 21 with 2 extras puts it at 20.
                                extraCount = mDataList.size() >= 20 + extraCount ? extraCount : 0;
                                if (mDataList.size() > 20 + extraCount) {
                                    mDataList.add(20 + extraCount, dataCountrys);
                                    extraCount++;
                                }
                            }
                        }

                        // Small banners from ad positions 6 and 7 are added only on page 1, and
                        // only when those positions have ads and the list is long enough.
                        if (mPage == 1) { // 这里添加小横幅
                            // 小横幅1
                            if(mDataList.size() > 30 + extraCount){
                                List<AdBean> bean = AppConfig.getInstance().getAdListByPos(6);
                                ArrayList<AdBean> bannerImages = new ArrayList<>(bean);
                                if(bannerImages.size() > 0){
                                    HomeLiveDataBean hbb = new HomeLiveDataBean();
                                    hbb.setType(Type.TypeBannerSmall);
                                    hbb.setBannerImages(bannerImages);
                                    mDataList.add(30 + extraCount, hbb);
                                    extraCount++;
                                }
                            }

                            // 小横幅2
                            if(mDataList.size() > 42 + extraCount){
                                List<AdBean> bannerImages = AppConfig.getInstance().getAdListByPos(7);
                                ArrayList<AdBean> bannerImages2 = new ArrayList<>(bannerImages);
                                if(bannerImages2.size() > 0){
                                    HomeLiveDataBean hbb = new HomeLiveDataBean();
                                    hbb.setType(Type.TypeBannerSmall);
                                    hbb.setBannerImages(bannerImages2);
                                    mDataList.add(42 + extraCount, hbb);
                                }
                            }

                            refreshLayout.refreshComplete();
                        } else {
                            refreshLayout.refreshComplete();
                        }

                        // 记录直播位置
                        for (int index = 0; index < mDataList.size(); index++)
                        {
                            HomeLiveDataBean bean = mDataList.get(index);
                            if(bean.getType() == Type.TypeLive)
                            {
                                bean.getLive().setPosFortransition(index);
                            }
                        }

                        mAdapter.notifyDataSetChanged(); // 通知绑定的关系有变化

                    } else {
                        // An empty first page only ends the refresh, while an empty later page
                        // also marks that there is no more data.
                        if (mPage == 1) {
                            refreshLayout.refreshComplete();
                        }
                        if (mPage > 1) {  //上滑 没有更多直播
                            refreshLayout.refreshComplete();
                            refreshLayout.setEnableNoMoreData(true);  // 标记没有更多数据
                        }
                    }
                } else { // 刷新获取失败
                    if (mPage == 1) {
                        refreshLayout.refreshComplete();
                    } else {
                        refreshLayout.refreshComplete();
                    }
                }

                // Runs after any response, so a scroll broadcast's load-more lands on the target
                // card. Only indices above 0 are scrolled to.
                if (!TextUtils.isEmpty(zhuboid)) {
                    int position = findTargetPosition(zhuboid);
                    if (position > 0) {
                        if(position > 10 && position <= 20){ // 当请求的位置再10到20范围
                            mXRecyclerViewView.smoothScrollToPosition(position);  // 平滑滚动到指定卡片
                        }else if(position > 20){ // 再20的位置之外
                            mXRecyclerViewView.smoothScrollToPosition(position);  // 平滑滚动到指定卡片
                        }else{
                            mXRecyclerViewView.smoothScrollToPosition(position);  // 滚动到指定卡片
                        }
                    }
                }
            }

            @Override
            public void onError() {
                super.onError();
                // On a network error the refresh or load-more indicator is always finished, and
                // mPage keeps its incremented value.
                if (mPage == 1) {
                    refreshLayout.refreshComplete();
                } else {
                    refreshLayout.refreshComplete();
                }
            }
        });
    }

    /**
     * 设置退出动画
     */
    private void setExitSharedElementCallback() {
        ((AbsActivity) mContext).setExitSharedElementCallback(new SharedElementCallback() {
            @Override
            public void onMapSharedElements(List<String> names, Map<String, View> sharedElements) {
                if(!TAG.equals(ActivityUtils.TransitionFromName))
                    return;
                if(liveImageViews == null)
                    return;

                SoftReference<View> imgReference = liveImageViews.get(ActivityUtils.TransitionFromPositionLiveVideo);
                if(imgReference == null)
                    return;
                View imageView = imgReference.get();
                if(imageView != null){
                    // 将点击的直播封面映射为共享元素 "imgTransition"
                    sharedElements.put("imgTransition", imageView);
                }
            }



        });
    }

    @Override
    public void init() {
        super.init();

        // Resets the load flags and the list before initView, which hands mDataList to the
        // adapter. mPage 0 stays until initData or a reload sets it.
        loadedAd = false;
        loadedGameList = false;
        loadedInitData = false;

        mDataList = new ArrayList<>();
        mPage = 0;
        initView();

        // 注册广播接收器
        final IntentFilter actionFilter = new IntentFilter("broadcastingLiveScroll");
        // Unregisters any earlier receiver so a repeated init doesn't register twice.
        if (this.receiver != null) {
            mContext.unregisterReceiver(this.receiver);
        }
        this.receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent != null && "broadcastingLiveScroll".equals(intent.getAction())) {
                    String zhuboid = intent.getStringExtra("zhuboid");
                    boolean loadMore = intent.getBooleanExtra("loadMore", false);
                    // A load-more request fetches the next page and then scrolls to zhuboid.
                    // Otherwise it scrolls to the card only if it is already in the list.
                    if (loadMore) {
                        mPage++;
                        loadHot(mPage, zhuboid);
                    } else if(!TextUtils.isEmpty(zhuboid)){
                        final int position = findTargetPosition(zhuboid);

                        if (position > 0) {
                            if(position > 10 && position <= 20){ // 当请求的位置再10到20范围
                                mXRecyclerViewView.smoothScrollToPosition(position);  // 平滑滚动到指定卡片
                            }else if(position > 20){ // 再20的位置之外
                                mXRecyclerViewView.smoothScrollToPosition(position);  // 平滑滚动到指定卡片
                            }else{
                                mXRecyclerViewView.smoothScrollToPosition(position);  // 滚动到指定卡片
                            }
                        }
                    }
                }
            }
        };

        // On Android 13 and later the receiver is registered as not exported, so broadcasts from
        // other apps are not delivered.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // 在 Android 13 或更高版本上，将接收器注册为不导出
            mContext.registerReceiver(receiver, actionFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            // 在早于 Android 13 的版本上，不需要指定标志位
            mContext.registerReceiver(receiver, actionFilter);
        }
    }

    @Override
    public void loadData() {
        // Once the initial retry has run, further loadData calls do nothing.
        if(loadedInitData)
            return;

        // The game bean is built only by initData, so a null bean means initData has not gone past
        // its config check yet.
        if(systemGameBannerBean == null){
            initData();
        }

        // Delegates to mRefreshView when there is one; otherwise the banner and game config is
        // rechecked.
        if (mRefreshView != null) {
            mRefreshView.initData();
        }else{
            // 检查相关域名数据
            checkDomains();
        }
        isOpened = true;
    }

    @Override
    public void removeTopView() {
        // Drops the live-end receiver registered in initView through BroadcastManager.
        super.removeTopView();
        BroadcastManager.getInstance(mContext).destroy(LiveEndViewHolder.LiveEndNotification);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BroadcastManager.getInstance(mContext).destroy(LiveEndViewHolder.LiveEndNotification);
        // Nulls the field after unregistering, so a later init doesn't unregister the receiver
        // again.
        if (receiver != null) {
            mContext.unregisterReceiver(receiver);
            receiver = null;
        }
    }

    @Override
    public void setNeedDispatch(boolean need) {
        // Registers for EventBus events only while dispatch is needed, with each call guarded by
        // isRegistered.
        super.setNeedDispatch(need);
        if(need){
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        }else{
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMain(CountryFilterActivity.FirstEvent event) {
        String isfull = event.getMessgae();
        String isfull2 = event.getMessgae();
        if (dataCountrys != null) {
            dataCountrys.setCountryDataBeansSelected(CountryFilterActivity.getSelectedLiveRegion());
        }

        if (mContext != null && dataCountrys != null) {
            ((MainActivity) mContext).updateCountryFilter(dataCountrys.getCountryDataBeans(), dataCountrys.getCountryDataBeansSelected());
        }
        // 加载直播
        mPage = 1;
        loadHot(mPage);
    }
}
