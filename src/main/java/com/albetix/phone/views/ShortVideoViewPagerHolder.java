/*
 * Hosts a tabbed pager of short-video related pages and keeps their playback in step with what is
 * on screen. processArguments stores the nav item first. init then builds one child holder per tag
 * according to its tag type, feeds their content views to the pager and opens on the hot page. It
 * also registers broadcast receivers for play, pause, cache clear, page refresh and coupon
 * updates. Page selection, setShowed and the play broadcast decide which child is shown: the
 * current page is shown and resumed, the rest are paused or hidden, with mPosition holding the
 * current pager index throughout. A coupon float view shows the first cached ticket and fetches
 * tickets over HTTP on tap when none are cached, and removeFromParent drops every receiver that
 * init registered.
 */
package com.albetix.phone.views;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.renvario.statisticslib.utils.ScreenUtil;
import com.hjq.toast.ToastUtils;
import com.albetix.phone.MyApplicationAssistant;
import com.albetix.phone.R;
import com.albetix.phone.adapter.ViewPagerAdapter;
import com.albetix.phone.bean.TopNavItem;
import com.albetix.phone.bean.TopNavTab;
import com.albetix.phone.custom.MyViewPager;
import com.albetix.phone.custom.ViewPagerIndicator;
import com.albetix.phone.dialog.CouponDialog;
import com.albetix.phone.fragment.VideoMainFragment;
import com.albetix.phone.http.HttpCallback;
import com.albetix.phone.http.HttpUtil;
import com.albetix.phone.ui.post.PostVideoActivity;
import com.albetix.phone.ui.search.SearchActivity;
import com.albetix.phone.ui.search.SearchModeType;
import com.albetix.phone.utils.BroadcastManager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * 短视频
 */
public class ShortVideoViewPagerHolder extends AbsMainViewHolder implements VideoMainFragment.OnPageToPosition {

    private String TAG = "ShortVideoViewPagerHolder";

    /**
     * Nav item handed in through processArguments; its tags decide which pages are built, one per
     * recognised tag type, in tag order.
     */
    private TopNavItem data;
    /**
     * Pager index of the hot short-video page; init opens on it and onPageToPosition recomputes
     * it.
     */
    private int indexHot = 0;

    /**
     * Action names for BroadcastManager; each is registered in init and destroyed in
     * removeFromParent, and senders use them to play, pause, clear caches, update the coupon and
     * refresh the current page.
     */
    public static String ACTION_RECEIVE_MESSAGE_PLAY = "message_play_shortVideo";
    public static String ACTION_RECEIVE_MESSAGE_PAUSE = "message_pause_shortVideo";
    public static String ACTION_RECEIVE_MESSAGE_CLEAR = "message_clear_shortVideo";
    public static String ACTION_RECEIVE_MESSAGE_Update_Coupon = "message_updateCoupon_shortVideo";
    public static String ACTION_RECEIVE_MESSAGE_Update_ShortPage = "message_updatePage_shortVideo";

    protected MyViewPager mViewPager;
    private ViewPagerIndicator indicator;
    /**
     * Child pages in pager order, so a pager position indexes this list directly; it stays null
     * until init runs.
     */
    private ArrayList<AbsMainViewHolder> mViewHolders;
    /**
     * Set by the first loadData call so later calls return at once.
     */
    private boolean isFirstSelect = false;
    CouponPostFloatView coupon;
    /**
     * Tickets from the last coupon broadcast or HTTP fetch; null or empty means the next coupon
     * tap fetches again.
     */
    private List<CouponDialog.TicketInfo> ticketData;
    private ImageView ivSearch;

    public ShortVideoViewPagerHolder(Context context, ViewGroup parentView, TopNavItem itemInfo) {
        super(context, parentView, itemInfo);
    }

    @Override
    public int getLayoutId() {
        return R.layout.holder_shortvideoviewpager;
    }

    @Override
    public void init() {

        // Each receiver rechecks its action before acting. A play message resumes only while this
        // holder itself is shown, and onResumePlay further requires the hot page to be current.
        BroadcastManager.getInstance(mContext).addAction(ACTION_RECEIVE_MESSAGE_PLAY, new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (!TextUtils.isEmpty(action)) {
                    if (ACTION_RECEIVE_MESSAGE_PLAY.equals(action)) {
                        if (mShowed) {
                            onResumePlay();
                        }
                    }
                }
            }
        });
        BroadcastManager.getInstance(mContext).addAction(ACTION_RECEIVE_MESSAGE_PAUSE, new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (!TextUtils.isEmpty(action)) {
                    if (ACTION_RECEIVE_MESSAGE_PAUSE.equals(action)) {
                        // Pause applies to every short-video page whether or not this holder is
                        // shown.
                        pauseVideo();
                    }
                }
            }
        });
        BroadcastManager.getInstance(mContext).addAction(ACTION_RECEIVE_MESSAGE_CLEAR, new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (!TextUtils.isEmpty(action)) {
                    if (ACTION_RECEIVE_MESSAGE_CLEAR.equals(action)) {
                        clearCache();
                    }
                }
            }
        });
        BroadcastManager.getInstance(mContext).addAction(ACTION_RECEIVE_MESSAGE_Update_ShortPage, new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (!TextUtils.isEmpty(action)) {
                    if (ACTION_RECEIVE_MESSAGE_Update_ShortPage.equals(action)) {
                        // Only the current page is refreshed; game and web pages have no refresh
                        // here and are left alone.
                        if (mViewHolders.get(mPosition) instanceof ShortVideoViewHolder) {
                            ((ShortVideoViewHolder) mViewHolders.get(mPosition)).onRefresh();
                        } else if (mViewHolders.get(mPosition) instanceof FollowViewHolder) {
                            ((FollowViewHolder) mViewHolders.get(mPosition)).onRefresh();
                        } else if (mViewHolders.get(mPosition) instanceof LikeViewHolder) {
                            ((LikeViewHolder) mViewHolders.get(mPosition)).onRefresh();
                        }

                    }
                }
            }
        });

        indicator = findViewById(R.id.indicator);
        coupon = findViewById(R.id.coupon);
        mViewPager = (MyViewPager) findViewById(R.id.viewPager);
        // Keeps pages up to three positions either side of the current one alive, so switching
        // tabs does not destroy their content views.
        mViewPager.setOffscreenPageLimit(3);
        ivSearch = findViewById(R.id.ivSearch);
        ivSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchActivity.forward(mContext, SearchModeType.NEW, "", "", 0, "", 0);
            }
        });

        mViewHolders = new ArrayList<>();
        // Reads data, so processArguments must have run first. Tag types are matched by substring
        // in the order hot, follow, like, game, web, and the first match decides the page type.
        for (int i = 0; i < data.getTags().size(); i++) {
            TopNavTab itemInfo = data.getTags().get(i);
            if (itemInfo.getTag_type().contains("hot")) {
                ShortVideoViewHolder holder = new ShortVideoViewHolder(mContext, mViewPager, itemInfo, "", -1, indicator);
                mViewHolders.add(holder);
                // If several tags are hot, the last one is kept here, while onPageToPosition keeps
                // the first. The pager index of the page is stored here.
                indexHot = mViewHolders.size() - 1;
            } else if (itemInfo.getTag_type().contains("follow")) {
                FollowViewHolder holder = new FollowViewHolder(mContext, mViewPager);
                mViewHolders.add(holder);
            } else if (itemInfo.getTag_type().contains("like")) {
                LikeViewHolder holder = new LikeViewHolder(mContext, mViewPager, true);
                mViewHolders.add(holder);
            } else if(itemInfo.getTag_type().contains("game")) {
                GameWebViewHolder holder = new GameWebViewHolder(mContext, mViewPager, itemInfo.getUrlSt());
                mViewHolders.add(holder);
            } else if(itemInfo.getTag_type().contains("web")){
                MainUrlViewHolder holder = new MainUrlViewHolder(mContext, mViewPager, itemInfo.getUrlSt());
                mViewHolders.add(holder);
            }
            indicator.addTitle(itemInfo.getTag_name());
        }
        // The current position starts on the hot page; with no hot tag indexHot stays 0.
        mPosition = indexHot;
        // The indicator shows at most three titles at once; for example five tags give 3, two tags
        // give 2.
        int count = data.getTags().size() > 3 ? 3 : data.getTags().size();
        indicator.setVisibleChildCount(count);

        List<View> list = new ArrayList<>();
        for (AbsMainViewHolder vh : mViewHolders) {
            list.add(vh.getContentView());
        }
        ViewPagerAdapter pagerAdapter = new ViewPagerAdapter(list);
        mViewPager.setAdapter(pagerAdapter);
        mViewPager.setCurrentItem(indexHot);

        indicator.setViewPager(mViewPager);
        // 监听indicator的点击和滑动事件
        indicator.setListener(new ViewPagerIndicator.OnPageChangeListener() {
            @Override
            public void onTabClick(int index) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            // Selecting a page makes it the only shown page: it is shown and, if a short-video
            // page, resumed. Every other short-video page is paused and its cache cleared, and
            // every other page is hidden.
            @Override
            public void onPageSelected(int position) {
                for (AbsMainViewHolder vh : mViewHolders) {
                    if (vh.equals(mViewHolders.get(position))) {
                        if (!vh.mShowed) {
                            vh.setShowed(true);
                        }
                        if (vh instanceof ShortVideoViewHolder) {
                            ((ShortVideoViewHolder) vh).resumVideo();
                        }
                    } else {
                        if (vh instanceof ShortVideoViewHolder) {
                            ((ShortVideoViewHolder) vh).pauseVideo();
                            ((ShortVideoViewHolder) vh).clearCache();
                        }
                        if (vh.mShowed) {
                            vh.setShowed(false);
                        }
                    }
                }
                mPosition = position;
                // A short-video page with an empty list loads its data on first visit; then one
                // analytics event records which kind of page was chosen, with none for game or web
                // pages.
                if (mViewHolders.get(mPosition) instanceof ShortVideoViewHolder) {
                    if (((ShortVideoViewHolder) mViewHolders.get(position)).listVideo.isEmpty()) {
                        ((ShortVideoViewHolder) mViewHolders.get(position)).loadData(true);
                    }
                    MobclickAgent.onEvent(MyApplicationAssistant.sInstance, "shortvideo_page_click", new HashMap() {{
                        put("page", "热门");
                    }});
                } else if (mViewHolders.get(position) instanceof FollowViewHolder) {
                    MobclickAgent.onEvent(MyApplicationAssistant.sInstance, "shortvideo_page_click", new HashMap() {{
                        put("page", "关注");
                    }});
                } else if (mViewHolders.get(position) instanceof LikeViewHolder) {
                    MobclickAgent.onEvent(MyApplicationAssistant.sInstance, "shortvideo_page_click", new HashMap() {{
                        put("page", "喜欢");
                    }});
                }
            }
        });

        // The edit icon sits inside the coupon view and is pushed 30dp down while a coupon is
        // shown, back to 0 when none is.
        ImageView iv = coupon.findViewById(R.id.ivEdit);
        BroadcastManager.getInstance(mContext).addAction(ACTION_RECEIVE_MESSAGE_Update_Coupon, new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Unlike the other receivers this one does not check the action. It parses the
                // result extra as a JSON array of tickets and caches it, then shows the float view
                // with the first ticket when the list is non-empty and hides it otherwise.
                String result = intent.getStringExtra("result");
                ticketData = JSON.parseArray(result, CouponDialog.TicketInfo.class);
                if (ticketData != null && !ticketData.isEmpty()) {
                    coupon.findViewById(R.id.coupon_float_view).setVisibility(View.VISIBLE);
                    coupon.setCouponInfo(ticketData.get(0));
                    ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) iv.getLayoutParams();
                    params.topMargin = ScreenUtil.dip2px(mContext, 30);
                    iv.setLayoutParams(params);
                } else {
                    coupon.findViewById(R.id.coupon_float_view).setVisibility(View.GONE);
                    ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) iv.getLayoutParams();
                    params.topMargin = 0;
                    iv.setLayoutParams(params);
                }
            }
        });
        coupon.setOnButtonClickListener(new CouponPostFloatView.OnButtonClickListener() {
            @Override
            public void onCouponFloatClick() {
                // With no cached tickets they are fetched first; otherwise the first cached ticket
                // opens the dialog at once.
                if (ticketData == null || ticketData.isEmpty()) {
                    HttpUtil.getTicketInfo(new HttpCallback() {
                        @Override
                        public void onSuccess(int code, String msg, String[] info) {
                            if (code == 0) {
                                try {
                                    // Arrays.toString joins the returned strings as [a, b], so
                                    // when each string is a JSON object the result parses as a
                                    // JSON array. The fetched list is then broadcast under the
                                    // coupon action so the receiver above updates the float view.
                                    // Any exception here, such as an empty list at get(0), is
                                    // swallowed and no dialog appears.
                                    ticketData = JSON.parseArray(Arrays.toString(info), CouponDialog.TicketInfo.class);
                                    DialogFragment couponDialog = CouponDialog.newInstance(ticketData.get(0));
                                    couponDialog.show(((FragmentActivity) mContext).getSupportFragmentManager(), "coupon");
                                    BroadcastManager.getInstance(mContext).sendBroadcast(ACTION_RECEIVE_MESSAGE_Update_Coupon, JSON.toJSONString(ticketData));
                                } catch (Exception ignored) {

                                }
                            } else {
                                ToastUtils.show(msg);
                            }
                        }
                    });
                } else {
                    // This branch casts mContext to FragmentActivity outside any try, so the
                    // holder must be created with a FragmentActivity context.
                    DialogFragment couponDialog = CouponDialog.newInstance(ticketData.get(0));
                    couponDialog.show(((FragmentActivity) mContext).getSupportFragmentManager(), "coupon");
                }
                // The coupon tap event is logged on both branches, before any fetch completes.
                MobclickAgent.onEvent(MyApplicationAssistant.sInstance, "home_recommend_coupons_click", new HashMap() {{
                    put("type_name", "短视频");
                }});
            }

            @Override
            public void onIvEditClick() {
                // Logs the menu event, then opens the post-video screen.
                MobclickAgent.onEvent(MyApplicationAssistant.sInstance, "shortvideo_menue_click", new HashMap() {{
                    put("event_detail", "发布短视频");

                }});
                PostVideoActivity.forward(mContext);
            }
        });
    }

    @Override
    public void loadData() {
        // 默认首先显示热门 其余需滑动下标切换才显示
        if (isFirstSelect)
            return;
        // The flag is set before the loop, so even a call that loads nothing blocks later calls.
        // Each short-video page loads with loadData(false) only while this holder is not shown; if
        // it is shown the loop breaks at the first short-video page and none loads.
        isFirstSelect = true;
        for (AbsMainViewHolder vh : mViewHolders) {
            if (vh instanceof ShortVideoViewHolder) {
                if (mShowed)
                    break;
                ((ShortVideoViewHolder) vh).loadData(false);
            }
        }
    }

    @Override
    public void onPageToFirstPage() {
        // Finds the first short-video page, falling back to 0 when there is none; for example
        // pages [follow, hot, like] give 1.
        int indexXinliangdui = 0;
        for (int i = 0; i < mViewHolders.size(); i++) {
            if (mViewHolders.get(i) instanceof ShortVideoViewHolder) {
                indexXinliangdui = i;
                break;
            }
        }
        mViewPager.setCurrentItem(indexXinliangdui);
        // The size check skips the rest when there are no pages. A hidden target page is shown,
        // and a short-video one is also resumed; an already shown page is left as it is.
        if (mViewHolders.size() > indexXinliangdui) {
            AbsMainViewHolder vh = mViewHolders.get(indexXinliangdui);
            if (vh instanceof ShortVideoViewHolder) {
                if (!vh.mShowed) {
                    vh.setShowed(true);
                    ((ShortVideoViewHolder) vh).resumVideo();
                }
            } else {
                if (!vh.mShowed) {
                    vh.setShowed(true);
                }
            }
        }
    }

    private void clearCache() {
        // Clears the cache of every short-video page, not just the current one; driven by the
        // clear broadcast.
        for (AbsMainViewHolder vh : mViewHolders) {
            if (vh instanceof ShortVideoViewHolder) {
                ((ShortVideoViewHolder) vh).clearCache();
            }
        }
    }

    @Override
    public void onPageToPosition() {
        // Here the first short-video page wins, and if none exists indexHot keeps its previous
        // value.
        for (int i = 0; i < mViewHolders.size(); i++) {
            if (mViewHolders.get(i) instanceof ShortVideoViewHolder) {
                indexHot = i;
                break;
            }
        }
        // mPosition is updated here directly rather than left to the page-selected callback.
        mPosition = indexHot;
        mViewPager.setCurrentItem(indexHot);
    }

    public void onResumePlay() {
        // Resumes only when the current page is the first short-video page, or page 0 when there
        // is none. On any other page it does nothing; for example with pages [follow, hot] and
        // mPosition 0 it returns.
        int index = 0;
        for (int i = 0; i < mViewHolders.size(); i++) {
            if (mViewHolders.get(i) instanceof ShortVideoViewHolder) {
                index = i;
                break;
            }
        }
        if (mPosition != index) {
            return;
        }
        AbsMainViewHolder vh = mViewHolders.get(index);
        if (vh instanceof ShortVideoViewHolder) {
            ((ShortVideoViewHolder) vh).resumVideo();
        } else {
            // With no short-video page the target is page 0, which is just marked shown.
            vh.setShowed(true);
        }
    }

    public void pauseVideo() {
        // Pauses every short-video page, current or not.
        for (AbsViewHolder vh : mViewHolders) {
            if (vh instanceof ShortVideoViewHolder) {
                ((ShortVideoViewHolder) vh).pauseVideo();
            }
        }
    }

    @Override
    public void processArguments(Object... args) {
        super.processArguments(args);
        // args[0] must be a TopNavItem; init depends on it being set before it runs.
        data = (TopNavItem) args[0];
    }

    @Override
    public void removeFromParent() {
        super.removeFromParent();
        // Drops all five receivers registered in init so the broadcasts no longer reach this
        // holder after removal.
        BroadcastManager.getInstance(mContext).destroy(ACTION_RECEIVE_MESSAGE_Update_Coupon);
        BroadcastManager.getInstance(mContext).destroy(ACTION_RECEIVE_MESSAGE_PAUSE);
        BroadcastManager.getInstance(mContext).destroy(ACTION_RECEIVE_MESSAGE_PLAY);
        BroadcastManager.getInstance(mContext).destroy(ACTION_RECEIVE_MESSAGE_CLEAR);
        BroadcastManager.getInstance(mContext).destroy(ACTION_RECEIVE_MESSAGE_Update_ShortPage);
    }

    @Override
    public void setShowed(boolean showed) {
        super.setShowed(showed);
        // setShowed can run before init has built the pages, hence the null check. The loop runs
        // over the pages that were built.
        if (mViewHolders != null) {
            for (int i = 0; i < mViewHolders.size(); i++) {
                // For example with mPosition 1 and showed true, page 1 is shown and pages 0 and 2
                // are hidden if they were shown; showed false hides them all.
                if (i == mPosition) {
                    mViewHolders.get(mPosition).setShowed(showed);
                } else {
                    if (mViewHolders.get(i).mShowed)
                        mViewHolders.get(i).setShowed(false);
                }
            }
        }
    }

    public TopNavItem getNavItemInfo() {
        return data;
    }

    public MyViewPager getViewPager() {
        return mViewPager;
    }
}
