/*
 * Hosts the app's main screen: a ViewPager of tab pages built from a home-page config, a tab bar
 * and a middle bottom bar that both switch pages, and a column of shaking floating buttons. main()
 * wires the views, and the view model then hands the config to applyMainPageConfig, which replaces
 * mViewHolders, the adapter and the tab buttons. The tab, page and event callbacks all look pages
 * up by position in that same list, so they rely on the config having been applied. After a
 * delayed base-info fetch it opens a lobby socket and shows the fetched notices before asking for
 * notification permission. Socket callbacks turn wins, coupons, system notices and top notices
 * into dialogs, toasts and local notifications, and message notices are throttled to one per 500
 * ms.
 */
package com.albetix.phone.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.BackEventCompat;
import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.supports.facebook;
import com.google.android.gms.base.ads;
import com.growingio.android.sdk.collection.AbstractGrowingIO;
import com.renvario.statisticslib.utils.ScreenUtil;
import com.hjq.toast.ToastUtils;
import com.livechatinc.inappchat.ChatWindowView;
import com.livechatinc.inappchat.models.NewMessageModel;
import com.lzy.okgo.model.Response;
import com.albetix.phone.AppConfig;
import com.albetix.phone.AppGestureLockManager;
import com.albetix.phone.MyApplicationAssistant;
import com.albetix.phone.R;
import com.albetix.phone.adapter.ViewPagerAdapter;
import com.albetix.phone.bean.Button;
import com.albetix.phone.bean.ConfigBean;
import com.albetix.phone.bean.CountryDataBean;
import com.albetix.phone.bean.JoinTheLiveEvent;
import com.albetix.phone.bean.LiveBean;
import com.albetix.phone.bean.MainLiveEvent;
import com.albetix.phone.bean.MainPageConfigBean;
import com.albetix.phone.bean.MainTabEvent;
import com.albetix.phone.bean.MessageTypeBean;
import com.albetix.phone.bean.Middle;
import com.albetix.phone.bean.NoticeBean;
import com.albetix.phone.bean.ShakingFloatingButton;
import com.albetix.phone.bean.UserBean;
import com.albetix.phone.custom.Full2PlayerView;
import com.albetix.phone.custom.MainBottomView;
import com.albetix.phone.custom.MyViewPager;
import com.albetix.phone.custom.TabButtonGroupV2;
import com.albetix.phone.custom.TabButtonV2;
import com.albetix.phone.dialog.HomeNoticesDialogFragment;
import com.albetix.phone.dialog.LotteryAwardCenterDialog;
import com.albetix.phone.dialog.LotteryFragment;
import com.albetix.phone.dialog.MoreNoticesDialogFragment;
import com.albetix.phone.event.VideoMainRecommendRefreshEvent;
import com.albetix.phone.fragment.VideoMainFragment;
import com.albetix.phone.glide.ImgLoader;
import com.albetix.phone.home.AppNavigation;
import com.albetix.phone.home.HomeViewHolderFactoryKt;
import com.albetix.phone.home.MainActivityViewModel;
import com.albetix.phone.http.HttpCallback;
import com.albetix.phone.http.HttpUtil;
import com.albetix.phone.http.JsonBean;
import com.albetix.phone.interfaces.CommonCallback;
import com.albetix.phone.presenter.CheckLivePresenter;
import com.albetix.phone.socket.SocketClient;
import com.albetix.phone.socket.SocketLotteryMessageListener;
import com.albetix.phone.utils.ActivityUtils;
import com.albetix.phone.utils.BroadcastManager;
import com.albetix.phone.utils.CommonUtil;
import com.albetix.phone.utils.DialogUitl;
import com.albetix.phone.utils.DpUtil;
import com.albetix.phone.utils.GlideCatchUtil;
import com.albetix.phone.utils.LocalNotification;
import com.albetix.phone.utils.ProcessResultUtil;
import com.albetix.phone.utils.SpUtil;
import com.albetix.phone.utils.StatusBarUtils;
import com.albetix.phone.utils.VersionUtil;
import com.albetix.phone.utils.WordUtil;
import com.albetix.phone.views.AbsMainViewHolder;
import com.albetix.phone.views.GameWebViewHolder;
import com.albetix.phone.views.MainGameViewHolder;
import com.albetix.phone.views.MainHomeChargeViewHolder;
import com.albetix.phone.views.MainHomeViewHolder;
import com.albetix.phone.views.MainMeViewHolder;
import com.albetix.phone.views.ShortVideoViewPagerHolder;
import com.albetix.phone.views.SkitPlayViewHolder;
import com.albetix.phone.views.VideoMainRecommendViewPaperHolder;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayInputStream;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CyclicBarrier;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 主界面
 */

public class MainActivity extends AbsActivity implements SocketLotteryMessageListener, View.OnClickListener, ChatWindowView.ChatWindowEventsListener {
    public static int TABID_CHARGE;//金币购买 tab
    public static int TABID_GAME;
    public static int TABID_LIVE;//直播
    public static int TABID_SHORTVIDEO;//短视频
    public static int TABID_VIDEO;//长视频
    public static int TABID_ME;//我的

    /**
     * Background behind the tab bar; applyMainPageConfig loads it from the config's URL, stretched
     * to fit, or falls back to the bundled drawable when there is no URL.
     */
    private ImageView ivTabBg;
    /**
     * Public so holders reached through mContext can switch pages. Its children are removed and
     * rebuilt on each applyMainPageConfig, and updateNotice treats its last child as the chat tab.
     */
    public TabButtonGroupV2 mTabButtonGroup;
    private MainBottomView mainBottomView;
    private ChatWindowView mChatWindow;
    /**
     * Column of floating image buttons. Its children are matched to config buttons from the last
     * child upward, and the tab and page callbacks show or hide the whole column depending on
     * which holder is on screen.
     */
    public LinearLayout mLeftBtnGroupView;
    private View mBottom;
    private ViewPager mViewPager;
    private int mDp70;
    private ViewGroup mRootView;
    /**
     * Page holders in the same order as the ViewPager pages. It starts empty and is replaced as a
     * whole by applyMainPageConfig, so every lookup by page position here depends on the config
     * having arrived.
     */
    private List<AbsMainViewHolder> mViewHolders = new ArrayList<>();
    /**
     * Handed to ProcessResultUtil by showStartDialog as the action that opens the anchor screen
     * after the permission request.
     */
    private Runnable mStartLiveRunnable;
    private LocalNotification localNotification;
    public ProcessResultUtil mProcessResultUtil;
    /**
     * Time of the last back press that only showed the exit toast; a second press within 2000 ms
     * of it exits the app.
     */
    private long mLastClickBackTime;
    /**
     * Main-looper handler that owns only the repeating shake task, so onDestroy can cancel
     * everything on it at once.
     */
    private final Handler mShakeHandler = new Handler(Looper.getMainLooper());

    /**
     * Created on first use by watchLive and then reused for every live opened from this screen.
     */
    private CheckLivePresenter mCheckLivePresenter;
    private boolean haveLaunchAd;
    private boolean mLoad;
    private TextView tv_msg_unread_count;
    private MainActivityViewModel mViewModel;
    /**
     * Queue of notices whose type is not "0". showNotice2 shows them from the head, one dialog
     * each, and showHomeNoticeDialog clears it before filling it from a new batch.
     */
    private ArrayList<NoticeBean> notice2 = new ArrayList<NoticeBean>();
    /**
     * Lobby socket client. createSocket only builds one while this is null, and the lifecycle
     * methods reconnect the existing client instead of replacing it.
     */
    public SocketClient mSocketClient;
    /**
     * Country list handed over by updateCountryFilter and passed to CountryFilterActivity through
     * its static field when the country button is tapped.
     */
    private ArrayList<CountryDataBean> countrysBeans;
    private CountryDataBean selectedCountryBean;

    /**
     * Static cache of the app config. Once one instance has fetched it, checkVersion in later
     * instances of this activity skips the network call and checks at once.
     */
    public static ConfigBean configBean;  //app配置信息
    /**
     * Static, and set to true in onCreate right after the orientation is locked to portrait.
     */
    public static boolean forcePORTRAIT = false;
    /**
     * Whether switching to the short-video tab sends the play broadcast. mainTabCurrentItem can
     * turn it off for a single switch and sets it back to true 200 ms later.
     */
    private boolean isAutoPlay = true;
    /**
     * Static skit player. onTabChange pauses it for any page that is not a VideoMainFragment and
     * resumes it in the home branch.
     */
    public static SkitPlayViewHolder skitPlayViewHolder;

    /**
     * Binds the permission follow-up to this instance's startLiveAnchorActivity, so it exists
     * before showStartDialog can use it.
     */
    public MainActivity() {
        mStartLiveRunnable = this::startLiveAnchorActivity;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    /**
     * Static, so the in-flight guard in mainJoinTheLive is shared by every instance of this
     * activity.
     */
    public static boolean requestingLive = false;

    /**
     * Locks the screen to portrait and sets short-edge cutout mode on Android P and later before
     * the back handler is installed.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
        forcePORTRAIT = true;

        // Back is handled in priority order: a registered skit exit listener first, then leaving
        // full-screen playback, and only otherwise the double-press-to-exit rule.
        getOnBackPressedDispatcher().addCallback(new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                if (SkitPlayViewHolder.onSkitPlayExitListener != null) {
                    SkitPlayViewHolder.onSkitPlayExitListener.onSkitPlayExit();
                } else if (Full2PlayerView.isFullScreen) {
                    BroadcastManager.getInstance(mContext).sendBroadcast(Full2PlayerView.Exit_Full_Screen);
                } else {
                    // Example: presses at t=0 and t=1500 ms exit. Presses at t=0 and t=2500 ms
                    // each only show the toast, because a press more than 2000 ms after the last
                    // one restarts the window.
                    long curTimeMillis = System.currentTimeMillis();
                    if ((curTimeMillis - mLastClickBackTime) > 2000) {
                        mLastClickBackTime = curTimeMillis;
                        if (Full2PlayerView.isFullScreen) {
                            BroadcastManager.getInstance(mContext).sendBroadcast(Full2PlayerView.Exit_Full_Screen);
                        } else {
                            ToastUtils.show(WordUtil.getString(R.string.main_click_next_exit));
                        }
                    } else {
                        // Exiting finishes every activity that ActivityUtils tracks, lets the
                        // analytics SDK save its data, and then ends the process with status 0.
                        ActivityUtils.getInstance().finishAllActivity();
                        MobclickAgent.onKillProcess(MainActivity.this);
                        System.exit(0);
                    }
                }
            }

            @Override
            public void handleOnBackStarted(@NonNull BackEventCompat backEvent) {
                super.handleOnBackStarted(backEvent);
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Builds the intent from the application instance rather than the caller; the caller's context
     * is used only to reject null and to start the activity. haveLaunchAd is passed as false and
     * showLock follows the gesture-lock manager.
     */
    public static void forwardFromLaunch(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(MyApplicationAssistant.sInstance, MainActivity.class);
        intent.putExtra("showInvite", false);
        intent.putExtra("haveLaunchAd", false);
        intent.putExtra("showLock", AppGestureLockManager.INSTANCE.needShowLockView());
        context.startActivity(intent);
    }

    /**
     * Same extras as forwardFromLaunch except haveLaunchAd, which main() then reads with its
     * default of false.
     */
    public static void forward(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("showInvite", false);
        intent.putExtra("showLock", AppGestureLockManager.INSTANCE.needShowLockView());
        context.startActivity(intent);
    }

    /**
     * CLEAR_TOP clears any activities above an existing main screen in the task, and NEW_TASK
     * allows starting from a non-activity context such as the application context that
     * onRestoreInstanceState passes.
     */
    public static void forwardNewTast(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("showInvite", false);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("showLock", AppGestureLockManager.INSTANCE.needShowLockView());
        context.startActivity(intent);
    }

    /**
     * Unlike the other starters it sets no showLock extra, so main() reads false and skips the
     * pattern-lock check.
     */
    public static void forward(Context context, boolean showInvite) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("showInvite", showInvite);
        context.startActivity(intent);
    }

    /**
     * Builds the whole screen. The view model is fetched first because the bottom-bar listener and
     * the config callback use it, and the EventBus registration here is paired with the unregister
     * in onDestroy.
     */
    @Override
    public void main() {
        mViewModel = new ViewModelProvider(this).get(MainActivityViewModel.class);
        EventBus.getDefault().register(this);
        haveLaunchAd = getIntent().getBooleanExtra("haveLaunchAd", false);
        // Resets shared static state left by other screens: the app is no longer on its first
        // entry, and LongVideoActivity may close and drops its game and web view references.
        MyApplicationAssistant.getInstance().firstEnterAPP = false;
        LongVideoActivity.canClose = true;
        LongVideoActivity.gameBean = null;
        LongVideoActivity.webView = null;

        // Sends the coin-return request as soon as the screen starts; its result is ignored.
        HttpUtil.backAllCoin(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
            }
        });
        mRootView = (ViewGroup) findViewById(R.id.rootView);
        tv_msg_unread_count = (TextView) findViewById(R.id.tv_msg_unread_count);
        MyApplicationAssistant.getInstance().getDifferenceClass().mainInit(this);
        mTabButtonGroup = (TabButtonGroupV2) findViewById(R.id.tab_group);
        // Tab callback: starts or stops short-video playback, logs a tab-click analytics event
        // named after the page type, clears the bottom-bar selection and shows or hides the
        // floating buttons.
        mTabButtonGroup.setCallback(new TabButtonGroupV2.TabButtonCallback() {
            @Override
            public void onTabChange(int position) {
                // Any page that is not a VideoMainFragment turns custom ViewPager scrolling back
                // on and pauses the skit player.
                if (!(mViewHolders.get(position) instanceof VideoMainFragment)) {
                    MyViewPager.mCanScrollCustom = true;
                    if (skitPlayViewHolder != null) {
                        skitPlayViewHolder.onPause();
                    }
                }
                // Short-video page: jump back to its first item, mark it shown, and start playback
                // unless mainTabCurrentItem has just turned autoplay off.
                if (mViewHolders.get(position) instanceof ShortVideoViewPagerHolder) {//短视频
                    ((ShortVideoViewPagerHolder) mViewHolders.get(position)).onPageToFirstPage();
                    if (!((ShortVideoViewPagerHolder) mViewHolders.get(position)).mShowed) {
                        ((ShortVideoViewPagerHolder) mViewHolders.get(position)).setShowed(true);
                    }
                    if (isAutoPlay) {
                        BroadcastManager.getInstance(mContext).sendBroadcast(ShortVideoViewPagerHolder.ACTION_RECEIVE_MESSAGE_PLAY);
                    }
                    MobclickAgent.onEvent(MyApplicationAssistant.sInstance, "tab_home_click", new HashMap<String, String>() {{
                        put("tabbar_name", "短视频tab");
                    }});
                } else {
                    // Every other page marks all short-video holders hidden and broadcasts pause
                    // and clear, so no video keeps playing behind another tab.
                    for (AbsMainViewHolder holder : mViewHolders) {
                        if (holder instanceof ShortVideoViewPagerHolder) {
                            holder.setShowed(false);
                        }
                    }
                    BroadcastManager.getInstance(mContext).sendBroadcast(ShortVideoViewPagerHolder.ACTION_RECEIVE_MESSAGE_PAUSE);
                    BroadcastManager.getInstance(mContext).sendBroadcast(ShortVideoViewPagerHolder.ACTION_RECEIVE_MESSAGE_CLEAR);

                    if (mViewHolders.get(position) instanceof MainHomeViewHolder) {//直播
                        MobclickAgent.onEvent(MyApplicationAssistant.sInstance, "tab_home_click", new HashMap<String, String>() {{
                            put("tabbar_name", "直播tab");
                        }});

                    } else if (mViewHolders.get(position) instanceof MainGameViewHolder) {//游戏
                        MobclickAgent.onEvent(MyApplicationAssistant.sInstance, "tab_home_click", new HashMap<String, String>() {{
                            put("tabbar_name", "游戏tab");
                        }});
                    } else if (mViewHolders.get(position) instanceof MainMeViewHolder) {//我的
                        MobclickAgent.onEvent(MyApplicationAssistant.sInstance, "tab_home_click", new HashMap<String, String>() {{
                            put("tabbar_name", "我的tab");
                        }});
                    } else {
                        // Fallback branch for the remaining home pages; the skit player is resumed
                        // and the floating buttons hidden only when a skit player exists.
                        if (skitPlayViewHolder != null) {
                            skitPlayViewHolder.onResume();
                            mLeftBtnGroupView.setVisibility(View.GONE);
                        }
                        MobclickAgent.onEvent(MyApplicationAssistant.sInstance, "tab_home_click", new HashMap<String, String>() {{
                            put("tabbar_name", "首页tab");
                        }});
                    }
                }
                if (position != -1) {
                    mainBottomView.clearSelect();
                }

                // Floating buttons are hidden for pages other than video main, me and live home,
                // shown for me and live home, and left as they are for VideoMainFragment pages.
                if (mContext instanceof MainActivity) {
                    if (!(mViewHolders.get(position) instanceof VideoMainFragment) && !(mViewHolders.get(position) instanceof MainMeViewHolder) && !(mViewHolders.get(position) instanceof MainHomeViewHolder)) {
                        ((MainActivity) mContext).mLeftBtnGroupView.setVisibility(View.GONE);
                    } else if (!(mViewHolders.get(position) instanceof VideoMainFragment)) {
                        ((MainActivity) mContext).mLeftBtnGroupView.setVisibility(View.VISIBLE);
                    }
                }

            }

            @Override
            public void onShowShortVideo() {
                BroadcastManager.getInstance(mContext)
                        .sendBroadcast(ShortVideoViewPagerHolder.ACTION_RECEIVE_MESSAGE_Update_ShortPage);
            }

            @Override
            public void onShowRecommend() {
                EventBus.getDefault().post(new VideoMainRecommendRefreshEvent());
            }

            // A tab that is not tied to a page opens its own nav target instead of switching the
            // pager.
            @Override
            public void unSelectTabClick(int clickPosition, TabButtonV2 v) {
                AppNavigation.INSTANCE.navToPage(v.getNav(), getApplicationContext(), null);
            }
        });

        mLeftBtnGroupView = (LinearLayout) findViewById(R.id.leftButtons);

        // Without a home layout (none stored, or one that no longer parses, and none from the
        // server), there are no buttons; the tabs come from the bundled layout.
        MainPageConfigBean mainPageConfig = AppConfig.getInstance().getMainPageConfigBean(mContext);
        List<ShakingFloatingButton> shakeVos = mainPageConfig == null ? null : mainPageConfig.getFloatBean();

        // Children are walked from the last one upward, so config button 0 goes to the bottom-most
        // image. Images with no config entry are hidden. Example: three images and two config
        // buttons show the bottom two and hide the top one.
        for (int i = 0; i < mLeftBtnGroupView.getChildCount(); i++) {
            View view = mLeftBtnGroupView.getChildAt(mLeftBtnGroupView.getChildCount() - i - 1);

            if (view instanceof ImageView) {
                ImageView img = (ImageView) view;
                if (shakeVos == null || i >= shakeVos.size()) {
                    img.setVisibility(View.GONE);
                } else {
                    img.setVisibility(View.VISIBLE);
                    ShakingFloatingButton shakeVo = shakeVos.get(i);
                    // Without an icon URL, a bundled image is chosen from the nav string; any
                    // other nav keeps the image the layout already has.
                    if (!TextUtils.isEmpty(shakeVo.getIcon_normal())) {
                        ImgLoader.displayAvatar(shakeVo.getIcon_normal(), img);
                    } else {
                        if (shakeVo.getNav().contains("nav://task")) {
                            img.setImageResource(R.mipmap.main_bottom_baoxian);
                        } else if (shakeVo.getNav().contains("nav://fuckgirl")) {
                            img.setImageResource(R.mipmap.yiyuankj);
                        }
                    }

                    // The button is stored in the view tag and read back when clicked, so the
                    // listener always opens the nav of the button it is attached to.
                    img.setTag(shakeVo);
                    img.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ShakingFloatingButton shakeVo = (ShakingFloatingButton) v.getTag();
                            ActivityUtils.startIntentFromScheme(mContext, 0, shakeVo.getNav(), "");
                        }
                    });
                }
            }
        }

        AbstractGrowingIO.getInstance().track("loginSuccess_var");

        mainBottomView = findViewById(R.id.bottomView);
        // Middle-bar choice: if the view model maps the nav to a page index, the pager and the tab
        // group both jump there without animation; otherwise the nav opens its own screen.
        mainBottomView.setOnSelectListener(new MainBottomView.OnSelectListener() {
            @Override
            public void onSelect(Button button) {
                int index = mViewModel.getMiddleTabIndex(button.getNav());
                if (index != -1) {
                    mViewPager.setCurrentItem(index, false);
                    mTabButtonGroup.changePage(index);
                } else {
                    AppNavigation.INSTANCE.navToPage(button.getNav(), MainActivity.this, null);
                }
            }
        });
        ivTabBg = (ImageView) findViewById(R.id.ivTabBg);

        mViewPager = (ViewPager) findViewById(R.id.viewPager);
        // Keeps up to seven pages on each side of the current one alive, so switching tabs does
        // not rebuild the holders' views.
        mViewPager.setOffscreenPageLimit(7);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // Only the selected holder stays marked as shown. setShowed is called only when a flag
            // actually changes, so each holder sees one show or hide per switch.
            @Override
            public void onPageSelected(int position) {
                int size = mViewHolders.size();
                for (int j = 0; j < size; j++) {
                    if (j == position) {
                        if (!mViewHolders.get(j).mShowed) {
                            mViewHolders.get(j).setShowed(true);
                        }
                    } else {
                        if (mViewHolders.get(j).mShowed) {
                            mViewHolders.get(j).setShowed(false);
                        }
                    }
                }

                // Opening the me page checks whether a pattern lock should be set up. Every
                // selection then reloads the data of the selected page.
                if (mViewHolders.get(position) instanceof MainMeViewHolder) {
                    PatternLockActivity.checkIfNeedSetting(mContext);
                }
                mViewHolders.get(position).loadData();

                // Runs for every page change. When the first page is a VideoMainFragment at inner
                // position 0, the buttons show if it has one inner holder or none; otherwise they
                // hide only while its first recommend holder is showing a game web view.
                if (mViewHolders.get(0) instanceof VideoMainFragment) {
                    if (((VideoMainFragment) mViewHolders.get(0)).mPosition == 0) {
                        if (VideoMainFragment.mHolders == null || VideoMainFragment.mHolders.size() <= 1) {
                            ((MainActivity) mContext).mLeftBtnGroupView.setVisibility(View.VISIBLE);
                        } else {
                            AbsMainViewHolder holder = VideoMainFragment.mHolders.get(0);
                            if (holder != null) {
                                if (holder.mPosition == 0) {
                                    if (holder instanceof VideoMainRecommendViewPaperHolder) {
                                        VideoMainRecommendViewPaperHolder holder2 =
                                                (VideoMainRecommendViewPaperHolder) holder;
                                        AbsMainViewHolder absMainViewHolder = holder2.getCurrentDisplay();
                                        if (absMainViewHolder instanceof GameWebViewHolder) {
                                            ((MainActivity) mContext).mLeftBtnGroupView.setVisibility(View.GONE);
                                        } else {
                                            ((MainActivity) mContext).mLeftBtnGroupView.setVisibility(View.VISIBLE);
                                        }
                                    } else {
                                        ((MainActivity) mContext).mLeftBtnGroupView.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // Links the tab group to the pager now; applyMainPageConfig links it again after it
        // rebuilds the tab buttons.
        mTabButtonGroup.setViewPager(mViewPager);
        mDp70 = DpUtil.dp2px(75);
        mBottom = findViewById(R.id.bottom);
        if (localNotification == null) {
            localNotification = new LocalNotification(mContext);
        }

        // Needed later by the notification-permission request and by showStartDialog.
        mProcessResultUtil = new ProcessResultUtil(this);

        // Maintenance and update dialogs may appear during startup, from the cached config or
        // after fetching it.
        checkVersion();

        AppConfig.getInstance().setLaunched(true);

        Handler handler = new Handler();
        // After 4 s, and then every 2 s, shakes each visible floating image. The task reposts
        // itself, so only the handler cleanup in onDestroy stops it.
        mShakeHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < mLeftBtnGroupView.getChildCount(); i++) {
                    View view = mLeftBtnGroupView.getChildAt(mLeftBtnGroupView.getChildCount() - i - 1);
                    if (view instanceof ImageView) {
                        ImageView img = (ImageView) view;
                        if (img.getVisibility() == View.VISIBLE) {
                            CommonUtil.startShakeByPropertyAnim(view, 0.6f, 1.0f, 16f, 2000);
                        }
                    }
                }
                mShakeHandler.postDelayed(this, 2000);
            }
        }, 4000L);


        // Two seconds after start, stops any live stream whose name is still stored from an
        // earlier broadcast.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                onEndLive();
            }
        }, 2 * 1000L);

        // Waits for the first layout pass plus one more second before fetching base info, so the
        // socket, notice dialogs and lottery list start after the screen is up.
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        HttpUtil.getBaseInfoCheckFirst(new CommonCallback<UserBean>() {
                            @Override
                            public void callback(UserBean result) {
                                // Once base info returns, a socket is opened if none exists yet;
                                // createSocket itself returns early when there is no user bean or
                                // lobby server.
                                if (mSocketClient == null) {
                                    createSocket();
                                }
                                // Null notices or an empty string go straight to the
                                // notification-permission request. A notice string that parses to
                                // an empty list or fails to parse also goes to the request.
                                if (result != null && !TextUtils.isEmpty(result.getNotices())) {
                                    try {
                                        List<NoticeBean> bularr = JSON.parseArray(result.getNotices(), NoticeBean.class);
                                        if (bularr != null && bularr.size() > 0) {
                                            ((MainActivity) mContext).showHomeNoticeDialog(result.getNotices());
                                        } else {
                                            checkAndRequestNotificationPermission(false);
                                        }
                                    } catch (Exception e) {
                                        checkAndRequestNotificationPermission(false);
                                    }
                                } else {
                                    checkAndRequestNotificationPermission(false);
                                }
                            }
                        });
                        LotteryFragment.loadLotteryList();
                    }
                }, 1000L);
            }
        });

        requestBonus();

        // The view model calls back with the home-page config, and applying it builds the pages,
        // the adapter and the tabs.
        mViewModel.init(this, homePageConfig -> {
            applyMainPageConfig(homePageConfig);
        });

        // When the socket layer broadcasts that it was destroyed, the existing client reconnects,
        // or a new one is created if there is none.
        BroadcastManager.getInstance(mContext).addAction(SocketClient.SocketIOHadDestroyed, new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (mSocketClient != null) {
                    mSocketClient.reconnect();
                } else {
                    createSocket();
                }
            }
        });

        // Sums unread_count over every message type in the broadcast JSON. The badge is hidden at
        // 0 and shows 99+ above 99. Example: counts 60 and 45 give 105, shown as 99+ with an app
        // badge of 105. Empty or unparsable input leaves the badge unchanged.
        BroadcastManager.getInstance(mContext).addAction(MsgCenterActivity.MsgCenterActivityUpdateUnreadNumUIUpdate, new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String result = intent.getStringExtra("result");
                if (!TextUtils.isEmpty(result)) {
                    try {
                        List<MessageTypeBean> beanList = JSON.parseArray(result, MessageTypeBean.class);
                        Integer total = 0;
                        for (MessageTypeBean item : beanList) {
                            total += item.getUnread_count();
                        }

                        tv_msg_unread_count.setVisibility(total <= 0 ? View.INVISIBLE : View.VISIBLE);
                        tv_msg_unread_count.setText("" + total);

                        // A total of zero clears all local notifications; any other total becomes
                        // the app icon badge count.
                        if (total == 0) {
                            localNotification.clearAllNotifications();
                        } else {
                            localNotification.setBadgeCount(total);
                        }

                        if (total > 99) {
                            tv_msg_unread_count.setText("99+");
                        }
                    } catch (Exception e) {

                    }
                }
            }
        });

        // showLock is set by the forward methods when the gesture lock needs to be shown, and
        // starts the pattern check on top of this screen.
        if (getIntent().getBooleanExtra("showLock", false)) {
            PatternLockActivity.startChecking(this);
        }
    }

    /**
     * Rebuilds the main screen from a config: the tab background, the optional middle buttons, the
     * holder list and the ViewPager adapter, then the tab buttons. A later call replaces the
     * holder list and removes the old tab buttons first.
     */
    private void applyMainPageConfig(MainPageConfigBean config) {
        String mainTabBgUrl = HomeViewHolderFactoryKt.getMainTabBgUrl(config);
        if (!TextUtils.isEmpty(mainTabBgUrl)) {
            ivTabBg.setScaleType(ImageView.ScaleType.FIT_XY);
            ImgLoader.display(mainTabBgUrl, ivTabBg, R.mipmap.ic_default_gametype_nor);
        } else {
            ivTabBg.setScaleType(ImageView.ScaleType.FIT_CENTER);
            ivTabBg.setImageResource(R.drawable.bg_main_bottom_def);
        }
        Middle middleButtons = config.getMiddleBean();
        boolean mulButton = false;
        // Middle buttons are set up only when hasMulButton is true; mulButton then also reserves a
        // gap in the tab row further below.
        if (middleButtons != null) {
            mulButton = middleButtons.hasMulButton();
            if (mulButton) {
                HomeViewHolderFactoryKt.initMainButtonByConfig(middleButtons, this);
                mainBottomView.setData(middleButtons, -1);
            }
        }
        // Each holder's lifecycle listeners are registered with this activity. The first holder
        // loads and is marked shown at once, and short-video holders at later positions prefetch
        // after 1 s unless they have been shown by then.
        mViewHolders = HomeViewHolderFactoryKt.getMainViewHolderListByConfig(config, this, mViewPager);
        List<View> viewList = new ArrayList<>();
        int i = 0;
        for (AbsMainViewHolder imvh : mViewHolders) {
            addAllLifeCycleListener(imvh.getLifeCycleListenerList());
            View view = imvh.getContentView();
            viewList.add(view);
            if (i == 0) {
                imvh.loadData();
                imvh.setShowed(true);
            } else {
                if (imvh instanceof ShortVideoViewPagerHolder) {//预加载短视频页面的数据
                    AbsMainViewHolder vh = imvh;
                    mViewPager.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (vh.mShowed) {
                                return;
                            }
                            vh.loadData();
                        }
                    }, 1000);
                }
            }
            i++;
        }

        mViewPager.setAdapter(new ViewPagerAdapter(viewList));

        List<TabButtonV2> tabButtonList = HomeViewHolderFactoryKt.createTabByConfig(config, this);

        mTabButtonGroup.removeAllViews();
        if (tabButtonList != null) {
            for (TabButtonV2 btn : tabButtonList) {
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
                lp.weight = 1;
                mTabButtonGroup.addView(btn, lp);
            }

            // The gap for the middle button goes after the tab just left of the centre. Example: 4
            // tabs give center 1, so the second tab gets a 60dp end margin; 2 or 3 tabs give 0 and
            // no gap is added.
            int center = mTabButtonGroup.getChildCount() / 2 - 1;
            if (mulButton && center > 0) {
                View view = mTabButtonGroup.getChildAt(center);
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view.getLayoutParams();
                lp.setMarginEnd(ScreenUtil.dip2px(getApplicationContext(), 60));
                view.setLayoutParams(lp);
            }

            // The new buttons need their click handlers and the pager link set up again, because
            // removeAllViews dropped the old ones.
            mTabButtonGroup.initChildOnClick();
            mTabButtonGroup.setViewPager(mViewPager);

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tv_msg_unread_count.getLayoutParams();
            // Moves the unread badge 18dp to the left for each tab below five. Example: 3 tabs
            // give a right margin of 36dp; five or more tabs leave it as laid out.
            int max = 5;
            if (max > mTabButtonGroup.getChildCount()) {
                params.rightMargin = (max - mTabButtonGroup.getChildCount()) * DpUtil.dp2px(18);
                tv_msg_unread_count.setLayoutParams(params);
            }
        }
    }

    private void startLiveAnchorActivity() {
        startActivity(new Intent(mContext, LiveAnchorActivity.class));
    }

    /**
     * Handles the header buttons, and returns without doing anything when canClick() is false.
     */
    public void mainClick(View view) {
        if (!canClick()) {
            return;
        }
        if (view.getId() == R.id.btn_search) {
            MobclickAgent.onEvent(MyApplicationAssistant.sInstance, "home_search_click", new HashMap<String, String>() {{
                put("page_current", "直播tab");
            }});
            SearchActivityOld.forward(mContext);
        } else if (view.getId() == R.id.btn_chat) {
            startLiveChat();
        } else if (view.getId() == R.id.btn_rank) {
            MobclickAgent.onEvent(MyApplicationAssistant.sInstance, "live_home_detail_click", new HashMap<String, String>() {{
                put("event_detail", "排行榜");
            }});
            LiveRankActivity.forward(mContext);
        } else if (view.getId() == R.id.btn_task) {
            Intent intent = new Intent(mContext, RewardsCenterListActivity.class);
            startActivity(intent);
        } else if (view.getId() == R.id.countryfileter) {
            //直播tab才有切换国家功能
            if (mViewHolders != null && mViewHolders.size() > 0) {
                MainHomeViewHolder holder = null;
                for (AbsMainViewHolder item : mViewHolders) {
                    if (item instanceof MainHomeViewHolder) {
                        holder = (MainHomeViewHolder) item;
                    }
                }
                if (holder != null) {
                    MobclickAgent.onEvent(MyApplicationAssistant.sInstance, "live_home_detail_click", new HashMap<String, String>() {{
                        put("event_detail", "切换国家");
                    }});
                    // The list reaches the filter screen through a static field rather than the
                    // intent.
                    CountryFilterActivity.mDataList = countrysBeans;
                    Intent intent = new Intent(mContext, CountryFilterActivity.class);
                    int i = holder.getCurrentPage();
                    intent.putExtra("page", i);
                    mContext.startActivity(intent);
                }
            }

        }
    }

    /**
     * Moves the tab group to the game page; does nothing when the view model reports no game tab
     * (-1).
     */
    public void switchGamePager() {
        int pos = mViewModel.getGameTabIndex();
        if (pos != -1) {
            this.mTabButtonGroup.changePage(pos);
        }
    }

    public void setCurrentItem(int index) {
        this.mViewPager.setCurrentItem(index, false);
    }

    /**
     * Opens a live that the event already describes, with an empty play URL, position -1 and no
     * shared-element pair.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void joinTheLive(JoinTheLiveEvent event) {
        watchLive(event.getLiveBean(), "", -1, null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void mainJoinTheLive(MainLiveEvent e) {
        // This static flag drops a new live request while one is in flight. It is set before the
        // request and cleared when the answer comes.
        if (requestingLive) {
            return;
        }
        requestingLive = true;
        // The flag is cleared before any parsing, so a bad response cannot block later requests.
        HttpUtil.getLiveInfo(e.getUid(), new HttpCallback() {
            @Override
            public void onError(Response<JsonBean> response) {
                super.onError(response);
                requestingLive = false;
            }

            @Override
            public void onSuccess(int code, String msg, String[] info) {
                requestingLive = false;
                if (info == null || info.length <= 0) {
                    return;
                }
                try {
                    // Takes the first object of the info array inside the first response string. A
                    // missing key, wrong type or empty array lands in the outer catch and the
                    // event is dropped silently.
                    JSONObject jobj = (JSONObject) JSON.parseObject(info[0]).getJSONArray("info").get(0);
                    if (null != jobj) {
                        LiveBean bean = new LiveBean();
                        bean.setUid(jobj.getString("uid"));
                        bean.setAvatar(jobj.getString("avatar"));
                        bean.setAvatarThumb(jobj.getString("avatar_thumb"));
                        bean.setUserNiceName(jobj.getString("user_nicename"));
                        bean.setTitle(jobj.getString("title"));
                        bean.setCity(jobj.getString("city"));
                        bean.setStream(jobj.getString("stream"));
                        bean.setPull(jobj.getString("pull"));
                        bean.setThumb(jobj.getString("thumb"));
                        bean.setType(jobj.getInteger("type"));
                        bean.setTypeVal(jobj.getString("type_val"));
                        bean.setGameAction(jobj.getInteger("game_action"));
                        bean.setLevelAnchor(jobj.getInteger("level_anchor"));
                        bean.setGoodNum(jobj.getString("goodnum"));
                        bean.setLottery_name("lottery_name");
                        // A missing sex or live_pos falls back to 0.
                        if ((jobj.getInteger("sex") != null)) {
                            bean.setSex(jobj.getInteger("sex"));
                        } else {
                            bean.setSex(0);
                        }

                        bean.setNums(jobj.getString("nums"));

                        bean.setPos((jobj.getInteger("live_pos") != null) ? jobj.getInteger("live_pos") : 0);
                        bean.setGame(jobj.getString("game"));
                        bean.setLottery_name(jobj.getString("lottery_name"));
                        // If reading encryption throws, the live is treated as encrypted.
                        try {
                            bean.setEncryption(jobj.getBoolean("encryption"));
                        } catch (Exception ex) {
                            bean.setEncryption(true);
                        }

                        // The play key and shared-element pair come from the original event, and
                        // the position from the parsed live.
                        watchLive(bean, e.getKey(), bean.getPos(), e.getPair());
                    }
                } catch (Exception ex) {

                }
            }
        });
    }

    /**
     * Delegates to one lazily created presenter, so all lives opened from this screen share it.
     */
    public void watchLive(LiveBean bean, String playURl, int pos, @Nullable Pair<View, String> pair) {
        if (mCheckLivePresenter == null) {
            mCheckLivePresenter = new CheckLivePresenter(mContext);
        }
        mCheckLivePresenter.watchLive(bean, playURl, pos, pair);
    }

    /**
     * Sends a non-empty stored stream name to the stop-live API and clears it only on success, so
     * after a failed call the name is still stored for the next start of this screen.
     */
    private void onEndLive() {
        String stream = SpUtil.getInstance().getStringValue("stream");
        if (TextUtils.isEmpty(stream)) {
            return;
        }
        HttpUtil.stopLive(stream, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                SpUtil.getInstance().setStringValue("stream", "");
            }
        });
    }

    private void requestBonus() {
    }

    /**
     * 显示邀请码对话框
     */
    private void showInvitationCode() {
        // Empty input repeats the prompt as a toast and keeps the dialog open. With code 0 and
        // info present, the server's msg is shown and the dialog closes; otherwise the error msg
        // is shown and the dialog stays open.
        DialogUitl.showSimpleInputDialog(mContext, WordUtil.getString(R.string.main_input_invatation_code), new DialogUitl.SimpleCallback() {
            @Override
            public void onConfirmClick(Dialog dialog, String content) {
                if (TextUtils.isEmpty(content)) {
                    ToastUtils.show(WordUtil.getString(R.string.main_input_invatation_code));
                    return;
                }
                HttpUtil.setDistribut(content, new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String[] info) {
                        if (code == 0 && info.length > 0) {
                            ToastUtils.show(JSON.parseObject(info[0]).getString("msg"));
                            dialog.dismiss();
                        } else {
                            ToastUtils.show(msg);
                        }
                    }
                });
            }
        });
    }

    /**
     * Forwards to the last MainHomeChargeViewHolder in the list, if there is one.
     */
    public void onBlanceNeedUpdate() {
        MainHomeChargeViewHolder pvh = null;
        for (AbsMainViewHolder imvh : mViewHolders) {
            if (imvh instanceof MainHomeChargeViewHolder) {
                pvh = (MainHomeChargeViewHolder) imvh;
            }
        }
        if (pvh != null) {
            pvh.onBlanceNeedUpdate();
        }
    }

    /**
     * Same lookup as onBlanceNeedUpdate, but asks the charge page to refresh its coin balance.
     */
    public void updateBalanceVIPPayValue() {
        MainHomeChargeViewHolder pvh = null;
        for (AbsMainViewHolder imvh : mViewHolders) {
            if (imvh instanceof MainHomeChargeViewHolder) {
                pvh = (MainHomeChargeViewHolder) imvh;
            }
        }
        if (pvh != null) {
            pvh.updateBalanceCoin();
        }
    }

    /**
     * Keeps the list and the selection for the country screen and shows the selected country's
     * icon. A failure, such as a null selection, leaves the icon unchanged.
     */
    public void updateCountryFilter(ArrayList<CountryDataBean> countrysBeans, CountryDataBean selectedCountryBean) {
        this.countrysBeans = countrysBeans;
        this.selectedCountryBean = selectedCountryBean;
        ImageView countryView = (ImageView) findViewById(R.id.countryfileter);
        try {
            ImgLoader.display(String.valueOf(selectedCountryBean.getIcon()), countryView, R.mipmap.ic_default_gametype_nor);
        } catch (Exception e) {

        }
    }

    /**
     * Switches the pager and the tab group to the event's position. With autoplay off, the play
     * broadcast is skipped here and in onTabChange, and the flag goes back to true after 200 ms so
     * later switches play again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void mainTabCurrentItem(MainTabEvent event) {
        this.isAutoPlay = event.isAutoPlay();
        mViewPager.setCurrentItem(event.getPosition());
        mTabButtonGroup.changePage(event.getPosition());
        if ((mViewHolders.get(event.getPosition()) instanceof ShortVideoViewPagerHolder) && event.isAutoPlay()) {
            BroadcastManager.getInstance(mContext)
                    .sendBroadcast(ShortVideoViewPagerHolder.ACTION_RECEIVE_MESSAGE_PLAY);
        }
        if (!this.isAutoPlay) {
            mViewPager.postDelayed(new Runnable() {
                @Override
                public void run() {
                    isAutoPlay = true;
                }
            }, 200);
        }
    }

    /**
     * Shows the head of notice2. When its dialog calls back, the head is removed and this runs
     * again, so the queue drains one dialog at a time and the permission request follows the last
     * one. Example: two queued notices give two dialogs, then the request.
     */
    private void showNotice2() {
        if (notice2 != null && notice2.size() > 0) {
            NoticeBean bean = notice2.get(0);
            MoreNoticesDialogFragment fg = new MoreNoticesDialogFragment();
            fg.setJson(bean.getContent());
            fg.show(((MainActivity) mContext).getSupportFragmentManager(),
                    "MoreNoticesDialogFragment");
            fg.callback = new CommonCallback<Boolean>() {

                @Override
                public void callback(Boolean result) {
                    if (notice2 != null && notice2.size() > 0) {
                        notice2.remove(0);
                    }
                    showNotice2();
                }
            };
        } else { //所有通知都看完了，弹出是否允许推送通知窗口
            checkAndRequestNotificationPermission(false);
        }
    }

    /**
     * Splits the notices by type: all type "0" notices go together into one
     * HomeNoticesDialogFragment, and the rest into notice2, which is shown after that dialog's
     * callback or at once if there were no type "0" notices. When main() calls this, an exception
     * falls back to the permission request.
     */
    public void showHomeNoticeDialog(String json) {
        List<NoticeBean> bular = JSON.parseArray(json, NoticeBean.class);
        notice2.clear();
        if (bular == null || bular.size() == 0) {//没有通知，弹出是否允许推送通知窗口
            checkAndRequestNotificationPermission(false);
            return;
        }
        List<NoticeBean> notice1 = new ArrayList<NoticeBean>();
        for (int i = 0; i < bular.size(); i++) {
            NoticeBean bean = bular.get(i);
            if (bean.getType().equals("0")) {
                notice1.add(bean);
            } else {
                notice2.add(bean);
            }
        }
        if (notice1.size() > 0) {
            HomeNoticesDialogFragment fg = new HomeNoticesDialogFragment();
            fg.setJson(JSON.toJSONString(notice1));
            fg.show(((MainActivity) mContext).getSupportFragmentManager(),
                    "HomeNoticesDialogFragment");
            fg.callback = new CommonCallback<Boolean>() {

                @Override
                public void callback(Boolean result) {
                    showNotice2();
                }
            };
        } else {
            showNotice2();
        }
    }

    /**
     * After a 1 s delay, asks for POST_NOTIFICATIONS with empty follow-ups. force=false uses the
     * ask-once variant; every call site here passes false.
     */
    private void checkAndRequestNotificationPermission(boolean force) {
        mLeftBtnGroupView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (force) {
                    mProcessResultUtil.requestPermissions(new String[]{Manifest.permission.POST_NOTIFICATIONS}, new Runnable() {
                        @Override
                        public void run() {
                        }
                    });
                } else {
                    mProcessResultUtil.requestPermissionsJustOnece(new String[]{Manifest.permission.POST_NOTIFICATIONS}, new Runnable() {
                        @Override
                        public void run() {
                        }
                    });
                }
            }
        }, 1000);
    }

    /**
     * Uses the static config if an earlier instance fetched it; otherwise fetches it and caches it
     * for later instances before checking.
     */
    private void checkVersion() {
        if (configBean != null) {
            checkUpdate();
            return;
        }
        HttpUtil.getConfig(false, new CommonCallback<ConfigBean>() {
            @Override
            public void callback(ConfigBean bean) {
                configBean = bean;
                checkUpdate();
            }
        });
    }

    /**
     * With a config, a maintenance switch of 1 shows the maintenance tip, and a version that is
     * not the latest shows the update dialog after 1 s. Both can appear together.
     */
    public void checkUpdate() {
        if (null != this.configBean) {
            if (this.configBean.getMaintainSwitch() == 1) {
                DialogUitl.showSimpleTipDialog(mContext, WordUtil.getString(R.string.main_maintain_notice), this.configBean.getMaintainTips());
            }

            if (!VersionUtil.isLatest(this.configBean.getVersion())) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        VersionUtil.showDialog(mContext, MainActivity.this.configBean.getUpdateDes(),
                                MainActivity.this.configBean.getDownloadApkUrl());
                    }
                }, 1000);
            }
        }
    }

    /**
     * Asks for media, camera and microphone permissions before opening the anchor screen. Apps
     * targeting Android 13 or later ask for the READ_MEDIA_* permissions, older targets for
     * external-storage read and write; the choice follows the target SDK, not the device.
     */
    public void showStartDialog() {
        if (getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.TIRAMISU) {
            mProcessResultUtil.requestPermissions(new String[]{
                    Manifest.permission.READ_MEDIA_IMAGES,
                    Manifest.permission.READ_MEDIA_VIDEO,
                    Manifest.permission.READ_MEDIA_AUDIO,
                    Manifest.permission.CAMERA,
                    Manifest.permission.RECORD_AUDIO
            }, mStartLiveRunnable);
        } else {
            mProcessResultUtil.requestPermissions(new String[]{
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA,
                    Manifest.permission.RECORD_AUDIO
            }, mStartLiveRunnable);
        }
    }

    /**
     * Fills the {uid}, {name} and {token} placeholders only when the URL is non-empty and a user
     * bean exists. If a replacement throws, the URL keeps the replacements already done, and the
     * web view opens in every case.
     */
    public void startLiveChat() {
        MobclickAgent.onEvent(MyApplicationAssistant.sInstance, "live_home_detail_click", new HashMap<String, String>() {{
            put("event_detail", "客服");
        }});
        AppConfig.getInstance().getChatServerUrl(new CommonCallback<String>() {
            @Override
            public void callback(String url) {
                if (!TextUtils.isEmpty(url) && AppConfig.getInstance().getUserBean() != null) {
                    try {
                        url = url.replace("{uid}", AppConfig.getInstance().getUid());
                        url = url.replace("{name}", AppConfig.getInstance().getUserBean().getUserNiceName());
                        url = url.replace("{token}", AppConfig.getInstance().getToken());
                    } catch (Exception ex) {

                    }
                }

                WebViewActivity.forward4(mContext, url,
                        WordUtil.getString(R.string.activity_login_connectkefu1));
            }
        }, mContext);
    }

    //解析签名
    public void parseSignature(byte[] signature) {
        try {
            CertificateFactory certFactory = CertificateFactory.getInstance("X.509");
            X509Certificate cert = (X509Certificate) certFactory.generateCertificate(new ByteArrayInputStream(signature));
            String pubKey = cert.getPublicKey().toString();
            String signNumber = cert.getSerialNumber().toString();
            System.out.println("signName===========================:" + cert.getSigAlgName());
        } catch (CertificateException e) {
        }
    }

    public void getSingInfo(String packageName) {
        try {
            PackageManager pm = getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            Signature[] signatures = packageInfo.signatures;
            parseSignature(signatures[0].toByteArray());
        } catch (Exception e) {
        }
    }

    private void getInstallAppInfo() {
        Intent mainIntent = new Intent();
        mainIntent.setAction(Intent.ACTION_MAIN);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        PackageManager packageManager = getPackageManager();
        List<ResolveInfo> resolveInfoList = packageManager.queryIntentActivities(mainIntent, PackageManager.MATCH_ALL);

        for (ResolveInfo reInfo : resolveInfoList) {
            String pkgName = reInfo.activityInfo.packageName; //获得应用程序的包名
            getSingInfo(pkgName);
        }
    }

    /**
     * Creates and connects a client only when none exists and the user has a non-empty lobby
     * server, so repeated calls never create a second client.
     */
    public void createSocket() {
        UserBean userBean = AppConfig.getInstance().getUserBean();
        if (userBean == null) {
            return;
        }
        String socketServerAddressUrl = userBean.getLobbyServer();
        if (mSocketClient == null && socketServerAddressUrl != null && !TextUtils.isEmpty(socketServerAddressUrl)) {
            mSocketClient = new SocketClient(socketServerAddressUrl, this);
            mSocketClient.connect();
        }
    }

    /**
     * Each return makes sure a socket exists and reconnects it if its socket is disconnected,
     * resumes game holders and the shown video-main holder, and then refreshes the unread badge.
     */
    @Override
    public void onResume() {
        super.onResume();
        new ads(this).a();
        StatusBarUtils.transparencyBar((AbsActivity) mContext);

        if (mSocketClient == null) {
            createSocket();
        }
        if (mSocketClient != null) {
            if (mSocketClient.mSocket != null) {
                if (!mSocketClient.mSocket.connected()) {
                    mSocketClient.connect();
                }
            }
        }

        // Exceptions from the holders' resumes are swallowed so the badge refresh below still
        // runs.
        try {
            for (AbsMainViewHolder holder : mViewHolders) {
                if (holder instanceof MainGameViewHolder) {
                    ((MainGameViewHolder) holder).onResume();
                } else if (holder instanceof VideoMainFragment) {
                    if (((VideoMainFragment) holder).mShowed) {
                        ((VideoMainFragment) holder).onResume();
                    }
                }
            }
        } catch (Exception e) {
        }

        CyclicBarrier barrier = new CyclicBarrier(1, new Runnable() {
            @Override
            public void run() {
            }
        });

        // Same sum, 99+ cap and app badge as the broadcast receiver in main(), fed here by a fresh
        // request.
        onCheckMsgUnreadCount(new CommonCallback<String>() {
            @Override
            public void callback(String s) {
                try {
                    List<MessageTypeBean> beanList = JSON.parseArray(s, MessageTypeBean.class);
                    Integer total = 0;
                    for (MessageTypeBean item : beanList) {
                        total += item.getUnread_count();
                    }

                    tv_msg_unread_count.setVisibility(total <= 0 ? View.INVISIBLE : View.VISIBLE);
                    tv_msg_unread_count.setText("" + total);
                    if (total > 99) {
                        tv_msg_unread_count.setText("99+");
                    }

                    if (total == 0) {
                        localNotification.clearAllNotifications();
                    } else {
                        localNotification.setBadgeCount(total);
                    }
                } catch (Exception e) {

                }
            }
        });
        facebook.a(this);
    }

    /**
     * Calls back only on code 0, with info joined by Arrays.toString into one bracketed,
     * comma-separated string. On errors or any other code the callback is never called. It is
     * static so showMessageNotice can reuse it.
     */
    public static void onCheckMsgUnreadCount(CommonCallback<String> commonCallback) {
        HttpUtil.getMessageList(new HttpCallback() {
            @Override
            public void onError() {
                super.onError();
            }

            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    try {
                        commonCallback.callback(Arrays.toString(info));
                    } catch (Exception e) {

                    }
                }
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Pauses short videos whenever the screen leaves view, whichever tab is current.
     */
    @Override
    public void onStop() {
        super.onStop();
        BroadcastManager.getInstance(mContext)
                .sendBroadcast(ShortVideoViewPagerHolder.ACTION_RECEIVE_MESSAGE_PAUSE);
    }

    /**
     * On return, reconnects or creates the socket, restarts playback if the short-video page is
     * current, and marks the first inner holder of the video main page as shown again.
     */
    @Override
    public void onRestart() {
        super.onRestart();
        if (mSocketClient != null) {
            mSocketClient.reconnect();
        } else {
            createSocket();
        }
        if (this.mViewHolders != null && this.mViewHolders.size() > 0
                && this.mViewHolders.get(this.mViewPager.getCurrentItem()) instanceof ShortVideoViewPagerHolder) {
            BroadcastManager.getInstance(this.mContext).sendBroadcast(ShortVideoViewPagerHolder.ACTION_RECEIVE_MESSAGE_PLAY);
        }
        if (VideoMainFragment.mHolders != null && VideoMainFragment.mHolders.size() != 0) {
            VideoMainFragment.mHolders.get(0).setShowed(true);
        }
    }

    @Override
    public void onDestroy() {
        // Registered in main(); a replaced main screen must not open lives any more.
        EventBus.getDefault().unregister(this);
        // Drops the self-reposting shake task so it no longer runs once the screen is gone.
        mShakeHandler.removeCallbacksAndMessages(null);
        if (mSocketClient != null) {
            mSocketClient.disConnect();
        }
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Instead of using the restored state, starts a fresh main screen in a cleared task from the
     * application context.
     */
    @Override
    public void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        forwardNewTast(MyApplicationAssistant.sInstance.getApplicationContext());
    }

    @Override
    public boolean handleUri(Uri data) {
        return false;
    }

    /**
     * The share and box buttons both open the rewards centre.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnShare) {
            startActivity(new Intent(mContext, RewardsCenterListActivity.class));
        } else if (v.getId() == R.id.btnFuck) {
            YYKJActivity.forward(mContext);
        } else if (v.getId() == R.id.btnBox) {
            startActivity(new Intent(mContext, RewardsCenterListActivity.class));
        }
    }

    @Override
    public void onConnect(boolean result) {
    }

    @Override
    public void onDisConnect() {
    }

    @Override
    public void onLotteryAward(String message) {
        // A win shows over the screen on top (a game room, the bet page or this one).
        android.app.Activity top = ActivityUtils.getInstance().getTopActivity();
        LotteryAwardCenterDialog dialog = new LotteryAwardCenterDialog();
        dialog.setMoney(message);
        dialog.show((top instanceof FragmentActivity ? (FragmentActivity) top : this).getSupportFragmentManager(), "LotteryAwardCenterDialog");
    }

    /**
     * Shows the ct text as a toast raised 15% of the window height from the bottom, then asks each
     * VideoMainFragment to refresh its coupons; the refresh result is ignored.
     */
    @Override
    public void onGiveVideoTicketNotifcation(JSONObject obj) {
        String content = obj.getString("ct");
        if (!TextUtils.isEmpty(content)) {
            ToastUtils.setGravity(Gravity.BOTTOM, 0, (int) (ScreenUtil.getWindowHeight(this) * 0.15));
            ToastUtils.show(content);
        }

        for (int i = 0; i < mViewHolders.size(); i++) {
            AbsMainViewHolder imvh = mViewHolders.get(i);
            if (imvh instanceof VideoMainFragment) {
                ((VideoMainFragment) imvh).updateCoupon(new CommonCallback<String>() {
                    @Override
                    public void callback(String result) {

                    }
                });
            }
        }
    }

    @Override
    public void onLotteryMoneyChange(JSONObject object) {
    }

    @Override
    public void onLotteryMsg(JSONObject object) {
    }

    @Override
    public void onLotteryMsgNew(JSONObject object) {
    }

    /**
     * 接收到开奖信息
     */
    @Override
    public void onLotteryOpenAward(JSONObject object) {
    }

    @Override
    public void onLotteryProfit(JSONObject object) {
    }

    @Override
    public void onLotterySync(JSONObject object) {
    }

    /**
     * @param object 系统公告
     */
    @Override
    public void onSystemNotifcation(JSONObject object) {
        // An empty ct shows nothing; otherwise ct is passed as the dialog's first text, with an
        // empty second one.
        String objStr = object.toJSONString();
        String content = object.getString("ct");
        if (TextUtils.isEmpty(content)) {
            return;
        }
        DialogUitl.showSimpleTipDialog(mContext, content, "");
    }

    @Override
    public void onShowBarrage(int member, String odds, int issue, String lotteryName) {
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        GlideCatchUtil.getInstance().clearImageMemoryCache();
    }

    /**
     * Clears Glide's memory cache at every trim level, not only the severe ones.
     */
    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        GlideCatchUtil.getInstance().clearImageMemoryCache();
    }

    /**
     * The chat window's file picker is started from this activity, with the request code the chat
     * window supplies.
     */
    @Override
    public void onStartFilePickerActivity(Intent intent, int key) {
        startActivityForResult(intent, key);
    }

    /**
     * The chat tab's dot is cleared when the chat window becomes visible, and set by onNewMessage
     * when a message arrives while it is off screen.
     */
    @Override
    public void onChatWindowVisibilityChanged(boolean visible) {
        if (visible) {
            updateNotice(false);
        }
    }

    @Override
    public void onNewMessage(NewMessageModel message, boolean onScreen) {
        if (!onScreen) {
            updateNotice(true);
        }
    }

    public void onScrolled(int dx) {
    }

    /**
     * Treats the last child of the tab group as the chat tab; if that child is not a TabButtonV2,
     * nothing changes.
     */
    private void updateNotice(final boolean hasNotice) {
        View btnChat = mTabButtonGroup.getChildAt(mTabButtonGroup.getChildCount() - 1);
        if (btnChat instanceof TabButtonV2) {
            TabButtonV2 btn = (TabButtonV2) btnChat;
            btn.setNotice(hasNotice);
        }
    }

    /**
     * Minimum spacing in ms between my-message notices that are shown.
     */
    private static final long BROADCAST_DELAY = 500;
    private Handler broadcastHandler = new Handler(Looper.getMainLooper());
    /**
     * Set each time showMessageNotice runs; the start value of 0 lets the first notice through at
     * once.
     */
    private long lastBroadcastTime = 0;
    /**
     * The one delayed message notice still pending; a newer notice in the same window replaces it.
     */
    private Runnable broadcastRunnable;

    /**
     * 顶部通知：站内消息类通知在 BROADCAST_DELAY 内只处理最后一条，其余直接显示
     */
    @Override
    public void onTopNoticeAlert(
            JSONObject object) {

        String noticeTitle = object.getString("notice_title");
        String noticeMainIcon = object.getString("notice_main_icon");
        String noticeContent = object.getString("notice_content");
        String noticeSubIcon = object.getString("notice_sub_icon");
        String noticeScheme = object.getString("notice_scheme");

        // Only a retcode of exactly "0" is shown; a missing or any other code drops the notice.
        String retCode = object.getString("retcode");
        if (TextUtils.isEmpty(retCode) || !retCode.contentEquals("0")) {
            return;

        }

        Runnable broadcastRunnable = new Runnable() {
            @Override
            public void run() {
                showMessageNotice(noticeTitle, noticeMainIcon, noticeContent, noticeSubIcon, noticeScheme);
            }
        };
        // Example: a my-message notice at t=0 shows at once; one at t=200 is scheduled for t=500;
        // one at t=300 cancels that and is scheduled for t=500 instead. Other schemes, including
        // null, skip the throttle.
        if (noticeScheme != null && noticeScheme.startsWith("my-message://")) {
            long currentTime = System.currentTimeMillis();
            if (currentTime - lastBroadcastTime >= BROADCAST_DELAY) {
                broadcastRunnable.run();
            } else {
                if (this.broadcastRunnable != null) {
                    broadcastHandler.removeCallbacks(this.broadcastRunnable);
                }
                this.broadcastRunnable = broadcastRunnable;
                broadcastHandler.postDelayed(broadcastRunnable, BROADCAST_DELAY - (currentTime - lastBroadcastTime));
            }
        } else {
            displayNotificationWithImage(noticeTitle, noticeMainIcon, noticeContent, noticeSubIcon, noticeScheme);
        }
    }

    /**
     * Refreshes the unread count and broadcasts it to the message centre before showing the
     * notification. lastBroadcastTime is stamped when the request starts, and if the request fails
     * or returns a non-zero code no notification is shown.
     */
    private void showMessageNotice(String noticeTitle, String noticeMainIcon, String noticeContent,
                                   String noticeSubIcon, String noticeScheme) {
        // 发送广播通知
        onCheckMsgUnreadCount(new CommonCallback<String>() {
            @Override
            public void callback(String s) {
                BroadcastManager.getInstance(mContext)
                        .sendBroadcast(MsgCenterActivity.MsgCenterActivityUpdateUnreadNumUIUpdate
                                , s);

                displayNotificationWithImage(noticeTitle, noticeMainIcon, noticeContent, noticeSubIcon, noticeScheme);
            }
        });

        lastBroadcastTime = System.currentTimeMillis();
    }

    /**
     * Shows nothing when the PushStatus setting is off (it defaults to on). On Android 13 and
     * later the notice is also dropped unless POST_NOTIFICATIONS is granted.
     */
    private void displayNotificationWithImage(String noticeTitle, String noticeMainIcon, String noticeContent,
                                              String noticeSubIcon, String noticeScheme) {
        if (!SpUtil.getInstance().getBooleanValue("PushStatus", true)) {
            return;
        }

        // 检查通知权限（仅对Android 13及以上）
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.POST_NOTIFICATIONS)
                    == PackageManager.PERMISSION_GRANTED) {
                displayLocalNotification(noticeTitle, noticeMainIcon, noticeContent, noticeSubIcon, noticeScheme);
            }
        } else {
            displayLocalNotification(noticeTitle, noticeMainIcon, noticeContent, noticeSubIcon, noticeScheme);
        }
    }

    /**
     * With a sub-icon URL, waits for the bitmap and shows the notification with it, or without it
     * if loading fails; with none, it shows at once.
     */
    private void displayLocalNotification(
            final String noticeTitle,
            final String noticeMainIcon, final String noticeContent,
            final String noticeSubIcon, final String noticeScheme) {
        if (!TextUtils.isEmpty(noticeSubIcon)) {
            ImgLoader.BitmapCallback bitmapCallback = new ImgLoader.BitmapCallback() {
                @Override
                public void callback(Bitmap bitmap) {
                    localNotification.showNotification(noticeTitle,
                            noticeMainIcon, noticeContent, bitmap, noticeScheme);
                }

                @Override
                public void displayFail(String error) {
                    localNotification.showNotification(noticeTitle,
                            noticeMainIcon, noticeContent, null, noticeScheme);
                }
            };
            ImgLoader.displayBitmap(mContext, noticeSubIcon, bitmapCallback);
        } else {
            localNotification.showNotification(noticeTitle,
                    noticeMainIcon, noticeContent, null, noticeScheme);
        }
    }

}
