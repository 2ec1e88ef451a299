/*
 * Builds the home video screen as a holder that turns the main-page config's top navigation items
 * into one child holder per tab, shows their content views in a MyViewPager and binds a
 * MagicIndicator title strip to it. Titles, page views and child holders are built in one pass in
 * init, so a tab's index is the same in all three, and the static mHolders and mViewPager share
 * that mapping with other code. Page selection, lifecycle calls and visibility are passed on to
 * the children, and mPosition tracks the selected page. A coupon float view is refreshed from the
 * ticket HTTP call and a broadcast, and EventBus events switch tabs, start or exit skit playback
 * and refresh the first tab. init must run before loadData and the event handlers, since it
 * creates the list, views and registration they use.
 */
package com.albetix.phone.fragment;

import android.animation.LayoutTransition;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.hjq.toast.ToastUtils;
import com.albetix.phone.AppConfig;
import com.albetix.phone.MyApplicationAssistant;
import com.albetix.phone.R;
import com.albetix.phone.activity.MainActivity;
import com.albetix.phone.adapter.ViewPagerAdapter;
import com.albetix.phone.bean.MainPageConfigBean;
import com.albetix.phone.bean.MainTab2Event;
import com.albetix.phone.bean.TopNavItem;
import com.albetix.phone.bean.TopNavTab;
import com.albetix.phone.custom.MyViewPager;
import com.albetix.phone.custom.ScaleTransitionPagerTitleView;
import com.albetix.phone.dialog.CouponDialog;
import com.albetix.phone.event.SkitGoBackEvent;
import com.albetix.phone.event.SkitPlayViewCreateEvent;
import com.albetix.phone.event.VideoMainRecommendRefreshEvent;
import com.albetix.phone.http.HttpCallback;
import com.albetix.phone.http.HttpUtil;
import com.albetix.phone.interfaces.CommonCallback;
import com.albetix.phone.ui.search.SearchActivity;
import com.albetix.phone.ui.search.SearchModeType;
import com.albetix.phone.utils.BroadcastManager;
import com.albetix.phone.utils.DpUtil;
import com.albetix.phone.views.AbsMainViewHolder;
import com.albetix.phone.views.AbsViewHolder;
import com.albetix.phone.views.CouponFloatView;
import com.albetix.phone.views.ExtensionViewPageHolder;
import com.albetix.phone.views.GameWebViewHolder;
import com.albetix.phone.views.LongVideoViewPagerHolder;
import com.albetix.phone.views.ShortVideoViewPagerHolder;
import com.albetix.phone.views.SkitMainViewHolder;
import com.albetix.phone.views.SkitPlayViewHolder;
import com.albetix.phone.views.VideoMainRecommendViewPaperHolder;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VideoMainFragment extends AbsMainViewHolder implements View.OnClickListener {
    private ImageView ivSearch;

    private List<TopNavItem> mTopNavItemList;
    /**
     * Static and reassigned on every init, so the last instance to run init owns the pager and
     * holder list seen by outside code.
     */
    public static MyViewPager mViewPager;
    public static int shortVideoPagePosition = -1;
    /**
     * Index i here is page i of the pager and title i of the indicator, because init appends to
     * all three together and drops the title when no holder is made.
     */
    public static ArrayList<AbsMainViewHolder> mHolders;
    private MagicIndicator magicIndicator;
    private ViewGroup loSkit;
    private String TAG = "VideoMainFragment";
    /**
     * Gates loadData so its body runs only on the first call after construction.
     */
    public boolean firstLoadata = true;
    CouponFloatView coupon;
    /**
     * Tickets from the last successful ticket response, first entry shown; stays null until the
     * first response arrives, which the coupon click handler checks for.
     */
    private List<CouponDialog.TicketInfo> ticketData;
    private View root;
    private boolean isShowedMenu;

    public interface OnPageToPosition {
        void onPageToPosition();

        void onPageToFirstPage();
    }

    public VideoMainFragment(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    /**
     * Fades each child to transparent while sliding it up by its own height, 150 ms each and
     * staggered 50 ms per index, so with three children they start at 0, 50 and 100 ms. Because
     * the last child starts last and all share one duration, its end action is the last to run and
     * hides the group.
     */
    private void collapseOptions(ViewGroup group) {
        setupLayoutTransition(group);
        for (int i = 0; i < group.getChildCount(); i++) {
            final int index = i;
            View child = group.getChildAt(i);
            child.animate().alpha(0f).translationY(-child.getHeight()).setDuration(150).setStartDelay(i * 50)
                    .withEndAction(() -> {
                        // hide the group once the last child has finished animating
                        if (index == group.getChildCount() - 1) {
                            group.setVisibility(View.GONE);
                        }
                    }).start();
        }
    }

    /**
     * The work is posted to the group's queue so it runs after the group, just made visible by the
     * caller, has been laid out; then each child's height is measured and the upward start offset
     * is real. Children then fade and slide in with the same 150 ms duration and 50 ms stagger as
     * the collapse.
     */
    private void expandOptions(ViewGroup group) {
        setupLayoutTransition(group);
        group.post(() -> {
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                child.setAlpha(0f);
                child.setTranslationY(-child.getHeight());
                child.animate().alpha(1f).translationY(0f).setDuration(150).setStartDelay(i * 50).start();
            }
        });
    }

    /**
     * Each call installs a new LayoutTransition, replacing any set before, so layout changes in
     * the group animate.
     */
    private void setupLayoutTransition(ViewGroup group) {
        group.setLayoutTransition(new LayoutTransition());
    }

    /**
     * Picks collapse or expand from the current visibility; on expand the group must be made
     * VISIBLE first so its children are laid out and seen while they animate.
     */
    private void toggleCategoryOptions(ViewGroup group) {
        if (group.getVisibility() == View.VISIBLE) {
            collapseOptions(group);
        } else {
            group.setVisibility(View.VISIBLE);
            expandOptions(group);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_videomain;
    }

    /**
     * Maps a nav string to its child holder; any other value, including the recommend nav that
     * init handles itself, yields null so init drops the tab. A null nav would throw, since a Java
     * switch on a null String does. mViewPager must already be set, as the holders receive it.
     */
    public AbsMainViewHolder getViewHolderByTopNavItem(TopNavItem topNavItem) {
        AbsMainViewHolder absMainViewHolder = null;
        switch (topNavItem.getNav()) {
            case "nav://longvideo":
                absMainViewHolder = new LongVideoViewPagerHolder(mContext, mViewPager, topNavItem);
                break;
            case "nav://skit":
                absMainViewHolder = new SkitMainViewHolder(mContext, mViewPager);
                break;
            case "nav://web":
                absMainViewHolder = new ExtensionViewPageHolder(mContext, mViewPager, topNavItem);
                break;
        }

        return absMainViewHolder;
    }

    @Override
    public void init() {

        // EventBus throws if the same subscriber registers twice, so a repeated init only
        // registers when not already registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        loSkit = (ViewGroup) findViewById(R.id.loSkit);
        magicIndicator = (MagicIndicator) findViewById(R.id.indicator);
        mViewPager = (MyViewPager) findViewById(R.id.viewPager);
        ivSearch = (ImageView) findViewById(R.id.ivSearch);
        coupon= (CouponFloatView) findViewById(R.id.coupon);

        ivSearch.setOnClickListener(this);

        //左边主页标题
        ArrayList<String> mDataList;
        //标题对应内容
        ArrayList<View> mViewList;
        mHolders = new ArrayList<>();

        MainPageConfigBean mainPageConfigBean = AppConfig.getInstance().getMainPageConfigBean(mContext);

        mViewList = new ArrayList<>();
        mDataList = new ArrayList<>();
        // With no config there are no titles, views or holders: the pager gets an empty adapter
        // and no page is ever selected.
        if (mainPageConfigBean != null) {
            mTopNavItemList = mainPageConfigBean.getMainPage().getTopNavs();
            for (TopNavItem item : mTopNavItemList) {
                mDataList.add(item.getTitle());
                // The recommend tab is built here rather than in getViewHolderByTopNavItem and
                // skips the null check below.
                if ("nav://recommend".equals(item.getNav())){
                    VideoMainRecommendViewPaperHolder videoMainRecommendViewPaperHolder=new VideoMainRecommendViewPaperHolder(mContext, mViewPager, item);
                    mViewList.add(videoMainRecommendViewPaperHolder.getContentView());
                    mHolders.add(videoMainRecommendViewPaperHolder);
                    continue;
                }
                AbsViewHolder holder = getViewHolderByTopNavItem(item);
                // The title was already added at the top of the loop, so removing it keeps titles
                // aligned with pages. For navs recommend, an unknown value, then skit, titles end
                // as the recommend and skit titles, with holders at 0 and 1.
                if (holder == null) {
                    mDataList.remove(mDataList.size() - 1);
                    continue;
                }
                mViewList.add(holder.getContentView());
                mHolders.add((AbsMainViewHolder) holder);
            }
        }
        //顶部菜单



        CommonNavigator commonNavigator = new CommonNavigator(mContext);
        // Adjust mode off lets titles keep their own width and scroll instead of sharing the strip
        // equally; the pivot keeps the selected title about a quarter of the way across while
        // scrolling.
        commonNavigator.setScrollPivotX(0.25f);
        commonNavigator.setAdjustMode(false);
        commonNavigator.setRightPadding(UIUtil.dip2px(mContext,2));
        commonNavigator.setLeftPadding(UIUtil.dip2px(mContext,2));
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                return mDataList == null ? 0 : mDataList.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // In exact mode the line is the fixed 20 dp set below, not the width of the title.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setYOffset(UIUtil.dip2px(context, 5));
                indicator.setColors(Color.parseColor("#9F57DF"));
                indicator.setRoundRadius(5);
                indicator.setLineWidth(DpUtil.dip2px(mContext,20));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ScaleTransitionPagerTitleView titleView = new ScaleTransitionPagerTitleView(context);
                titleView.setText(mDataList.get(index));
                titleView.setNormalColor(Color.parseColor("#000000"));
                // Normal and selected colours are the same, so the selected tab is marked only by
                // the scale change (down to 0.9 when unselected) and the indicator line.
                titleView.setSelectedColor(Color.parseColor("#000000"));
                titleView.setTextSize(18);
                titleView.setMinScale(0.9f);
                titleView.setPadding(UIUtil.dip2px(mContext, 5), 0, UIUtil.dip2px(mContext, 5), 0);
                Typeface typeface = ResourcesCompat.getFont(context, R.font.hyzhenyuan_65w);
                titleView.setTypeface(typeface);
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a title moves the pager; the helper binding below then moves the
                        // indicator to follow.
                        mViewPager.setCurrentItem(index);
                    }
                });
                return titleView;
            }

        });
        magicIndicator.setNavigator(commonNavigator);
        // Passes the pager's scroll and selection callbacks to the indicator so the line and title
        // scale track swipes.
        ViewPagerHelper.bind(magicIndicator, mViewPager);

        //绑定ViewPager适配器
        mViewPager.setAdapter(new ViewPagerAdapter(mViewList));
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {


            }

            @Override
            public void onPageSelected(int position) {
                // Every page change turns paging back on, whatever a child page set before.
                mViewPager.setCanScroll(true);
                // mPosition is the selected page index that the coupon click, the refresh event
                // and setShowed read later.
                mPosition = position;
                // Only the selected holder is marked shown and all others hidden; the mShowed
                // checks skip calls to holders already in the wanted state.
                for (int i = 0; i < mHolders.size(); i++) {
                    if (position == i) {
                        if (!mHolders.get(i).mShowed) {
                            mHolders.get(i).setShowed(true);
                        }
                    } else {
                        if (mHolders.get(i).mShowed) {
                            mHolders.get(i).setShowed(false);
                        }
                    }
                }

                // The coupon view is hidden on web extension tabs and shown on all other tabs.
                if (mHolders.get(position) instanceof ExtensionViewPageHolder) {
                    coupon.setVisibility(View.GONE);
                } else {
                    coupon.setVisibility(View.VISIBLE);
                }
                // Sends one analytics event labelled with the tab type; holders of other types
                // send none.
                if ((mHolders.get(position) instanceof SkitMainViewHolder)){
                    MobclickAgent.onEvent(MyApplicationAssistant.sInstance,"home_topnav",new HashMap<String,String>(){
                        {
                            put("top_nav","顶部短剧tab");
                        }
                    });
                }else if ((mHolders.get(position) instanceof LongVideoViewPagerHolder)){
                    MobclickAgent.onEvent(MyApplicationAssistant.sInstance,"home_topnav",new HashMap<String,String>(){
                        {
                            put("top_nav","长视频tab");
                        }
                    });
                }
                else if ((mHolders.get(position) instanceof VideoMainRecommendViewPaperHolder)){
                    MobclickAgent.onEvent(MyApplicationAssistant.sInstance,"home_topnav",new HashMap<String,String>(){
                        {
                            put("top_nav","首页tab");
                        }
                    });
                }
                else if ((mHolders.get(position) instanceof GameWebViewHolder)){
                    MobclickAgent.onEvent(MyApplicationAssistant.sInstance,"home_topnav",new HashMap<String,String>(){
                        {
                            put("top_nav","公平游戏tab");
                        }
                    });
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // First coupon fetch, so the float view shows or hides as soon as the screen is built.
        updateCoupon(null);
        coupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no tickets it only shows a toast; otherwise it opens a dialog for the first
                // ticket and fetches the tickets again right after.
                if ((ticketData==null) || ticketData.isEmpty()){
                    ToastUtils.show("暂无优惠券");
                }else {
                    CouponDialog dialog=CouponDialog.newInstance(ticketData.get(0));
                    // mContext must be a FragmentActivity here, or the cast throws.
                    dialog.show(((FragmentActivity)mContext).getSupportFragmentManager(),"coupon");
                    updateCoupon(null);
                }

                // mPosition indexes mHolders below, so with no tabs the click stops after the
                // coupon handling.
                if (mHolders.isEmpty()) {
                    return;
                }
                // On a web extension tab the coupon is hidden after the click and the event label
                // gets that holder's own mPosition appended, so position 2 adds "2" to the label
                // prefix.
                if (mHolders.get(mPosition) instanceof ExtensionViewPageHolder) {
                    ExtensionViewPageHolder extensionViewPageHolder=(ExtensionViewPageHolder) mHolders.get(mPosition);
                    int position=extensionViewPageHolder.mPosition;
                    coupon.setVisibility(View.GONE);
                    MobclickAgent.onEvent(MyApplicationAssistant.sInstance,"home_recommend_coupons_click",new HashMap<String,String>(){
                        {
                            put("type_name","链游"+position);
                        }
                    });
                } else {
                    coupon.setVisibility(View.VISIBLE);
                }

                if ((mHolders.get(mPosition) instanceof SkitMainViewHolder)){
                    MobclickAgent.onEvent(MyApplicationAssistant.sInstance,"home_recommend_coupons_click",new HashMap<String,String>(){
                        {
                            put("type_name","短剧");
                        }
                    });
                }else if ((mHolders.get(mPosition) instanceof LongVideoViewPagerHolder)){
                    MobclickAgent.onEvent(MyApplicationAssistant.sInstance,"home_recommend_coupons_click",new HashMap<String,String>(){
                        {
                            put("type_name","长视频");
                        }
                    });
                }
                else if ((mHolders.get(mPosition) instanceof VideoMainRecommendViewPaperHolder)){
                    MobclickAgent.onEvent(MyApplicationAssistant.sInstance,"home_recommend_coupons_click",new HashMap<String,String>(){
                        {
                            put("type_name","推荐");
                        }
                    });
                }
                else if ((mHolders.get(mPosition) instanceof GameWebViewHolder)){
                    MobclickAgent.onEvent(MyApplicationAssistant.sInstance,"home_recommend_coupons_click",new HashMap<String,String>(){
                        {
                            put("type_name","链游");
                        }
                    });
                }
            }
        });


        // Another part of the app can send this action to make the coupon view refresh; the
        // receiver is removed again in removeFromParent.
        BroadcastManager.getInstance(mContext).addAction("useTicketVideo", new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                updateCoupon(null);
            }
        });
    }

    @Override
    public void loadData() {
        if (!firstLoadata) {
            return;
        }

        // The counter makes only the holder at index 0 load and get marked shown; later holders
        // are left as they are here.
        int i = 0;
        for (AbsMainViewHolder holder : mHolders) {
            if (i == 0) {
                holder.loadData();
                holder.setShowed(true);
            }
            i++;
        }

        firstLoadata = false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void mainTabCurrentItem(MainTab2Event event) {
        if ("nav://skit".equals(event.getKey())) {
            for (int i = 0; i < mHolders.size(); i++) {
                if (mHolders.get(i) instanceof SkitMainViewHolder) {
                    mViewPager.setCurrentItem(i);
                }
            }
        } else if ("nav://longvideo".equals(event.getKey())) {
            for (int i = 0; i < mHolders.size(); i++) {
                if (mHolders.get(i) instanceof LongVideoViewPagerHolder) {
                    mViewPager.setCurrentItem(i);
                }
            }
        } else if ("nav://recommend".equals(event.getKey())) {
            for (int i = 0; i < mHolders.size(); i++) {
                if (mHolders.get(i) instanceof VideoMainRecommendViewPaperHolder) {
                    mViewPager.setCurrentItem(i);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBackPressed(SkitGoBackEvent event) {
        // A back press is passed to the skit player only while a skit view sits in loSkit and an
        // exit listener is set.
        if ((loSkit.getChildCount() != 0) && SkitPlayViewHolder.onSkitPlayExitListener != null) {
            SkitPlayViewHolder.onSkitPlayExitListener.onSkitPlayExit();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ivSearch) {
            String nav = "";
            String title = "";
            int viewMode = 0;
            // The pager index is also the holder index, so the search context comes from the
            // visible tab.
            int currentItem = mViewPager.getCurrentItem();
            AbsMainViewHolder absMainViewHolder = mHolders.get(currentItem);
            // viewMode tells the search screen the tab type: 1 short video, 2 skit, 3 long video,
            // and 0 for any other tab, recommend included. The checks are separate ifs, so a later
            // matching type would override an earlier one.
            if (absMainViewHolder instanceof ShortVideoViewPagerHolder) {
                viewMode = 1;
                ShortVideoViewPagerHolder holder = (ShortVideoViewPagerHolder) absMainViewHolder;
                int viewPager2CurrentItem = holder.getViewPager().getCurrentItem();
                nav = holder.getNavItemInfo().getNav();
                title = holder.getNavItemInfo().getTitle();
                ((TopNavTab) holder.getNavItemInfo().getTags().get(viewPager2CurrentItem)).getTag_name();

            }

            if (absMainViewHolder instanceof SkitMainViewHolder) {
                viewMode = 2;
            }

            if (absMainViewHolder instanceof LongVideoViewPagerHolder) {
                viewMode = 3;
                LongVideoViewPagerHolder holder = (LongVideoViewPagerHolder) absMainViewHolder;
                holder.getViewPager().getCurrentItem();
                nav = holder.getNavItemInfo().getNav();
                title = holder.getNavItemInfo().getTitle();
            }
            // The recommend tab sends a fixed nav and title, with viewMode left at 0.
            if (absMainViewHolder instanceof VideoMainRecommendViewPaperHolder) {
                nav = "nav://recommend";
                title = "推荐";
            }

            SearchActivity.forward(mContext, SearchModeType.NEW, nav, title, viewMode, null, 0);
        }
    }

    @Override
    public void onDestroy() {
        // Destroys every child holder before dropping the EventBus subscription, so none of this
        // instance's handlers run after that.
        super.onDestroy();
        if (mHolders != null) {
            for (int i = 0; i < mHolders.size(); i++) {
                mHolders.get(i).onDestroy();
            }
        }
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlaySkit(SkitPlayViewCreateEvent event) {

        // Clears any earlier skit view before handling the new request, so loSkit holds at most
        // one player view.
        if (loSkit.getChildCount() != 0) {
            loSkit.removeAllViews();
        }

        // While MainActivity already holds a play holder, the event only exits the current
        // playback; a new player is built in loSkit only when there is none.
        if (MainActivity.skitPlayViewHolder != null) {
            if (SkitPlayViewHolder.onSkitPlayExitListener != null) {
                SkitPlayViewHolder.onSkitPlayExitListener.onSkitPlayExit();
            }
        } else {
            SkitPlayViewHolder.forward(mContext, loSkit, event.getBean(), event.getKeyTag(), event.getVideoLt(), event.getPageNum(), event.getCate(), event.isIsableLoadMore(), event.getViewHolder(), event.getSharedElements());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every child gets the resume call, not only the one on screen.
        if (mHolders != null) {
            for (int i = 0; i < mHolders.size(); i++) {
                mHolders.get(i).onResume();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoMainRecommendRefreshEvent(VideoMainRecommendRefreshEvent event) {
        // When the first tab is selected it refreshes that holder if it is a recommend, long video
        // or skit holder; a holder of any other type gets no call. On any other tab it only moves
        // the pager to index 0, which runs onPageSelected.
        if (mHolders != null && mHolders.size() > 0) {
            //当前在第一个tab时才刷新，否则切回第一个tab
            if (mPosition == 0) {
                if (mHolders.get(mPosition) instanceof VideoMainRecommendViewPaperHolder) {
                    VideoMainRecommendViewPaperHolder recommendViewPaperHolder = (VideoMainRecommendViewPaperHolder) mHolders.get(mPosition);
                    recommendViewPaperHolder.onRefresh();
                } else if (mHolders.get(mPosition) instanceof LongVideoViewPagerHolder) {
                    LongVideoViewPagerHolder longVideoViewPagerHolder = (LongVideoViewPagerHolder) mHolders.get(mPosition);
                    longVideoViewPagerHolder.onRefresh();
                } else if (mHolders.get(mPosition) instanceof SkitMainViewHolder) {
                    SkitMainViewHolder skitMainViewHolder = (SkitMainViewHolder) mHolders.get(mPosition);
                    skitMainViewHolder.onRefresh();
                }
            } else {
                mViewPager.setCurrentItem(0);
            }
        }

    }

    @Override
    public void removeFromParent() {
        super.removeFromParent();
        // Undoes what init set up: the coupon broadcast receiver and the EventBus subscription.
        BroadcastManager.getInstance(mContext).destroy("useTicketVideo");
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void setShowed(boolean showed) {
        // When shown, only the holder at mPosition is marked shown again; when hidden, the
        // children are not hidden here, but a game web or extension page on mPosition sets the
        // static MyViewPager.mCanScrollCustom flag to true. The coupon is refetched either way.
        super.setShowed(showed);
        if (showed && mHolders != null && mHolders.size() > 0) {
            for (int i = 0; i < mHolders.size(); i++) {

                if (mPosition == i) {
                    mHolders.get(i).setShowed(true);

                }
            }
        } else if (mHolders != null && mHolders.size() > 0) {
            for (int i = 0; i < mHolders.size(); i++) {
                if (mPosition == i) {
                    if (mHolders.get(i) instanceof GameWebViewHolder || mHolders.get(i) instanceof ExtensionViewPageHolder) {
                        MyViewPager.mCanScrollCustom=true;
                    }
                }
            }
        }
        updateCoupon(null);
    }

    /**
     * Fetches tickets and, on code 0, stores them, updates the float view, calls the optional
     * callback with an empty string and broadcasts the list as JSON to short-video listeners. Any
     * other code only shows the server message, leaves ticketData unchanged and skips the
     * callback.
     */
    public void  updateCoupon(final CommonCallback<String> callback){
        HttpUtil.getTicketInfo(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code==0){
                    // Arrays.toString joins the entries with ", " inside brackets, so entries that
                    // are JSON object texts form a JSON array: two object entries become "[{...},
                    // {...}]", and an empty response becomes "[]", which parses to an empty list.
                    ticketData= JSON.parseArray(Arrays.toString(info),CouponDialog.TicketInfo.class);
                    if (ticketData.isEmpty()){
                        coupon.setVisibility(View.GONE);
                    }else {
                        coupon.setVisibility(View.VISIBLE);
                        coupon.setCouponInfo(ticketData.get(0));
                    }
                    if (callback!=null){
                        callback.callback("");
                    }
                    BroadcastManager.getInstance(mContext).sendBroadcast(ShortVideoViewPagerHolder.ACTION_RECEIVE_MESSAGE_Update_Coupon, JSON.toJSONString(ticketData));
                }else {
                    ToastUtils.show(msg);
                }
            }
        });
    }
}
