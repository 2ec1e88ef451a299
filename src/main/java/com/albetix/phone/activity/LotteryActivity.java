/*
 * Runs the betting screen for one lottery type, taken from the launching intent. loadData fetches
 * the game state through HttpUtil.getHomeBetViewInfo and fills the header with the logo, name,
 * issue numbers, balance and last draw. A Handler ticks once per second from main and counts down
 * to mLotteryFinishTime, which loadData derives from the server's remaining seconds. When that
 * countdown runs out, the tick reloads the data but keeps the existing betting tabs. The betting
 * options live in a LotteryOptionPagerAdapter2 linked to a vertical tab layout, and the auto-pick
 * and clear buttons delegate to it.
 */
package com.albetix.phone.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.github.czy1121.view.CornerLabelView;
import com.hjq.toast.ToastUtils;
import com.ryan.chatlib.SimpleChatView;
import com.albetix.phone.AppConfig;
import com.albetix.phone.HtmlConfig;
import com.albetix.phone.R;
import com.albetix.phone.adapter.LotteryMsgAdapter2;
import com.albetix.phone.adapter.LotteryOptionPagerAdapter2;
import com.albetix.phone.adapter.LotteryResultAdapter2;
import com.albetix.phone.adapter.LotteryResultNiuniuAdapter;
import com.albetix.phone.bean.LiveChatBean;
import com.albetix.phone.dialog.LotteryResHistoryFragment;
import com.albetix.phone.dialog.MyBetFragment;
import com.albetix.phone.dialog.WebFragment2;
import com.albetix.phone.glide.ImgLoader;
import com.albetix.phone.http.HttpCallback;
import com.albetix.phone.http.HttpUtil;
import com.albetix.phone.utils.NoScrollViewPager;
import com.albetix.phone.utils.StringUtil;
import com.albetix.phone.utils.WordUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

import q.rorbin.verticaltablayout.VerticalTabLayout;
import q.rorbin.verticaltablayout.widget.TabView;

/**
 * The click handler is registered on the history, recharge, rules and bet buttons in main, and
 * onClick dispatches on the view id.
 */
public class LotteryActivity extends AbsActivity implements View.OnClickListener {

    private TextView mCurDateView;
    private TextView mLeftTimeView;
    private TextView mMoneyView;
    private View optionLayoutView;
    private TextView mLastDateView;
    private RecyclerView mLastRecyclerView;
    private VerticalTabLayout mTabLayout;
    private NoScrollViewPager mViewPager;
    private Handler mHandler;
    /**
     * Absolute draw deadline in epoch seconds. It stays 0 until a response supplies it, and while
     * it is 0 the ticker leaves the countdown text alone.
     */
    private long mLotteryFinishTime;
    /**
     * Latest server payload for this type. The ticker reads sealingTim from it, and the pager
     * adapter is built from it.
     */
    private JSONObject mLotteryInfo;
    /**
     * Issue number currently open for betting, exposed through getLotteryIssue.
     */
    private String mCurIssue;
    private String mLotteryType;
    private ImageView lotteryicon;
    SimpleChatView<LiveChatBean, LotteryMsgAdapter2> mRecyclerView;

    private View mLastNiuNiuView;
    private RecyclerView lastRecyclerViewniu1;
    private RecyclerView lastRecyclerViewniu2;
    private TextView win_t1;
    private TextView win_t2;
    private CornerLabelView image_win_i1;
    private CornerLabelView image_win_i2;

    /**
     * Converts dp to pixels using the screen density, truncating toward zero. For example, at
     * density 2.0, 40 dp gives 80 px.
     */
    public static int dp2px(Context context, float dpValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, context.getResources().getDisplayMetrics());
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_lottery;
    }

    public String getLotteryIssue() {
        return mCurIssue;
    }

    public String getLotteryType() {
        return mLotteryType;
    }

    /**
     * The first flag controls whether the betting pager and tabs are rebuilt. Refreshes from the
     * countdown pass false, so the player's current selections survive.
     */
    public void loadData(boolean first) {
        // Without a type there is nothing to request, so only a warning toast is shown.
        if (mLotteryType == null) {
            ToastUtils.show(WordUtil.getString(R.string.LobbyBet_selecte_Warning));
            return;
        }
        HttpUtil.getHomeBetViewInfo(mLotteryType, new HttpCallback() {
            @Override
            @SuppressLint("DefaultLocale")
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    // Any missing key or bad value throws into the empty catch below. The views
                    // then keep whatever they showed before.
                    try {
                        if (info.length > 0) {
                            mLotteryInfo = JSON.parseObject(info[0]);
                            ImgLoader.display(mLotteryInfo.getString("logo"), lotteryicon, R.mipmap.ic_default_gametype_nor);
                            setTitle(String.format("%s", mLotteryInfo.getString("name")));

                            JSONObject lastResultJson = mLotteryInfo.getJSONObject("lastResult");
                            // Issue, deadline and balance are only refreshed when the payload
                            // includes a lastResult object.
                            if (lastResultJson != null) {
                                String value = WordUtil.getString(R.string.LotteryActivity_lastDateInfo)
                                        .replace("{0}", lastResultJson.getString("issue"));
                                mLastDateView.setText(Html.fromHtml(value));
                                mCurIssue = mLotteryInfo.getString("issue");    //当前的期号
                                value = WordUtil.getString(R.string.LotteryActivity_currently)
                                        .replace("{0}", mCurIssue);
                                mCurDateView.setText(Html.fromHtml(value));
                                // The server sends seconds left, and adding the current time in
                                // seconds makes it absolute. For example, time=90 at second 1000
                                // gives a deadline of 1090.
                                mLotteryFinishTime = mLotteryInfo.getInteger("time") + System.currentTimeMillis() / 1000;
                                // left_coin is divided by ten and shown to two decimals, so 12345
                                // becomes "¥ 1234.50".
                                mMoneyView.setText(String.format("¥ %.2f", mLotteryInfo.getInteger("left_coin") / 10.0));

                                // Type "10" shows the last draw as two card hands, one per side,
                                // instead of the single result row.
                                if (mLotteryType.equals("10")) {
                                    mLastNiuNiuView.setVisibility(View.VISIBLE);
                                    mLastRecyclerView.setVisibility(View.GONE);

                                    JSONObject red = mLotteryInfo.getJSONObject("lastResult").getJSONObject("vs").getJSONObject("red");
                                    JSONObject blue = mLotteryInfo.getJSONObject("lastResult").getJSONObject("vs").getJSONObject("blue");
                                    String red_niu = red.getString("niu");
                                    String blue_niu = blue.getString("niu");
                                    // Blue goes in the first slot and red in the second, matching
                                    // list1 (blue) in lastRecyclerViewniu1 and list2 (red) in
                                    // lastRecyclerViewniu2.
                                    win_t1.setText(blue_niu);
                                    win_t2.setText(red_niu);
                                    lastRecyclerViewniu1.setVisibility(View.VISIBLE);
                                    lastRecyclerViewniu2.setVisibility(View.VISIBLE);
                                    lastRecyclerViewniu1.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
                                    lastRecyclerViewniu2.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));

                                    JSONArray pai3 = blue.getJSONArray("pai");
                                    JSONArray pai4 = red.getJSONArray("pai");
                                    List<String> list1 = new ArrayList<>();
                                    List<String> list2 = new ArrayList<>();
                                    // The raw double cast lets the JSONArray be iterated as
                                    // strings, so each card entry is copied into a plain list for
                                    // the adapter.
                                    for (String str : (Iterable<String>) (Iterable) pai3) {
                                        list1.add(str);
                                    }
                                    for (String str : (Iterable<String>) (Iterable) pai4) {
                                        list2.add(str);
                                    }

                                    // Only the first character of open_result_another is compared
                                    // with the blue label. A match marks the blue side as winner,
                                    // and anything else marks the red side.
                                    String open_result_another = mLotteryInfo.getJSONObject("lastResult").getString("open_result_another").substring(0, 1);
                                    //蓝方赢
                                    if (open_result_another.contains(WordUtil.getString(R.string.OpenAward_NiuNiu_Blue))) {
                                        image_win_i1.setVisibility(View.VISIBLE);
                                        image_win_i2.setVisibility(View.GONE);
                                    } else {
                                        image_win_i1.setVisibility(View.GONE);
                                        image_win_i2.setVisibility(View.VISIBLE);
                                    }

                                    LotteryResultNiuniuAdapter niuniuadapter = new LotteryResultNiuniuAdapter(list1, R.layout.item_niu);
                                    lastRecyclerViewniu1.setAdapter(niuniuadapter);
                                    LotteryResultNiuniuAdapter niuniuadapter2 = new LotteryResultNiuniuAdapter(list2, R.layout.item_niu);
                                    lastRecyclerViewniu2.setAdapter(niuniuadapter2);
                                } else {
                                    mLastNiuNiuView.setVisibility(View.GONE);
                                    mLastRecyclerView.setVisibility(View.VISIBLE);
                                    mLastRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
                                    // Other types get one horizontal row, built by
                                    // LotteryResultAdapter2 from the whole lastResult object.
                                    LotteryResultAdapter2 adapter = new LotteryResultAdapter2(mContext, mLotteryType, lastResultJson);
                                    mLastRecyclerView.setAdapter(adapter);
                                }

                            }
                            // The pager adapter and tab binding are created only on first loads,
                            // meaning the initial one and a type switch through reloadLotteryData.
                            if (first) {
                                LotteryOptionPagerAdapter2 opAdapter = new LotteryOptionPagerAdapter2(mContext, mLotteryInfo);
                                mViewPager.setAdapter(opAdapter);
                                mTabLayout.setupWithViewPager(mViewPager);
                                // Tab selection is forwarded to the adapter so it can react to the
                                // chosen page.
                                mTabLayout.addOnTabSelectedListener(new VerticalTabLayout.OnTabSelectedListener() {
                                    @Override
                                    public void onTabSelected(TabView tab, int position) {
                                        opAdapter.onTabSelected(position);
                                    }

                                    @Override
                                    public void onTabReselected(TabView tab, int position) {
                                    }
                                });
                            }
                        }

                    } catch (Exception e) {
                    }
                } else {
                    // A nonzero code means failure, and the server's message is shown as is.
                    ToastUtils.show(msg);
                }
            }
        });
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void main() {
        // The type may be absent. In that case loadData only shows its warning, and nothing else
        // fills in.
        mLotteryType = getIntent().getStringExtra("type");
        mCurDateView = (TextView) findViewById(R.id.curDateDes);
        mLeftTimeView = (TextView) findViewById(R.id.leftTime);
        mMoneyView = (TextView) findViewById(R.id.money);
        mLastDateView = (TextView) findViewById(R.id.lastDateDes);
        mLastRecyclerView = findViewById(R.id.lastRecyclerView);
        mTabLayout = findViewById(R.id.tablayout);
        lotteryicon = findViewById(R.id.lotteryicon);
        mViewPager = findViewById(R.id.viewpager);
        optionLayoutView = findViewById(R.id.optionLayout);
        // Returning true consumes every touch, so the pager cannot be swiped. Pages change only
        // through the vertical tabs.
        mViewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        findViewById(R.id.btnMore).setOnClickListener(this);
        mMoneyView.setOnClickListener(this);
        findViewById(R.id.lastLayout).setOnClickListener(this);
        findViewById(R.id.btnDes).setOnClickListener(this);
        findViewById(R.id.btnMyBetAuto).setOnClickListener(this);
        findViewById(R.id.btnMyBetClear).setOnClickListener(this);
        findViewById(R.id.btnMyBet).setOnClickListener(this);
        findViewById(R.id.btnMyBetMore).setOnClickListener(this);

        mLastNiuNiuView = findViewById(R.id.lastNiuNiu);
        lastRecyclerViewniu1 = findViewById(R.id.lastRecyclerViewniu1);
        lastRecyclerViewniu2 = findViewById(R.id.lastRecyclerViewniu2);
        win_t1 = findViewById(R.id.win_t1);
        win_t2 = findViewById(R.id.win_t2);
        image_win_i1 = findViewById(R.id.image_win_i1);
        image_win_i2 = findViewById(R.id.image_win_i2);


        loadData(true);
        // Until a response sets a real deadline, this 0 keeps the ticker below idle.
        mLotteryFinishTime = 0;
        mHandler = new Handler();
        // The runnable reposts itself before doing any work, so it keeps ticking every second
        // until onDestroy clears the handler.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mHandler.postDelayed(this, 1000);
                String timeString = "";
                if (mLotteryFinishTime > 0) {
                    long leftTime = mLotteryFinishTime - System.currentTimeMillis() / 1000;
                    // sealingTim is how many seconds before the draw betting closes.
                    int startBefTime = mLotteryInfo.getInteger("sealingTim");   //开前多少秒不能投注
                    // Example with sealingTim 30: at leftTime 50 the display counts down 20
                    // seconds to closing. At leftTime 25 it shows the bet-end label with 25 in
                    // orange.
                    if (leftTime <= startBefTime) {
                        timeString = String.format(WordUtil.getString(R.string.LobbyLotteryVC_betEnd) + ":%s", leftTime);
                        mLeftTimeView.setTextColor(Color.parseColor("#ec7345"));
                    } else {
                        timeString = StringUtil.getTimeString((int) (leftTime - startBefTime));
                    }
                    // Once the deadline has passed, the draw-opening text is shown in red. A Timer
                    // switches the colour to grey one second later, posting back with
                    // runOnUiThread because Timer tasks run on their own thread.
                    if (leftTime <= 0) {
                        timeString = WordUtil.getString(R.string.LobbyLotteryVC_betOpen);
                        mLeftTimeView.setTextColor(Color.parseColor("#ec4e4f"));
                        new Timer().schedule(new TimerTask() {
                            @Override
                            public void run() {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        mLeftTimeView.setTextColor(Color.parseColor("#646464"));
                                    }
                                });
                            }
                        }, 1000);
                        // Every tick with leftTime not positive starts another reload, until a
                        // response moves mLotteryFinishTime forward.
                        loadData(false);
                    }
                    mLeftTimeView.setText(timeString);
                }
            }
        }, 1000);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // canClick gates rapid repeated taps, and a refused click does nothing.
        if (!canClick()) {
            return;
        }
        int vid = v.getId();
        // The More button and the last-result strip both open the history dialog for the current
        // type.
        if (vid == R.id.btnMore || vid == R.id.lastLayout) {
            LotteryResHistoryFragment fragment = new LotteryResHistoryFragment();
            fragment.setType(mLotteryType);
            fragment.show(((LotteryActivity) mContext).getSupportFragmentManager(), "LotteryResHistory");
        } else if (vid == R.id.money) {
            // Tapping the balance opens the recharge screen.
            ChargeActivity.forward(mContext);
        } else if (vid == R.id.titlebar || vid == R.id.btnDes) {
            if (mLotteryType == null) {
                return;
            }
            // The type, uid and token are appended with '&' after the article base plus the
            // language value, so they extend whatever query that base already carries.
            String url = String.format("%s&lotteryType=%s&uid=%s&token=%s",
                    HtmlConfig.LOTTERY_ARTICLE + AppConfig.currentLanguageServer,mLotteryType,
                    AppConfig.getInstance().getUid(), AppConfig.getInstance().getToken());
            WebFragment2 webFragment = new WebFragment2();
            Bundle bundle = new Bundle();
            bundle.putString("web_url", url);
            bundle.putBoolean("web_title_hide", false);
            webFragment.setArguments(bundle);
            // The rules page opens as a dialog fragment with its title bar shown.
            webFragment.show(((LotteryActivity) mContext).getSupportFragmentManager(), "WebFragment");
        } else if (vid == R.id.btnMyBetAuto) {
            // Before the first successful load the pager has no adapter. The call then fails
            // inside the try and the tap is ignored; clear below behaves the same way.
            try {
                ((LotteryOptionPagerAdapter2) mViewPager.getAdapter()).randomSelecte();
            } catch (Exception e) {
            }
        } else if (vid == R.id.btnMyBetClear) {
            try {
                ((LotteryOptionPagerAdapter2) mViewPager.getAdapter()).clearAllSelected();
            } catch (Exception e) {
            }
        } else if (vid == R.id.btnMyBet) {
            // My-bets opens as a dialog fragment on this activity's fragment manager.
            MyBetFragment fragment = new MyBetFragment();
            fragment.show(((LotteryActivity) mContext).getSupportFragmentManager(), "MyBetFragment");
        }
    }

    @Override
    public void onDestroy() {
        // Cancels the pending request by its tag. Removing all callbacks then stops the
        // once-per-second ticker.
        HttpUtil.cancel("getHomeBetViewInfo");
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            // Nulling the handler ends its use after the activity is destroyed.
            mHandler = null;
        }
        super.onDestroy();
    }

    /**
     * Reloads only when the type really changes. Passing true rebuilds the betting tabs for the
     * new game.
     */
    public void reloadLotteryData(String type) {
        if (!Objects.equals(mLotteryType, type)) {
            mLotteryType = type;
            loadData(true);
        }
    }

    /**
     * Sets the options panel's bottom margin to 140 dp when isTrack is true and 40 dp otherwise.
     * The cast requires the panel's parent to be a LinearLayout.
     */
    public void resetViewFrame(Boolean isTrack) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) optionLayoutView.getLayoutParams();
        params.bottomMargin = dp2px(this, isTrack ? 140 : 40);
        optionLayoutView.setLayoutParams(params);
    }

    /**
     * Shows the given string unchanged after the currency sign, unlike loadData, which scales
     * left_coin by ten.
     */
    public void setMoney(String money) {
        mMoneyView.setText(String.format("¥ %s", money));
    }

}
