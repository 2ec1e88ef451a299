package com.albetix.phone.gamecenter;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.hjq.toast.ToastUtils;
import com.albetix.phone.AppConfig;
import com.albetix.phone.R;
import com.albetix.phone.bean.BetRecordBean2;
import com.albetix.phone.bean.ChipBean;
import com.albetix.phone.bean.LotteryOptionBean;
import com.albetix.phone.bean.LotteryResBean;
import com.albetix.phone.bean.TrendBean;
import com.albetix.phone.http.HttpCallback;
import com.albetix.phone.http.HttpUtil;
import com.albetix.phone.utils.SpUtil;
import com.albetix.phone.utils.TimeUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The data of an old-style game screen: the game's info (Lottery.getHomeBetViewInfo) with its
 * issue, balance and options (initGameContentData of each game), the count-down to the draw, the
 * chips, the last draw, the draw history and its trend, and the user's bets of the game. When an
 * issue has been drawn the info is loaded again for the next one.
 */
public abstract class BaseGameCenterOldStyleViewModel extends ViewModel {
    public final MutableLiveData<JSONObject> mDataData = new MutableLiveData<>();
    public final MutableLiveData<GameInfoBean> gameInfoData = new MutableLiveData<>();
    public final MutableLiveData<List<LotteryOptionBean>> lotteryOptionsData = new MutableLiveData<>();
    public final MutableLiveData<List<ChipBean>> chipListData = new MutableLiveData<>();
    public final MutableLiveData<String> timeViewData = new MutableLiveData<>();
    public final MutableLiveData<LotteryResBean> normalLotteryResData = new MutableLiveData<>();
    public final MutableLiveData<List<LotteryResBean>> lotteryRecordData = new MutableLiveData<>();
    public final MutableLiveData<List<JSONObject>> niuniuData = new MutableLiveData<>();
    public final MutableLiveData<List<BetRecordBean2>> betRecordData = new MutableLiveData<>();
    public final MutableLiveData<List<TrendBean>> trendData = new MutableLiveData<>();
    // Index of the chip whose amount the user sets.
    public int editAmoutPos;

    protected String mType;
    protected String mLiveUid;
    // 1: big/small, 2: odd/even, 3: the special number.
    private int mTypeSelect = 1;
    private Callback mCallback;
    private List<LotteryResBean> mTrendSource = new ArrayList<>();
    private long mFinishTime;
    private int mSealingTim;
    private boolean mSealed;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            onTick();
        }
    };

    public BaseGameCenterOldStyleViewModel() {
        chipListData.setValue(getChipList());
        editAmoutPos = getEditAmoutPos(chipListData.getValue());
    }

    public abstract void initGameContentData(JSONObject data);

    /**
     * Each second of the count-down, with the seconds left until betting closes.
     */
    public abstract void timeDelayUpdate(int time);

    public void setTypeAndLiveID(String type, String liveUid) {
        mType = type;
        mLiveUid = liveUid;
    }

    public void setTypeSelect(int typeSelect) {
        mTypeSelect = typeSelect;
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    public String getCurrentIssue() {
        JSONObject data = mDataData.getValue();
        return data == null ? "" : data.getString("issue");
    }

    /**
     * Loads the game's info (the first load also the user's bets). A refused load asks the
     * listener (not logged in / the game closed to the user) whether to show the message.
     */
    public void loadData(boolean showLoading, boolean first, OnLoadListener listener) {
        HttpUtil.getHomeBetViewInfo(mType, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code != 0 || info.length == 0) {
                    if (listener == null || listener.onLoadError(false, code != 0)) {
                        ToastUtils.show(msg);
                    }
                    return;
                }
                JSONObject data = JSON.parseObject(info[0]);
                mDataData.setValue(data);
                GameInfoBean gameInfo = new GameInfoBean();
                gameInfo.gameName = data.getString("name");
                gameInfo.logo = data.getString("logo");
                gameInfo.lastResult = data.getString("issue");
                gameInfo.balance = String.format(Locale.ENGLISH, "%.2f", data.getDoubleValue("left_coin") / 10);
                if (AppConfig.getInstance().getUserBean() != null) {
                    AppConfig.getInstance().getUserBean().setCoin(data.getString("left_coin"));
                }
                gameInfoData.setValue(gameInfo);
                if (data.getJSONObject("lastResult") != null) {
                    normalLotteryResData.setValue(data.getJSONObject("lastResult").toJavaObject(LotteryResBean.class));
                }
                if (first) {
                    getBettingRecord(1);
                }
                initGameContentData(data);
                mSealingTim = data.getIntValue("sealingTim");
                mFinishTime = SystemClock.elapsedRealtime() / 1000 + data.getIntValue("time");
                mSealed = false;
                mHandler.removeCallbacks(mTick);
                onTick();
                getLotteryRecord(0);
            }

            @Override
            public void onError() {
                if (listener != null) {
                    listener.onLoadError(false, false);
                }
                if (mFinishTime > 0) {
                    // A count-down has run: the load is tried again on the next tick.
                    mHandler.removeCallbacks(mTick);
                    mHandler.postDelayed(mTick, 1000);
                }
            }
        });
    }

    private void onTick() {
        long left = mFinishTime - SystemClock.elapsedRealtime() / 1000;
        int toSeal = (int) Math.max(left - mSealingTim, 0);
        String time = TimeUtil.secToTime(toSeal);
        timeViewData.setValue(time);
        timeDelayUpdate(toSeal);
        if (toSeal > 0) {
            if (mCallback != null) {
                mCallback.onTimer(mDataData.getValue(), time);
            }
        } else if (!mSealed) {
            mSealed = true;
            if (mCallback != null) {
                mCallback.onCountdownFinish();
            }
        }
        if (left <= 0) {
            // The issue is drawn: the next one is loaded, with the new draw and the settled bets.
            loadData(false, false, null);
            getBettingRecord(1);
            return;
        }
        mHandler.postDelayed(mTick, 1000);
    }

    /**
     * The chips: the last stake first, then 2, 10, 100, 200, 500 and 1000, then the amount the
     * user set (5000 at first), which is the one to edit (the first chip when the two are equal).
     */
    public static List<ChipBean> getChipList() {
        int last = SpUtil.getInstance().getIntValue("current_betmoney", 0);
        List<ChipBean> list = new ArrayList<>();
        for (int amount : new int[]{last, 2, 10, 100, 200, 500, 1000}) {
            if (amount > 0 && (amount != last || list.isEmpty())) {
                ChipBean chip = new ChipBean();
                chip.setAmount(amount);
                list.add(chip);
            }
        }
        int custom = SpUtil.getInstance().getIntValue("amount", 5000);
        if (custom != last) {
            ChipBean chip = new ChipBean();
            chip.setAmount(custom);
            list.add(chip);
        }
        return list;
    }

    /**
     * The index of the chip to edit in getChipList's chips.
     */
    public static int getEditAmoutPos(List<ChipBean> chips) {
        return SpUtil.getInstance().getIntValue("amount", 5000) == SpUtil.getInstance().getIntValue("current_betmoney", 0) ? 0 : chips.size() - 1;
    }

    /**
     * A page (from 1) of the user's bets of this game, newest first.
     */
    public void getBettingRecord(int page) {
        HttpUtil.getBetList2(mType, "", 0, System.currentTimeMillis(), Math.max(page, 1), new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0 && info.length > 0) {
                    JSONArray list = JSON.parseObject(info[0]).getJSONArray("list");
                    betRecordData.setValue(list == null ? new ArrayList<>() : list.toJavaList(BetRecordBean2.class));
                }
            }
        });
    }

    /**
     * A page (from 0) of the game's draws, newest first; the trend follows the first page.
     */
    public void getLotteryRecord(int position) {
        HttpUtil.getOpenAwardList(mType, "0", position, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code != 0 || info.length == 0) {
                    return;
                }
                JSONArray list = JSON.parseObject(info[0]).getJSONArray("list");
                if (list == null) {
                    list = new JSONArray();
                }
                if (GameType.NIUNIU.type.equals(mType)) {
                    niuniuData.setValue(list.toJavaList(JSONObject.class));
                }
                List<LotteryResBean> records = list.toJavaList(LotteryResBean.class);
                lotteryRecordData.setValue(records);
                if (position == 0) {
                    initTrendData(records);
                }
            }
        });
    }

    /**
     * The trend of the draws (null: of the draws last loaded) by the kind chosen.
     */
    public void initTrendData(List<LotteryResBean> records) {
        if (records != null) {
            mTrendSource = records;
        }
        trendData.setValue(makeTrend(mTrendSource, mTypeSelect));
    }

    /**
     * One cell per draw, oldest first: by the kind (1 big/small, 2 odd/even of the draw's data)
     * red for big (odd), blue for small (even), green for neither; kind 3 writes the special
     * number (the last ball).
     */
    public static List<TrendBean> makeTrend(List<LotteryResBean> records, int typeSelect) {
        List<TrendBean> trend = new ArrayList<>();
        for (int i = records.size() - 1; i >= 0; i--) {
            LotteryResBean record = records.get(i);
            String[] data = record.getResults_data() == null ? new String[0] : record.getResults_data().split(",");
            String[] balls = record.getOpen_result() == null ? new String[0] : record.getOpen_result().split(",");
            if (typeSelect == 3) {
                trend.add(new TrendBean(R.drawable.circle_green, balls.length > 0 ? balls[balls.length - 1] : "", false));
            } else if (data.length > typeSelect - 1) {
                String kind = data[typeSelect - 1];
                boolean first = "big".equals(kind) || "odd".equals(kind);
                trend.add(new TrendBean(first ? R.drawable.circle_red : R.drawable.circle_blue, "", false));
            } else {
                trend.add(new TrendBean(R.drawable.circle_green, "", true));
            }
        }
        return trend;
    }

    @Override
    protected void onCleared() {
        mHandler.removeCallbacks(mTick);
        HttpUtil.cancel("getHomeBetViewInfo");
        super.onCleared();
    }

    public interface Callback {
        void onCountdownFinish();

        void onTimer(JSONObject data, String time);
    }

    public interface OnLoadListener {
        /**
         * A load was refused (authError: the login, kick: the game) or failed; true shows why.
         */
        boolean onLoadError(boolean authError, boolean kick);
    }
}
