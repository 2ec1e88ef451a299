/*
 * Builds and runs the game tab of the main screen. It has a header with the user's name and
 * balance, buttons for top-up, withdrawal, report, one-tap recall and cash records, an ad banner,
 * a system notice line, and two linked lists: a left menu and the right content list. init finds
 * each view and attaches its listeners, then fetches the balance and fills the banner and notice
 * from cached config. loadData fetches the game platforms once and passes them to mCallback, which
 * builds both adapters. The balance is fetched again on pull-to-refresh, on resume, when the tab
 * is shown, on taps and after a successful recall, and forwardGameWithdraw passes the stored
 * values on to the withdraw screen.
 */
package com.albetix.phone.views;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.hjq.toast.ToastUtils;
import com.livechatinc.inappchat.ChatWindowView;
import com.livechatinc.inappchat.models.NewMessageModel;
import com.lzy.okgo.model.Response;
import com.albetix.phone.AppConfig;
import com.albetix.phone.HtmlConfig;
import com.albetix.phone.MyApplicationAssistant;
import com.albetix.phone.R;
import com.albetix.phone.activity.ChargeActivity;
import com.albetix.phone.activity.GameWithdrawActivity;
import com.albetix.phone.activity.MainActivity;
import com.albetix.phone.activity.WebViewActivity;
import com.albetix.phone.activity.X5WebViewActivity;
import com.albetix.phone.adapter.GameMenuAdapter;
import com.albetix.phone.adapter.GamePagerAdapter;
import com.albetix.phone.bean.AdBean;
import com.albetix.phone.bean.CashAccountBean;
import com.albetix.phone.bean.SupportWithdrawTypeBean;
import com.albetix.phone.bean.UserBean;
import com.albetix.phone.bean.UserItemBean;
import com.albetix.phone.dialog.TipDialog2;
import com.albetix.phone.http.HttpCallback;
import com.albetix.phone.http.HttpUtil;
import com.albetix.phone.http.JsonBean;
import com.albetix.phone.interfaces.CommonCallback;
import com.albetix.phone.interfaces.MainAppBarLayoutListener;
import com.albetix.phone.loader.GlideImageLoader;
import com.albetix.phone.utils.ActivityUtils;
import com.albetix.phone.utils.BannerImageLoader;
import com.albetix.phone.utils.ClickUtil;
import com.albetix.phone.utils.DialogUitl;
import com.albetix.phone.utils.WordUtil;
import com.umeng.analytics.MobclickAgent;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import me.dkzwm.widget.srl.ClassicSmoothRefreshLayout;
import me.dkzwm.widget.srl.SmoothRefreshLayout;

public class MainGameViewHolder extends AbsMainViewHolder implements View.OnClickListener, ChatWindowView.ChatWindowEventsListener, OnBannerListener {
    /**
     * Time of the last one-tap recall request, in whole seconds rather than milliseconds; it
     * starts at 0, so the first tap passes the 5-second check.
     */
    private long mLastBackTime;
    /**
     * Minimum gap in milliseconds between withdraw taps; lastClickTime is static, so this window
     * is shared by every instance of this class.
     */
    private static final long CLICK_DELAY = 800;
    private static long lastClickTime;
    /**
     * Shows the joined system messages and is hidden when there are none.
     */
    TextView systemMsgView;

    private RecyclerView recyclerViewMenu;
    /**
     * Right-hand content list with one row per entry in the platform data; its positions match
     * recyclerViewMenu's positions.
     */
    private RecyclerView mVp;
    private GameMenuAdapter gameMenuAdapter;
    private ClassicSmoothRefreshLayout refreshLayout;
    private TextView tvUserName;
    private TextView tvMoneyBalance;
    private TextView tvCharge;
    private TextView tvMoneyWithDraw;
    private TextView tvBaobiao;
    private TextView tvMore;
    private TextView tvYiJianGuiJi;

    private ImageView ivMoneyBalanceRefresh;
    /**
     * Balance string from the withdraw-info response; the "0.0" default lets Float.parseFloat in
     * forwardGameWithdraw work before the first response arrives.
     */
    private String mbalanceNum = "0.0";
    private String mCoin;
    /**
     * Part of the balance that is subtracted to get the withdrawable amount passed to the withdraw
     * screen.
     */
    private float mNoWithdrawAmount;
    private String tipStr;
    /**
     * Blocks overlapping manual refreshes in onBlanceUpdate; both withdraw-info callbacks clear
     * it.
     */
    private boolean updatingBalance = false;
    /**
     * Makes loadData send its requests only once for each instance.
     */
    boolean isLoaded = false;
    /**
     * Stays true until 200 ms after the content list's first pre-draw; while it is true, the
     * scroll listener lets only position 0 set the menu selection, so the priming scroll in
     * mCallback does not move the highlight.
     */
    private boolean isFirstLoad = true;
    /**
     * Last value reported by GamePagerAdapter's end-scroll listener.
     */
    private boolean canScrollView;
    Banner bannerView;
    /**
     * Click targets for the banner slides, kept in the same order as bannerList and the image list
     * so OnBannerClick can look up both with one index.
     */
    ArrayList<String> mBannerUrls;
    private List<AdBean> bannerList;
    private LayoutInflater mInflater;

    /**
     * Fetches the user's cash accounts, then opens the withdraw screen. A time check drops taps
     * that come within 800 ms of the last accepted one, and isShowWithdraw blocks a new request
     * until the current one comes back through onError or onSuccess.
     */
    private void forwardGameWithdraw() {
        long l = System.currentTimeMillis();
        // Example: taps at 1000 ms and 1500 ms are 500 ms apart, which is under 800, so the second
        // tap returns without updating lastClickTime.
        if (l - lastClickTime < CLICK_DELAY) {
            return;
        }
        lastClickTime = l;
        if (isShowWithdraw) {
            return;
        }
        isShowWithdraw = true;
        HttpUtil.getCashAccountList(new HttpCallback() {
            @Override
            public void onError() {
                super.onError();
                isShowWithdraw = false;
            }

            @Override
            public void onSuccess(int code, String msg, String[] info) {
                isShowWithdraw = false;
                if (code == 0) {

                    // Arrays.toString joins the info strings into one bracketed, comma-separated
                    // text, which fastjson then parses as a list of accounts.
                    List<CashAccountBean> bankBeanList = JSON.parseArray(Arrays.toString(info), CashAccountBean.class);
                    List<CashAccountBean> bankBeans = new ArrayList<>();
                    // Keeps only accounts of type 3, in server order; the first one, if any,
                    // prefills the withdraw form.
                    for (int i = 0, size = bankBeanList.size(); i < size; i++) {
                        CashAccountBean item = bankBeanList.get(i);
                        if (item.getType() != 3) {
                            continue;
                        } else {
                            bankBeans.add(item);
                        }
                    }

                    Intent intent = new Intent(mContext, GameWithdrawActivity.class);
                    intent.putExtra("totalCapital", mCoin);
                    intent.putExtra("totalBALANCENumber", mbalanceNum);
                    // Withdrawable amount is the balance minus the held-back part; for example, a
                    // balance of "150.5" with 20.5 held back gives 130.0.
                    intent.putExtra("canWithdrawCapital",
                            Float.parseFloat(mbalanceNum) - mNoWithdrawAmount);
                    intent.putExtra("can_WITHDRAW_tip", tipStr);
                    // With no matching account the bank extras are left out, and the withdraw
                    // screen gets only the amounts and the tip.
                    if (bankBeans.size() > 0) {
                        intent.putExtra("bank_id", bankBeans.get(0).getId());
                        intent.putExtra("bank_name", bankBeans.get(0).getBankName());
                        intent.putExtra("card_no", bankBeans.get(0).getAccount());
                        intent.putExtra("card_name", bankBeans.get(0).getUserName());
                    }
                    mContext.startActivity(intent);
                }
            }
        });
    }

    /**
     * Rebuilds the image list and mBannerUrls from bannerList in one order, hides the banner when
     * there are no ads, and starts it with auto-play every 5000 ms. bannerList and mBannerUrls
     * must already be set, as initData does.
     */
    private void initBanner() {
        List<String> images = new ArrayList<>();
        mBannerUrls.clear();
        for (AdBean bean : bannerList) {
            images.add(bean.getImage());
            mBannerUrls.add(bean.getUrl());
        }
        bannerView.setVisibility(images.isEmpty() ? View.GONE : View.VISIBLE);
        bannerView.setBannerStyle(1).setImageLoader(new GlideImageLoader()).setImages(images).setBannerAnimation(
                Transformer.Default).isAutoPlay(true).setDelayTime(5000).setIndicatorGravity(6).setOnBannerListener(this).setImageLoader(new BannerImageLoader()).start();
    }

    /**
     * Loads the ads from cached config, makes a new mBannerUrls list, then fills the banner and
     * the notice. init calls it at the end, and loadData calls it again after fetching base info
     * when no ads were cached.
     */
    private void initData() {
        bannerList = AppConfig.getInstance().getAdListByPos(4);
        mBannerUrls = new ArrayList<>();
        initBanner();
        initNotice();
    }

    /**
     * Joins the cached system messages into one text with a newline before each, so ["A","B"]
     * becomes "\nA\nB"; a null or empty list hides the view instead.
     */
    private void initNotice() {
        AppConfig instance = AppConfig.getInstance();
        List<String> queue = instance.getGameSystemMsg();
        if (queue != null && queue.size() != 0) {
            StringBuilder newMessage = new StringBuilder();
            for (String msg : queue) {
                newMessage.append("\n").append(msg);
            }
            systemMsgView.setVisibility(View.VISIBLE);
            systemMsgView.setText(newMessage.toString());
            systemMsgView.setOnClickListener(null);
            // The lambda captures this call's builder, so after a refresh the dialog shows the
            // messages from that refresh.
            systemMsgView.setOnClickListener(v -> {
                showNoticeDialog(newMessage, v);
            });
            systemMsgView.setFocusable(true);
        } else {
            systemMsgView.setVisibility(View.GONE);
        }
    }

    /**
     * Logs an analytics event with the notice label, then shows the whole notice text in a
     * TipDialog2 whose button listener is empty.
     */
    private void showNoticeDialog(StringBuilder newMessage, View v) {
        MobclickAgent.onEvent(MyApplicationAssistant.sInstance, "game_page_menue_click", new HashMap<String, String>() {
            {
                put("event_detail", "公告");
            }
        });
        new TipDialog2(mContext, WordUtil.getString(R.string.publictool_notice), newMessage.toString()).setTipOnClickListener(dialog -> {
        }).show();
    }

    /**
     * Manual balance refresh from a tap. It is ignored while a refresh is already running;
     * otherwise it spins the refresh icon and calls onBlanceNeedUpdate, whose callbacks clear
     * updatingBalance.
     */
    private void onBlanceUpdate() {
        if (updatingBalance) {
            return;
        }
        updatingBalance = true;
        // Turns the icon once around its centre; at 500 ms per cycle with one repeat, the spin
        // lasts about one second.
        RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        LinearInterpolator lin = new LinearInterpolator();
        rotate.setInterpolator(lin);
        rotate.setDuration(500);//设置动画持续周期
        rotate.setRepeatCount(1);//设置重复次数
        rotate.setFillAfter(true);//动画执行完后是否停留在执行完的状态
        rotate.setStartOffset(0);//执行前的等待时间
        ivMoneyBalanceRefresh.setAnimation(rotate);
        onBlanceNeedUpdate();
    }

    /**
     * Shows the amount in local money format; if the conversion throws, the raw string is shown
     * instead so the field still gets a value.
     */
    private void setCoin(TextView textView, String str) {
        try {
            String coinStr = AppConfig.getInstance().exchangeLocalMoneyNoK(str, true);
            textView.setText(coinStr);
        } catch (Exception e) {
            textView.setText(str);
        }
    }

    /**
     * Receives the game platform list and rebuilds both panes: the menu adapter, whose item taps
     * scroll the content list, and the content adapter. A null list leaves the current adapters as
     * they are. Called from loadData and from each pull-to-refresh.
     */
    private CommonCallback<List<JSONObject>> mCallback = new CommonCallback<List<JSONObject>>() {
        @Override
        public void callback(List<JSONObject> data) {
            if (data != null) {
                gameMenuAdapter = new GameMenuAdapter(mContext, mInflater, data);
                gameMenuAdapter.setActionListener(new GameMenuAdapter.ActionListener() {
                    @Override
                    public void onItemChecked(int position) {
                        MobclickAgent.onEvent(MyApplicationAssistant.sInstance, "game_menue_left_click", new HashMap<String, String>() {
                            {
                                // Logs the tapped entry's name, read from its "meunName" key.
                                put("type_name", data.get(position).getString("meunName"));
                            }
                        });
                        try {
                            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) mVp.getLayoutManager();
                            // Offset 0 puts the tapped row's top at the top of the list, so the
                            // scroll listener then sees it as the first visible position.
                            linearLayoutManager.scrollToPositionWithOffset(position, 0);
                        } catch (Exception e) {
                        }
                    }
                });
                recyclerViewMenu.setAdapter(gameMenuAdapter);

                GamePagerAdapter pagerAdapter = new GamePagerAdapter(mContext, data, mVp, mInflater);
                pagerAdapter.setEndScrollListener(new GamePagerAdapter.OnEndScrollListener() {
                    @Override
                    public void onEndScroll(boolean canScrollView) {
                        MainGameViewHolder.this.canScrollView = canScrollView;
                    }
                });

                // Creates and binds one holder for each entry directly, before the adapter is
                // attached; the holders made here are not kept.
                for (int i = 0; i < data.size(); i++) {
                    pagerAdapter.onBindViewHolder(pagerAdapter.onCreateViewHolder(mVp, pagerAdapter.getItemViewType(i)), i);
                }
                // The menu stays hidden until the priming scroll below has returned to position 0.
                recyclerViewMenu.setVisibility(View.INVISIBLE);
                mVp.setAdapter(pagerAdapter);
                // On the first pre-draw after the adapter is set, the listener removes itself so
                // it runs only once. It scrolls as far as the list allows, then on a later message
                // goes back to position 0, shows the menu, and after 200 ms clears isFirstLoad so
                // later scrolls can move the menu selection.
                mVp.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        mVp.getViewTreeObserver().removeOnPreDrawListener(this);
                        mVp.scrollBy(0, Integer.MAX_VALUE);
                        mVp.post(new Runnable() {
                            @Override
                            public void run() {
                                mVp.scrollToPosition(0);
                                recyclerViewMenu.setVisibility(View.VISIBLE);
                                mVp.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        isFirstLoad = false;
                                    }
                                }, 200);
                            }
                        });

                        // Returning true lets the current draw go ahead.
                        return true;
                    }
                });

            }
        }
    };

    public MainGameViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_main_game;
    }

    /**
     * All views are found and their listeners attached before the final onBlanceNeedUpdate and
     * initData calls, because those write to the balance label, the banner and the notice view.
     */
    @Override
    public void init() {
        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setDisableLoadMore(true);
        refreshLayout.setOnRefreshListener(new SmoothRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefreshing() {
                HttpUtil.getBaseInfo(new CommonCallback<UserBean>() {
                    @Override
                    public void callback(UserBean bean) {
                        // Unlike initBanner, this path keeps the running banner and only swaps its
                        // images through update.
                        bannerList = AppConfig.getInstance().getAdListByPos(4);
                        mBannerUrls = new ArrayList<>();
                        List<String> images = new ArrayList<>();
                        mBannerUrls.clear();
                        for (AdBean adBean : bannerList) {
                            images.add(adBean.getImage());
                            mBannerUrls.add(adBean.getUrl());
                        }
                        if (bannerView != null) {
                            bannerView.update(images);
                        }
                        initNotice();
                    }
                });
                onBlanceNeedUpdate();
                HttpUtil.getGamePlats(mCallback);
            }

            @Override
            public void onLoadingMore() {

            }
        });

        tvUserName = findViewById(R.id.tvUserName);
        // Shows an empty name when no user is cached.
        tvUserName.setText(AppConfig.getInstance().getUserBean() == null ? "" : AppConfig.getInstance().getUserBean().getUserNiceName());
        tvMoneyBalance = findViewById(R.id.tvMoneyBalance);
        tvCharge = findViewById(R.id.tvCharge);
        tvMoneyWithDraw = findViewById(R.id.tvMoneyWithDraw);
        tvBaobiao = findViewById(R.id.tvBaobiao);
        tvMore = findViewById(R.id.tvMore);
        tvYiJianGuiJi = findViewById(R.id.tvYiJianGuiJi);

        ivMoneyBalanceRefresh = findViewById(R.id.ivMoneyBalanceRefresh);

        // Starting balance from the cached user: the coin string is divided by 10 and formatted to
        // two decimals in English locale, so "1234" becomes "123.40", and a missing user gives
        // "0.00". The withdraw-info response later overwrites this text.
        String coin = String.format(Locale.ENGLISH, "%.2f", Float.parseFloat(AppConfig.getInstance().getUserBean() == null ? "0" : AppConfig.getInstance().getUserBean().getCoin()) / 10.0);
        setCoin(tvMoneyBalance, coin);
        // Tapping the amount or the icon both start the guarded manual refresh and log the same
        // analytics label.
        tvMoneyBalance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBlanceUpdate();
                MobclickAgent.onEvent(MyApplicationAssistant.sInstance, "game_page_menue_click", new HashMap<String, String>() {
                    {
                        put("event_detail", "金额刷新");
                    }
                });
            }
        });
        ivMoneyBalanceRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBlanceUpdate();
                MobclickAgent.onEvent(MyApplicationAssistant.sInstance, "game_page_menue_click", new HashMap<String, String>() {
                    {
                        put("event_detail", "金额刷新");
                    }
                });
            }
        });
        tvMoneyWithDraw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(MyApplicationAssistant.sInstance, "game_page_menue_click", new HashMap<String, String>() {
                    {
                        put("event_detail", "提现");
                    }
                });
                forwardGameWithdraw();
            }
        });
        tvCharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(MyApplicationAssistant.sInstance, "game_page_menue_click", new HashMap<String, String>() {
                    {
                        put("event_detail", "充值");
                    }
                });
                mContext.startActivity(new Intent(mContext, ChargeActivity.class));
            }
        });
        tvBaobiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(MyApplicationAssistant.sInstance, "game_page_menue_click", new HashMap<String, String>() {
                    {
                        put("event_detail", "报表");
                    }
                });
                List<UserItemBean> userUrlItems = AppConfig.getInstance().getUserItemList();
                String webUrl = null;
                UserItemBean gameReportUrlUserItem = null;
                for (int i = 0; i < userUrlItems.size(); i++) {
                    UserItemBean userUrlItem = userUrlItems.get(i);
                    if (userUrlItem.getScheme() != null && userUrlItem.getScheme().contains("game-report://")) {
                        gameReportUrlUserItem = userUrlItem;
                    }
                }

                if (gameReportUrlUserItem != null) {
                    webUrl =  gameReportUrlUserItem.getHref();
                    ActivityUtils.startIntentFromScheme(mContext, 0, webUrl, "");
                }
            }
        });
        tvYiJianGuiJi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Allows one recall request every 5 seconds, timed in whole seconds. Example: a
                // request at 100 s and a tap at 103 s give a difference of 3, so the busy toast is
                // shown with 3 and no request is sent.
                long now = System.currentTimeMillis() / 1000;
                long timeDifference =  (now - mLastBackTime);
                long allowedInterval = 5;
                if (timeDifference >= allowedInterval) {
                    MobclickAgent.onEvent(MyApplicationAssistant.sInstance, "game_page_menue_click", new HashMap<String, String>() {
                        {
                            put("event_detail", "一键归集");
                        }
                    });
                    HttpUtil.backAllCoin(new HttpCallback() {
                        @Override
                        public boolean showLoadingDialog() {
                            return true;
                        }

                        @Override
                        public Dialog createLoadingDialog() {
                            return DialogUitl.loadingDialog(mContext);
                        }

                        @SuppressLint("DefaultLocale")
                        @Override
                        public void onSuccess(int code, String msg, String[] info) {
                            if (code == 0) {
                                // A successful recall changes the balance, so the balance is
                                // fetched again.
                                onBlanceNeedUpdate();
                                ToastUtils.show(WordUtil.getString(R.string.RecyclingMoneySuccess));
                            } else {
                                ToastUtils.show(WordUtil.getString(R.string.RecyclingMoneyError));
                            }
                        }
                    });
                    // The time is recorded when the request is sent, not when it returns, so a
                    // failed request still starts the 5-second window.
                    mLastBackTime = now;
                } else {
                    ToastUtils.show(WordUtil.getString(R.string.OptionBussyWait, timeDifference));
                }
            }
        });
        tvMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the cash record page, with the current server language value added to the
                // base address.
                String url = HtmlConfig.CASH_RECORD + AppConfig.currentLanguageServer;
                X5WebViewActivity.forward(mContext, url, true);
            }
        });

        bannerView = findViewById(R.id.banner);
        systemMsgView = findViewById(R.id.systemMsg);

        recyclerViewMenu = findViewById(R.id.recyclerViewMenu);
        recyclerViewMenu.setLayoutManager(new LinearLayoutManager(mContext));

        mVp = findViewById(R.id.recyclerContent);
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        isFirstLoad = true;
        // Keeps the menu highlight in step with the first visible content row. Updates are skipped
        // while the adapter reports a tap-driven change, and during the first load for any
        // position but 0. Near the end of the list it also selects the last menu entry once the
        // last row is fully on screen, so the final entry can be selected even when its row is not
        // first visible.
        mVp.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Starts at -1 so the first onScrolled call always takes the update path.
            int mLastPos = -1;

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                int firstPos = linearLayoutManager.findFirstVisibleItemPosition();
                if (mLastPos != firstPos || firstPos != gameMenuAdapter.getmCheckedPosition()) {
                    mLastPos = firstPos;

                    if (gameMenuAdapter.isCheckedPositionChange()) {
                        return;
                    }
                    if (isFirstLoad && firstPos != 0) {
                        return;
                    }
                    gameMenuAdapter.setCheckPosition(firstPos);
                }
                // Example: with 6 menu entries, the end-of-list check runs only when the first
                // visible position is 4 or more.
                if (firstPos < gameMenuAdapter.getItemCount() - 2) {
                    return;
                }

                int lastPos = linearLayoutManager.findLastVisibleItemPosition();
                int totalItemCount = linearLayoutManager.getItemCount();
                View lastVisibleView = linearLayoutManager.findViewByPosition(lastPos);

                if (lastVisibleView == null) return;
                int viewBottom = lastVisibleView.getBottom();
                // Compared with the last row's bottom edge to tell whether the list has reached
                // its end.
                int recycleViewPaddingBottom = recyclerView.getBottom() - recyclerView.getPaddingBottom();
                if (lastPos == (totalItemCount - 1) && viewBottom <= recycleViewPaddingBottom) {
                    gameMenuAdapter.setCheckPosition(gameMenuAdapter.getItemCount() - 1);
                }

            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // When scrolling stops, the tap-driven flag is cleared so the next user scroll
                // updates the highlight again.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (gameMenuAdapter != null)
                        gameMenuAdapter.setCheckedPositionChange(false);
                }
            }
        });
        // The scroll listener uses the captured linearLayoutManager, so it does not depend on this
        // line running before it.
        mVp.setLayoutManager(linearLayoutManager);


        mInflater = LayoutInflater.from(mContext);


        final CommonTitleBar titlebar = findViewById(R.id.titlebar);
        titlebar.getRightImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                MobclickAgent.onEvent(MyApplicationAssistant.sInstance, "game_page_menue_click", new HashMap<String, String>() {
                    {
                        put("event_detail", "客服");
                    }
                });

                // Fetches the chat address asynchronously and fills in its "{uid}", "{token}" and
                // "{name}" placeholders when the matching values exist. It then opens the address
                // in a web view with the contact title, unless the result is empty.
                AppConfig.getInstance().getChatServerUrl(new CommonCallback<String>() {
                    @Override
                    public void callback(String chatUrl) {
                        if (chatUrl != null) {
                            String webUrl = chatUrl;
                            // Uid and token are replaced together, and only when a uid is present.
                            if (AppConfig.getInstance().getUid() != null)
                                webUrl = chatUrl.replace("{uid}", AppConfig.getInstance().getUid()).replace("{token}", AppConfig.getInstance().getToken());
                            if (AppConfig.getInstance().getUserBean() != null && AppConfig.getInstance().getUserBean().getUserNiceName() != null)
                                webUrl = webUrl.replace("{name}", AppConfig.getInstance().getUserBean().getUserNiceName());

                            if (!webUrl.equals("")) {
                                String title = WordUtil.getString(R.string.activity_login_connectkefu1);
                                WebViewActivity.forward4(mContext, webUrl, title);
                            }
                        }
                    }
                }, mContext);
            }
        });

        // Fetches the live balance, then fills the banner and notice from cached config.
        onBlanceNeedUpdate();
        initData();
    }

    /**
     * Always returns false; this tab handles no URIs.
     */
    @Override
    public boolean handleUri(Uri uri) {
        return false;
    }

    /**
     * Runs at most once: it fetches the game platforms into mCallback and fetches the balance. If
     * no ads were cached yet, it also fetches base info and rebuilds the banner and notice from
     * it.
     */
    @Override
    public void loadData() {
        if (isLoaded) return;
        isLoaded = true;
        HttpUtil.getGamePlats(mCallback);
        onBlanceNeedUpdate();
        if (bannerList == null || bannerList.size() == 0) {
            HttpUtil.getBaseInfoCheckFirst(new CommonCallback<UserBean>() {
                @Override
                public void callback(UserBean bean) {
                    initData();
                }
            });
        }
    }

    @Override
    public void onChatWindowVisibilityChanged(boolean visible) {

    }

    @Override
    public void onNewMessage(NewMessageModel message, boolean windowVisible) {
        if (!windowVisible) {
            final String failMessage = WordUtil.getString(R.string.YouhaveNewMsgs);
            ToastUtils.show(failMessage);
        }
    }

    /**
     * Starts the chat's file picker through the host activity so the result returns there;
     * mContext must be a MainActivity, or the cast throws ClassCastException.
     */
    @Override
    public void onStartFilePickerActivity(Intent intent, int requestCode) {
        if (mContext != null) {
            ((MainActivity) mContext).startActivityForResult(intent, requestCode);
        }
    }

    @Override
    public void onClick(View view) {
    }

    /**
     * Fetches withdraw info and stores it for the withdraw screen: the new coin value, the balance
     * ("0.0" when absent), the held-back amount, the tip text, and the supported withdraw types,
     * which go into a static list on GameWithdrawActivity. It also refreshes the user name and the
     * balance label. The Response error path and success both clear updatingBalance and end the
     * pull-to-refresh animation.
     */
    public void onBlanceNeedUpdate() {
        HttpUtil.getWithdraw(new HttpCallback() {
            @Override
            public void onError(Response<JsonBean> response) {
                super.onError(response);
                updatingBalance = false;
                refreshLayout.refreshComplete();
            }

            @SuppressLint("DefaultLocale")
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                updatingBalance = false;
                if (code == 0) {
                    try {
                        tvUserName.setText(AppConfig.getInstance().getUserBean() == null ? "" : AppConfig.getInstance().getUserBean().getUserNiceName());
                        // Only the first element of info is read.
                        JSONObject obj = JSON.parseObject(info[0]);
                        mCoin = obj.getString("new_coin");
                        mbalanceNum = obj.getString("balance");
                        if (mbalanceNum == null) {
                            mbalanceNum = "0.0";
                        }
                        // fastjson's getFloatValue gives 0 when the key is missing.
                        mNoWithdrawAmount = obj.getFloatValue("noWithdrawAmount");
                        tipStr = obj.getString("tip");
                        GameWithdrawActivity.supportWithdrawTypeBeanList = JSON.parseObject(obj.getString("support_withdraw_type"), SupportWithdrawTypeBean[].class);

                        String coinValue = AppConfig.getInstance().exchangeLocalMoneyNoK(mbalanceNum, true);
                        tvMoneyBalance.setText(coinValue);
                        tvMoneyBalance.invalidate();
                    } catch (Exception e) {
                        ToastUtils.show(WordUtil.getString(R.string.dataErrorForWaiting) + "12_error" + info.toString());
                    }
                }
                // Runs for any code, so a non-zero code still stops the refresh spinner.
                refreshLayout.refreshComplete();
            }

        });

    }

    /**
     * Fetches the balance 2000 ms after the tab resumes, posted on the refresh layout.
     */
    @Override
    public void onResume() {
        super.onResume();
        refreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                onBlanceNeedUpdate();
            }
        }, 2000);

    }

    /**
     * Uses slide index i for both mBannerUrls and bannerList, which initBanner and the refresh
     * path fill in the same order. An empty URL is ignored; otherwise the URL and its show type go
     * to the carousel click handler.
     */
    @Override
    public void OnBannerClick(int i) {
        if (mBannerUrls != null) {
            MobclickAgent.onEvent(MyApplicationAssistant.sInstance, "game_page_menue_click", new HashMap<String, String>() {
                {
                    put("event_detail", "banner" + i);
                }
            });
            String itemUrl = mBannerUrls.get(i);
            String show_type = bannerList.get(i).getShow_type();
            if (!itemUrl.equals("")) {
                ClickUtil.clickCarouselAction(itemUrl, show_type, mContext);
            }
        }
    }

    @Override
    public void setAppBarLayoutListener(MainAppBarLayoutListener listener) {

    }

    /**
     * True while the cash account request for a withdrawal is running.
     */
    private boolean isShowWithdraw = false;

    /**
     * Each time the tab becomes shown, the balance is fetched before the base class call.
     */
    @Override
    public void setShowed(boolean showed) {
        if (showed) {
            onBlanceNeedUpdate();
        }
        super.setShowed(showed);
    }
}
