/*
 * Shows a game's bet sheet at the bottom of a live room. onActivityCreated binds the views, starts
 * loadData and starts a one-second tick. loadData fills mData with the game's info, and showWay
 * rebuilds the option grid from one entry of mData's "ways". Each tick, onTimer counts down to
 * mFinishTime, shows the closed state during the last sealingTim seconds, and when the issue ends
 * clears mData and loads again. bet hands the selected options, each at the typed amount, to a
 * BettingConfirmFragment, which the tick keeps updated. Several paths do nothing while mData is
 * null, that is, between loads.
 */
package com.albetix.phone.dialog;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.hjq.toast.ToastUtils;
import com.albetix.phone.AppConfig;
import com.albetix.phone.R;
import com.albetix.phone.activity.ChargeActivity;
import com.albetix.phone.adapter.LotteryResultAdapter2;
import com.albetix.phone.bean.GameChipBean;
import com.albetix.phone.bean.LotteryOptionBean;
import com.albetix.phone.http.HttpCallback;
import com.albetix.phone.http.HttpUtil;
import com.albetix.phone.utils.DpUtil;
import com.albetix.phone.utils.TimeUtil;
import com.albetix.phone.utils.WordUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The live room's bet sheet of a number game: the issue and its count-down, the last result (a
 * tap opens the draw history), the play modes and their options, the amount per option, and the
 * bet, which the bet confirmation places. The games with sheets of their own look (3 to 9, Sc)
 * extend it.
 */
public class SubLotteryFragment2 extends BaseSubLotteryFragment {
    /**
     * The last loaded game info, returned by getData. It is null before the first load and again
     * from the end of each issue until the next load succeeds.
     */
    private JSONObject mData;
    private TextView mNameView;
    private TextView mIssueView;
    private TextView mTimeView;
    private TextView mMoneyView;
    private TextView mWayView;
    private EditText mAmountView;
    private RecyclerView mLastResultView;
    private RecyclerView mOptionsView;
    /**
     * Options of the shown way. Their isSelected flags are the user's choice, and every call to
     * showWay discards them.
     */
    private final List<LotteryOptionBean> mOptions = new ArrayList<>();
    /**
     * Position in "ways" of the shown way. It survives reloads and is clamped in loadData when the
     * new list is shorter.
     */
    private int mWayIndex;
    /**
     * Epoch second at which the issue ends: the second of the load plus "time". For example, a
     * load at second 1000 with time 90 gives 1090.
     */
    private long mFinishTime;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            // The tick re-posts itself before doing its work, so it runs every second until
            // onDestroy removes all callbacks.
            mHandler.postDelayed(this, 1000);
            onTimer();
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.dialog_sub_lottery2;
    }

    @Override
    public int getDialogStyle() {
        return R.style.dialog2;
    }

    @Override
    public boolean canCancel() {
        return true;
    }

    @Override
    public void setWindowAttributes(Window window) {
        window.setWindowAnimations(R.style.bottomToTopAnim);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = DpUtil.dp2px(420);
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
    }

    @Override
    public JSONObject getData() {
        return mData;
    }

    /**
     * Shows the sheet even after the host saved its state.
     */
    public void showAllowingStateLoss(FragmentManager manager, String tag) {
        // Unlike show(), a commit allowing state loss does not throw after the host saved its
        // state; the sheet may then be missing after a restore.
        manager.beginTransaction().add(this, tag).commitAllowingStateLoss();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mNameView = mRootView.findViewById(R.id.tv_name);
        mIssueView = mRootView.findViewById(R.id.tv_issue);
        mTimeView = mRootView.findViewById(R.id.tv_time);
        mMoneyView = mRootView.findViewById(R.id.money);
        mWayView = mRootView.findViewById(R.id.tv_way);
        mAmountView = mRootView.findViewById(R.id.et_amount);
        mLastResultView = mRootView.findViewById(R.id.lastRecyclerView);
        mOptionsView = mRootView.findViewById(R.id.rv_options);
        mLastResultView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
        mLastResultView.setOnTouchListener(this::onHistoryTouch);
        mOptionsView.setLayoutManager(new GridLayoutManager(mContext, 3));
        mOptionsView.setAdapter(new OptionAdapter());
        mMoneyView.setOnClickListener(v -> ChargeActivity.forward(mContext));
        // Each tap shows the next way and wraps at the end: with 3 ways, index 2 goes to 0. Taps
        // before the first load do nothing.
        mWayView.setOnClickListener(v -> {
            JSONArray ways = mData == null ? null : mData.getJSONArray("ways");
            if (ways != null && ways.size() > 0) {
                showWay((mWayIndex + 1) % ways.size());
            }
        });
        mRootView.findViewById(R.id.btn_bet).setOnClickListener(v -> bet());
        mRootView.findViewById(R.id.btn_records).setOnClickListener(v ->
                new MyBetFragment().show(getParentFragmentManager(), "MyBetFragment"));
        loadData();
        // The first tick comes a second after the load starts; onTimer ignores ticks until mData
        // is set.
        mHandler.postDelayed(mTick, 1000);
    }

    private void loadData() {
        HttpUtil.getBetViewInfo(getType(), mLiveUid, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // A refused or empty answer shows the message and retries a second later, and
                // keeps retrying until a load succeeds or onDestroy drops the pending retry.
                if (code != 0 || info.length == 0) {
                    ToastUtils.show(msg);
                    mHandler.postDelayed(() -> loadData(), 1000);
                    return;
                }
                mData = JSON.parseObject(info[0]);
                mNameView.setText(mData.getString("name"));
                mIssueView.setText(WordUtil.getString(R.string.OpenHistory_DateNow, mData.getString("issue")));
                // The remaining seconds are added to the current epoch second, as in the worked
                // value on mFinishTime.
                mFinishTime = System.currentTimeMillis() / 1000 + mData.getIntValue("time");
                // left_coin is divided by 10 and shown with two decimals: 12345 becomes "1234.50".
                // onMoneyChange also reloads the first page of bet records.
                onMoneyChange(String.format(Locale.ENGLISH, "%.2f", mData.getFloatValue("left_coin") / 10.0));
                if (AppConfig.getInstance().getUserBean() != null) {
                    // The user bean keeps the raw left_coin string, not the divided one.
                    AppConfig.getInstance().getUserBean().setCoin(mData.getString("left_coin"));
                }
                JSONObject lastResult = mData.getJSONObject("lastResult");
                if (lastResult != null) {
                    mLastResultView.setAdapter(new LotteryResultAdapter2(mContext, getType(), lastResult));
                }
                // Keeps the shown way if it still exists, else takes the last one: mWayIndex 4
                // with 3 ways gives 2. An empty list gives 0, which showWay treats as out of
                // range.
                showWay(Math.min(mWayIndex, Math.max(0, mData.getJSONArray("ways").size() - 1)));
                onLoadHistroy2();
            }
        });
    }

    /**
     * Shows a play mode and its options, none chosen.
     */
    private void showWay(int index) {
        JSONArray ways = mData.getJSONArray("ways");
        // Clearing first means an index past the end leaves no way name and an empty grid.
        mOptions.clear();
        mWay = null;
        // Both callers pass an index of zero or more, so only the upper bound is checked.
        if (ways != null && index < ways.size()) {
            mWayIndex = index;
            JSONObject way = ways.getJSONObject(index);
            mWay = way.getString("name");
            JSONArray options = way.getJSONArray("options");
            // A way without "options" is shown with an empty grid.
            for (int i = 0; options != null && i < options.size(); i++) {
                LotteryOptionBean bean = new LotteryOptionBean();
                bean.setTitle(options.getJSONObject(i).getString("title"));
                bean.setSt(options.getJSONObject(i).getString("st"));
                bean.setValue(options.getJSONObject(i).getString("value"));
                mOptions.add(bean);
            }
        }
        mWayView.setText(mWay);
        // The adapter is the OptionAdapter set in onActivityCreated, so this must not run before
        // that.
        mOptionsView.getAdapter().notifyDataSetChanged();
    }

    private void onTimer() {
        if (mData == null) {
            return;
        }
        // Seconds left in the issue. sealing is the closing part of it during which bets are
        // closed.
        long left = mFinishTime - System.currentTimeMillis() / 1000;
        int sealing = mData.getIntValue("sealingTim");
        // Example with finish 1090 and sealing 30: at second 1050 (40 left) the sheet shows the 10
        // seconds until betting closes; at 1065 (25 left) it shows betting closed; from 1090 on it
        // reloads.
        if (left <= 0) {
            mTimeView.setText(WordUtil.getString(R.string.LobbyLotteryVC_betOpen));
            if (bettingConfirmFragment != null) {
                bettingConfirmFragment.onFinish();
            }
            // Clearing mData makes the following ticks return early, so the reload is started only
            // once; loadData's own retries take over from there.
            mData = null;
            loadData();
        } else if (left <= sealing) {
            mTimeView.setText(WordUtil.getString(R.string.LobbyLotteryVC_betEnd));
        } else {
            // The count shown and passed to the confirmation is the time until betting closes, not
            // until the draw.
            String time = TimeUtil.secToTime((int) (left - sealing));
            mTimeView.setText(time);
            if (bettingConfirmFragment != null) {
                bettingConfirmFragment.onTimer(mData, time);
            }
        }
    }

    /**
     * Opens the bet confirmation for the chosen options, each at the amount given.
     */
    private void bet() {
        // The choice comes from the flags that taps in OptionAdapter toggle.
        ArrayList<LotteryOptionBean> chosen = new ArrayList<>();
        for (LotteryOptionBean bean : mOptions) {
            if (bean.isSelected) {
                chosen.add(bean);
            }
        }
        if (mData == null || chosen.isEmpty()) {
            ToastUtils.show(WordUtil.getString(R.string.LobbyBet_selecte_Warning));
            return;
        }
        String text = mAmountView.getText().toString();
        // Only non-empty all-digit text of at most 9 digits is parsed, so parseInt cannot
        // overflow; anything else counts as 0. For example, "50" gives 50, while "5.5" and
        // "1234567890" give 0.
        int amount = TextUtils.isDigitsOnly(text) && !text.isEmpty() && text.length() < 10 ? Integer.parseInt(text) : 0;
        if (amount <= 0) {
            ToastUtils.show(WordUtil.getString(R.string.LobbyBet_amount_Warning));
            return;
        }
        // Every chosen option is bet at the same amount: 3 options at 50 give [50, 50, 50].
        ArrayList<Integer> amounts = new ArrayList<>();
        for (int i = 0; i < chosen.size(); i++) {
            amounts.add(amount);
        }
        // Kept in the field so onTimer can pass it the count-down and tell it when the issue ends.
        bettingConfirmFragment = new BettingConfirmFragment();
        bettingConfirmFragment.setAmount(amounts);
        bettingConfirmFragment.setList(chosen);
        bettingConfirmFragment.setTitle(mWay);
        // The way name serves both as the title and as its st.
        bettingConfirmFragment.setTitleSt(mWay);
        // The balance is passed as the text shown, already divided by 10.
        bettingConfirmFragment.setBalance(mMoneyView.getText().toString());
        bettingConfirmFragment.setLiveUid(mLiveUid);
        bettingConfirmFragment.setSubLotteryInterface(this);
        bettingConfirmFragment.show(getParentFragmentManager(), "BettingConfirm");
    }

    /**
     * The last result's touch: a tap opens the draw history; other events reach the list.
     */
    public boolean onHistoryTouch(View view, MotionEvent event) {
        // Only a finger lifted while the list is idle opens the history, and that event is
        // consumed. Other events return false so the list still scrolls, and a lift during a fling
        // does not open it.
        if (event.getAction() == MotionEvent.ACTION_UP && mLastResultView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
            LotteryResHistoryFragment fragment = new LotteryResHistoryFragment();
            fragment.setType(getType());
            fragment.show(getParentFragmentManager(), "LotteryResHistory");
            return true;
        }
        return false;
    }

    @Override
    public void onMoneyChange(String money) {
        if (mMoneyView != null) {
            mMoneyView.setText(money);
        }
        loadTZJLData(1);
    }

    @Override
    public void onLotteryRebet(List<GameChipBean> list) {
        // Bets here are options, not chips: there is no chip round to place again.
    }

    @Override
    public void onDestroy() {
        // Drops the tick and any pending load retry. It then asks HttpUtil to cancel requests
        // named getBetViewInfo, so no late answer reaches the views.
        mHandler.removeCallbacksAndMessages(null);
        HttpUtil.cancel("getBetViewInfo");
        super.onDestroy();
    }

    /**
     * The grid of option cells over mOptions. Each cell is a TextView that toggles its bean's
     * isSelected when tapped.
     */
    private class OptionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // ViewHolder is abstract, hence the empty subclass. The layout's root must be a
            // TextView, since onBindViewHolder casts itemView to one.
            return new RecyclerView.ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_lottery_option, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            LotteryOptionBean bean = mOptions.get(position);
            TextView view = (TextView) holder.itemView;
            // The st alone, or the st with the value on a second line when the value is not empty.
            view.setText(TextUtils.isEmpty(bean.getValue()) ? bean.getSt() : bean.getSt() + "\n" + bean.getValue());
            view.setSelected(bean.isSelected);
            view.setOnClickListener(v -> {
                bean.isSelected = !bean.isSelected;
                // The holder's current adapter position is used, not the bound one, which may be
                // stale by the time of the tap.
                notifyItemChanged(holder.getAdapterPosition());
            });
        }

        @Override
        public int getItemCount() {
            return mOptions.size();
        }
    }
}
