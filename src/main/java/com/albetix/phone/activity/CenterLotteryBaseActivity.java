/*
 * Drives one game room from a one-second tick: loadData fills mData and restarts the tick, and
 * updateTimeUI closes betting and then polls loadOpenAward until the issue's draw appears. The
 * settlement is a timed chain: onOpenAward, onStartAward, handler message 5 to onWinnerChips,
 * message 3 to closeAndReadyToBegain, then a four-second count-down that calls loadData(false). A
 * bet takes two steps: a tap records a waiting option and flies a chip through message 1, and
 * onBetPush sends the waiting options and moves them to the confirmed lists. Bets are keyed by the
 * area's generated view id or its option title, so showView must build the areas first.
 */
package com.albetix.phone.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hjq.toast.ToastUtils;
import com.albetix.phone.AppConfig;
import com.albetix.phone.R;
import com.albetix.phone.adapter.GameChipAdapter;
import com.albetix.phone.bean.BetRecordBean2;
import com.albetix.phone.bean.ChipBean;
import com.albetix.phone.bean.GameChipBean;
import com.albetix.phone.bean.LotteryOptionBean;
import com.albetix.phone.bean.LotteryResBean;
import com.albetix.phone.bean.TrendBean;
import com.albetix.phone.bean.ViewBgBean;
import com.albetix.phone.custom.GameLHCResultView;
import com.albetix.phone.custom.WeakRefHandler;
import com.albetix.phone.dialog.BettingConfirmFragment;
import com.albetix.phone.dialog.LotteryResHistoryFragment;
import com.albetix.phone.dialog.NewBetDialog;
import com.albetix.phone.dialog.SubLotteryInterface;
import com.albetix.phone.gamecenter.BaseGameCenterOldStyleViewModel;
import com.albetix.phone.gamecenter.BettingRecordRecyclerView;
import com.albetix.phone.gamecenter.GameCenterOldStyleActivity;
import com.albetix.phone.gamecenter.GameType;
import com.albetix.phone.gamecenter.LastResultRvHelper;
import com.albetix.phone.gamecenter.LotteryResultRecyclerView;
import com.albetix.phone.gamecenter.newui.GameCenterTitleBarNewUI;
import com.albetix.phone.http.HttpCallback;
import com.albetix.phone.http.HttpUtil;
import com.albetix.phone.utils.DpUtil;
import com.albetix.phone.utils.SpUtil;
import com.albetix.phone.utils.TimeUtil;
import com.albetix.phone.utils.WordUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

/**
 * The new-style game rooms (the "type" extra is the game): the game's info
 * (Lottery.getHomeBetViewInfo) with its issue, count-down and balance, the bet areas with their
 * odds, chips that fly to an area on a tap and wait there to be confirmed (or cancelled), the
 * bet (Lottery.betting), the draw and the settlement's animations, re-bet of the last round's
 * chips, the records (bets, draws and their trend) and the title bar's actions.
 * <p>
 * A round: betting (status 0) until sealingTim seconds before the draw, then drawing (2); when
 * the issue is drawn the room gets the draw (the socket's award message: lotteryType, result,
 * spare_2, winWays) and shows it (3), then closes the round (4) and loads the next issue. Rooms
 * with a board of their own (SSC) override the steps; the others build their areas from the
 * game's play modes.
 */
public abstract class CenterLotteryBaseActivity extends AbsActivity implements View.OnClickListener, SubLotteryInterface {
    /**
     * Values taken by gameStatus through setGameStatus; gameStatus holds -1 until the first
     * successful load opens betting.
     */
    public static final int GAMESTATUS_PLAYING = 0;
    public static final int GAMESTATUS_DRAWING = 2;
    public static final int GAMESTATUS_DRAWED = 3;
    public static final int GAMESTATUS_CLOSE = 4;

    public boolean isDialogMode;
    // Music: 0 played, 1 paused, 2 off; the room's sounds play unless it is off.
    public int gamemusicControl;
    /**
     * Derived in main as gamemusicControl != 2; it gates the landing, drawing and opening sounds
     * played in this class.
     */
    public boolean gamemusic = true;
    /**
     * Read from the intent's "type" extra; incoming bet and award messages are dropped unless
     * their lotteryType equals it.
     */
    protected String mType;
    /**
     * The first element of the game-info reply; it stays null until the first successful load, and
     * updateTimeUI, onBetClick and setReBetStatus check for that.
     */
    protected JSONObject mData;
    // The play mode sent with a bet (the game's name).
    public String mWay;
    /**
     * Seconds before the issue's end at which betting closes: with 60 seconds left and a value of
     * 10, the count-down shows 50.
     */
    public int mSealingTim;
    /**
     * The trend kind passed to makeTrend: 1 until a condition view's numeric tag replaces it.
     */
    public int typeSelect;
    public int gameStatus = -1;
    /**
     * Set by re-bet; while true, a re-bet is refused and onClick keeps the new chips in bets. The
     * drawn step resets it.
     */
    public boolean betAgain;
    /**
     * Set by the first tap of a round, so later taps leave bets alone; the drawn step resets it.
     */
    public boolean betClear;
    /**
     * True from the close of betting, or the arrival of the draw, until the close count-down ends.
     * While it is true, bet messages are ignored and re-bet stays disabled.
     */
    public boolean isFinance;
    /**
     * Set at settlement when any confirmed chip's area won; it picks where the chips fly and is
     * cleared right after.
     */
    public boolean mineWin;
    // The balance in the shown unit, two decimals.
    public String balance = "0";

    /**
     * Built by initMusic and released on destroy; every sound call checks it for null first.
     */
    public SoundPool mSoundPool;
    /**
     * Maps the keys 1 to 4 of initMusic to the ids the pool returned for them.
     */
    public HashMap<Integer, Integer> soundID = new HashMap<>();
    /**
     * Handles message 1 (place a chip), message 3 (clear the board) and message 5 (send the chips
     * off); other codes are ignored.
     */
    public Handler.Callback mCallback;
    public Handler mHandler;

    public RelativeLayout loGameRoot;
    public View loGu;
    public View vPlayer;
    public TextView tvReBet;
    public View loStartGameTips;
    public View loResultTips;
    public View loToStartGameTips;
    public TextView tvToStartGameCountDown;
    public TextView tvStartGameCountDown;
    public View ivConfirmCancel;
    public View ivConfirmSure;
    /**
     * Made only by the re-bet dialog path; while it is added, the tick pushes the count-down to
     * it.
     */
    public BettingConfirmFragment bettingConfirmFragment;

    // This round's confirmed chips (kept for re-bet), the chips waiting to be confirmed, all
    // chips on the board and the waiting ones among them.
    public ArrayList<GameChipBean> bets = new ArrayList<>();
    /**
     * The user's own chips sent through onLotteryBetCach; a successful bet moves them into bets,
     * and a cancel drops them.
     */
    public ArrayList<GameChipBean> betsPreOrder = new ArrayList<>();
    /**
     * Every chip view added to loGameRoot, tagged with its area title so settlement can tell
     * winners from losers.
     */
    public ArrayList<View> chipViews = new ArrayList<>();
    /**
     * The chips placed with a non-zero duration; onBetClear removes exactly these from the board.
     */
    public ArrayList<View> chipViewsPreOrder = new ArrayList<>();
    // Per bet area (its view id): the confirmed and the waiting options, and its confirm view.
    public SparseArray<ArrayList<LotteryOptionBean>> betOrderList = new SparseArray<>();
    public SparseArray<ArrayList<LotteryOptionBean>> betPreOrderList = new SparseArray<>();
    public SparseArray<View> confirmViews = new SparseArray<>();
    /**
     * Maps an option title to its shown text; a non-empty map is also required before updateTimeUI
     * switches to drawing.
     */
    public HashMap<String, String> waysLanguageMap = new HashMap<>();
    /**
     * Winning areas waiting to be lit; startWinBackground takes them all and empties the list.
     */
    public ArrayList<ViewBgBean> bgViews = new ArrayList<>();

    public final MutableLiveData<List<BetRecordBean2>> betRecordData = new MutableLiveData<>();
    public final MutableLiveData<List<LotteryResBean>> lotteryRecordData = new MutableLiveData<>();
    /**
     * Used instead of lotteryRecordData when the game is Niu Niu: the raw draw objects, unsorted.
     */
    public final MutableLiveData<List<JSONObject>> niuniuData = new MutableLiveData<>();

    private TextView mMoneyView;
    private RecyclerView recyclerViewChip;
    private GameChipAdapter chipAdapter;
    /**
     * Index of the chip whose amount the user can edit through the amount dialog.
     */
    private int editAmoutPos;
    private GameCenterTitleBarNewUI mTitleBar;
    private BaseQuickAdapter<TrendBean, BaseViewHolder> mTrendAdapter;
    /**
     * The first page of draws, sorted newest first; every trend is built from it.
     */
    private List<LotteryResBean> mTrendSource = new ArrayList<>();
    /**
     * Created on first use by playMusicWithUrl and released on destroy.
     */
    private MediaPlayer mPlayer;
    /**
     * When the issue ends, in whole seconds of elapsedRealtime: 1000 seconds of uptime plus a
     * "time" of 45 gives 1045.
     */
    private long mFinishTime;
    /**
     * Set when the draw of the current issue is first requested, so each issue asks only once;
     * each load resets it.
     */
    private boolean mAwardAsked;
    /**
     * Blocks a second award message of the same round; the end of the close count-down clears it.
     */
    private boolean mAwardOpening;
    /**
     * Kept so that destroy can cancel the close count-down before its listener reloads data.
     */
    private ValueAnimator mCloseAnimator;
    /**
     * The issue of the last successful bet; re-bet stays disabled while it equals the issue on
     * sale.
     */
    private String issueBet = "";
    /**
     * True while a bet request is in flight; a second confirm tap during that time does nothing.
     */
    private boolean isCallback;
    /**
     * Stream id of the looping drawing sound, stopped when the draw is shown.
     */
    private int shaiziMusic;
    // The areas the room built from the play modes: option title to its area and its target.
    private final Map<String, LinearLayout> mBolders = new LinkedHashMap<>();
    private final Map<String, View> mAreas = new HashMap<>();
    private BaseQuickAdapter<LotteryResBean, BaseViewHolder> mLastResultAdapter;
    /**
     * Main-looper handler for the tick, the award polling, the delayed settlement and the
     * win-light reset; destroy removes all of them.
     */
    private final Handler mTimer = new Handler(Looper.getMainLooper());
    /**
     * Re-posts itself every 1000 ms. loadData removes it before running it, so only one chain
     * ticks.
     */
    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            updateTimeUI();
            mTimer.postDelayed(this, 1000);
        }
    };

    @Override
    public void main() {
        // Read first, because the record views and every request below use getType.
        mType = getIntent().getStringExtra("type");
        loGameRoot = findViewById(R.id.loGameRoot);
        loGu = findViewById(R.id.loGu);
        vPlayer = findViewById(R.id.vPlayer);
        tvReBet = findViewById(R.id.tvReBet);
        loStartGameTips = findViewById(R.id.loStartGameTips);
        loResultTips = findViewById(R.id.loResultTips);
        loToStartGameTips = findViewById(R.id.loToStartGameTips);
        tvToStartGameCountDown = findViewById(R.id.tvToStartGameCountDown);
        tvStartGameCountDown = findViewById(R.id.tvStartGameCountDown);
        mMoneyView = findViewById(R.id.money);
        mMoneyView.setOnClickListener(v -> ChargeActivity.forward(mContext));
        // Passes a clone, because onLotteryRebet clears bets before iterating its list; given bets
        // itself, the loop would see nothing.
        tvReBet.setOnClickListener(v -> onLotteryRebet((List<GameChipBean>) bets.clone()));
        findViewById(R.id.loGameHistorys).setOnClickListener(v -> HistoryBet());

        mTitleBar = findViewById(R.id.titleBar);
        mTitleBar.setClickCallback(new CenterLotteryTitleBarCallback(this, mTitleBar));
        // Stored music mode, 0 when unset; the title bar shows the same mode.
        gamemusicControl = SpUtil.getInstance().getIntValue("gamemusicControl", 0);
        gamemusic = gamemusicControl != 2;
        mTitleBar.musicToggle(gamemusicControl);
        initMusic();

        View loRecords = findViewById(R.id.loRecords);
        recyclerViewChip = findViewById(R.id.recyclerViewChip);
        // The records panel gets 265 dp minus 40 dp, that is 225 dp, by default; rooms may
        // override either value.
        loRecords.getLayoutParams().height = getExtHeight() - addChipHeight(recyclerViewChip);
        BettingRecordRecyclerView rvBettingRecord = findViewById(R.id.rvBettingRecord);
        rvBettingRecord.setType(getType());
        rvBettingRecord.setCallback(new CenterLotteryBaseActivityBettingLoadMore(this));
        betRecordData.observe(this, new CenterLotteryBaseActivityBettingDataObserver(rvBettingRecord));
        LotteryResultRecyclerView rvLotteryResult = findViewById(R.id.rvLotteryResult);
        rvLotteryResult.setType(getType());
        rvLotteryResult.setCallback(new CenterLotteryBaseActivityLotteryLoadMore(this));
        lotteryRecordData.observe(this, new CenterLotteryBaseActivityLotteryDataObserver(rvLotteryResult));
        niuniuData.observe(this, new CenterLotteryBaseActivityNiuNiuDataObserver(rvLotteryResult));
        initTrend();

        recyclerViewChip.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        List<ChipBean> chips = BaseGameCenterOldStyleViewModel.getChipList();
        // Found from the chip list itself, before the adapter is told which chip is editable.
        editAmoutPos = BaseGameCenterOldStyleViewModel.getEditAmoutPos(chips);
        chipAdapter = new GameChipAdapter(0, chips);
        chipAdapter.setEditAmoutPos(editAmoutPos);
        recyclerViewChip.setAdapter(chipAdapter);
        chipAdapter.setOnItemClickListener((adapter, view, position) -> {
            // The amount dialog opens when the chip to edit is tapped while it is selected.
            if (position == editAmoutPos && chipAdapter.getCurrentPos() == editAmoutPos) {
                showAmountDialog();
            }
            // Runs after the dialog check, so the check still sees the selection from before this
            // tap.
            chipAdapter.setCurrentPos(position);
        });

        mCallback = message -> {
            switch (message.what) {
                case 1:
                    chipStart((GameChipBean) message.obj);
                    break;
                case 3:
                    closeAndReadyToBegain();
                    break;
                case 5:
                    onWinnerChips();
                    break;
                default:
                    break;
            }
            return true;
        };
        // Messages are sent by addChip (1), onStartAward (5) and onWinnerChips (3).
        mHandler = new WeakRefHandler(mCallback);
        // Loads with upData true so that the bet areas are built; the first page of the user's
        // bets loads alongside.
        loadData(true);
        getBettingRecord(1);
    }

    public String getType() {
        return mType;
    }

    @Override
    public JSONObject getData() {
        return mData;
    }

    /**
     * Height of the records panel (bets, draws, trend) under the title bar.
     */
    public int getExtHeight() {
        // Default for all rooms; a room can override it to resize the records panel.
        return DpUtil.dp2px(265);
    }

    /**
     * The part of the chip row the records panel gives way to.
     */
    public int addChipHeight(View view) {
        // Subtracted from getExtHeight in main; the view argument is not read here.
        return DpUtil.dp2px(40);
    }

    /**
     * The image of a drawn digit, for rooms that draw digits as images.
     */
    public int getNumberResID(Integer number) {
        // This base has no digit images, so it answers 0.
        return 0;
    }

    /**
     * The sounds: 1 a chip lands, 2 chips are gathered, 3 the draw runs, 4 the result opens.
     */
    public void initMusic() {
        try {
            // At most 4 sounds at once, on the music stream. If anything throws, the pool or some
            // keys may stay unset, and the sound calls only check the pool for null.
            mSoundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 5);
            soundID.put(1, mSoundPool.load(mContext, R.raw.game_addchip, 1));
            soundID.put(2, mSoundPool.load(mContext, R.raw.game_closechip, 1));
            soundID.put(3, mSoundPool.load(mContext, R.raw.game_lhc, 1));
            soundID.put(4, mSoundPool.load(mContext, R.raw.game_opening, 1));
        } catch (Exception e) {

        }
    }

    public static CharSequence getMusicUrl(CenterLotteryBaseActivity activity) {
        // The "music" key of mData, or "" before the first load or when the key is missing.
        return activity.parseKey(activity.mData, "music");
    }

    public static MediaPlayer getPlayer(CenterLotteryBaseActivity activity) {
        return activity.mPlayer;
    }

    /**
     * Plays the game's music (looping) from its address.
     */
    public static void playMusicWithUrl(CenterLotteryBaseActivity activity, CharSequence url) {
        // The first call prepares asynchronously and starts once prepared; later calls resume the
        // same player.
        try {
            if (activity.mPlayer == null) {
                activity.mPlayer = new MediaPlayer();
                activity.mPlayer.setLooping(true);
                activity.mPlayer.setDataSource(url.toString());
                activity.mPlayer.setOnPreparedListener(MediaPlayer::start);
                activity.mPlayer.prepareAsync();
            } else {
                activity.mPlayer.start();
            }
        } catch (Exception e) {
            // On any failure the player is released and dropped, so the next call builds a new
            // one.
            if (activity.mPlayer != null) {
                activity.mPlayer.release();
            }
            activity.mPlayer = null;
        }
    }

    public static void onBettingLoadMore(CenterLotteryBaseActivity activity, int page, String type) {
        activity.getBettingRecord(page);
    }

    public static void onLotteryLoadMore(CenterLotteryBaseActivity activity, int page, String type) {
        activity.getLotteryRecord(page);
    }

    /**
     * Newest issue first.
     */
    public static int compareLotteryRes(LotteryResBean first, LotteryResBean second) {
        // Compares second to first, so a sort puts issue 102 before 101; an issue that is not a
        // number counts as 0.
        return Long.compare(parseLong(second.getIssue()), parseLong(first.getIssue()));
    }

    /**
     * Newest bet first (by time, then by order number).
     */
    public static int compareRecords(JSONObject first, JSONObject second) {
        // Missing "tm" or "orderid" read as 0; two bets with the same time are ordered by the
        // larger order id first.
        int byTime = Long.compare(second.getLongValue("tm"), first.getLongValue("tm"));
        return byTime != 0 ? byTime : Long.compare(second.getLongValue("orderid"), first.getLongValue("orderid"));
    }

    /**
     * Any parse failure, including null, yields 0 instead of an exception.
     */
    private static long parseLong(String value) {
        try {
            return Long.parseLong(value);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * "" for a null object or a missing key.
     */
    public String parseKey(JSONObject obj, String key) {
        // A key that is present with a null value still returns null.
        if (obj != null && obj.containsKey(key)) {
            return obj.getString(key);
        }
        return "";
    }

    /**
     * Loads the game's info: the issue on sale, its count-down, the balance and the play modes.
     */
    public void loadData(boolean upData) {
        HttpUtil.getHomeBetViewInfo(getType(), new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // On failure mData keeps its previous value and the tick is not restarted.
                if (code != 0 || info.length == 0) {
                    ToastUtils.show(msg);
                    return;
                }
                mData = JSON.parseObject(info[0]);
                mWay = parseKey(mData, "name");
                mSealingTim = mData.getIntValue("sealingTim");
                mFinishTime = SystemClock.elapsedRealtime() / 1000 + mData.getIntValue("time");
                // New issue: its draw may be asked for again.
                mAwardAsked = false;
                // left_coin is divided by 10 for display: 1234 becomes "123.40".
                balance = String.format(Locale.ENGLISH, "%.2f", mData.getDoubleValue("left_coin") / 10);
                if (AppConfig.getInstance().getUserBean() != null) {
                    // The user bean keeps the raw value; onBetPush divides it by 10 again when it
                    // checks funds.
                    AppConfig.getInstance().getUserBean().setCoin(mData.getString("left_coin"));
                }
                setCoin(balance);
                ((TextView) findViewById(R.id.tvName)).setText(mWay);
                ((TextView) findViewById(R.id.tvIssue)).setText(WordUtil.getString(R.string.OpenHistory_DateNow, mData.getString("issue")));
                // Builds the areas before the status step below, which enables re-bet against
                // them.
                showView(upData);
                // Only the first load opens betting. The close count-down sets status 0 itself
                // right after calling loadData(false), so by the reply only the re-bet button
                // needs refreshing.
                if (gameStatus == -1) {
                    setGameStatus(GAMESTATUS_PLAYING);
                } else {
                    setReBetStatus(gameStatus == GAMESTATUS_PLAYING);
                }
                // Removing first keeps a single tick chain; running at once shows the new
                // count-down without waiting a second.
                mTimer.removeCallbacks(mTick);
                mTick.run();
            }
        });
    }

    /**
     * Only the balance: it is shown when the round closes.
     */
    public void loadBalanceData() {
        HttpUtil.getHomeBetViewInfo(getType(), new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0 && info.length > 0) {
                    // Only the field changes; it is shown when the round reaches status 4.
                    balance = String.format(Locale.ENGLISH, "%.2f", JSON.parseObject(info[0]).getDoubleValue("left_coin") / 10);
                }
            }
        });
    }

    /**
     * Each second: the count-down to the close of betting; at the close the draw starts, and when
     * the issue's time is up the room asks for its draw.
     */
    private void updateTimeUI() {
        if (mData == null) {
            return;
        }
        // With mFinishTime 1045 and 1000 seconds of uptime, left is 45; with mSealingTim 10,
        // toSeal is 35. At 1035 betting closes, and at 1045 the draw is requested.
        long left = mFinishTime - SystemClock.elapsedRealtime() / 1000;
        // Never shown below 0, even after the issue has ended.
        long toSeal = Math.max(left - mSealingTim, 0);
        tvStartGameCountDown.setText(String.valueOf(toSeal));
        if (bettingConfirmFragment != null && bettingConfirmFragment.isAdded()) {
            bettingConfirmFragment.onTimer(mData, TimeUtil.secToTime((int) toSeal));
        }
        // Once the issue's draw was asked for, this issue's data is stale until the next loads.
        if (toSeal == 0 && gameStatus == GAMESTATUS_PLAYING && !mAwardAsked && !waysLanguageMap.isEmpty()) {
            // Incoming bet messages are ignored from here on.
            isFinance = true;
            setGameStatus(GAMESTATUS_DRAWING);
        }
        // Fires once per issue; loadOpenAward keeps polling by itself until the draw arrives.
        if (left <= 0 && !mAwardAsked) {
            mAwardAsked = true;
            loadOpenAward();
        }
    }

    /**
     * The draw of the issue on sale, as the award message: asked again each second until the
     * issue has been drawn.
     */
    private void loadOpenAward() {
        // Captured now, so that a later load cannot change which issue the polling waits for.
        String issue = mData.getString("issue");
        HttpUtil.getOpenAwardList(getType(), "0", 0, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // The first entry of page 0 is taken as the latest draw.
                JSONArray list = code == 0 && info.length > 0 ? JSON.parseObject(info[0]).getJSONArray("list") : null;
                JSONObject draw = list == null || list.isEmpty() ? null : list.getJSONObject(0);
                // No draw, or a draw of another issue: try again in a second unless the room is
                // closing.
                if (draw == null || !issue.equals(draw.getString("issue"))) {
                    if (!isFinishing()) {
                        mTimer.postDelayed(CenterLotteryBaseActivity.this::loadOpenAward, 1000);
                    }
                    return;
                }
                // Built in the shape of the socket's award message, so onOpenAward handles both
                // sources alike.
                JSONObject award = new JSONObject();
                award.put("lotteryType", getType());
                award.put("issue", issue);
                award.put("result", draw.getString("open_result"));
                award.put("spare_2", draw.getString("spare_2"));
                // An absent winWays becomes an empty array, so settlement can iterate it.
                award.put("winWays", draw.getJSONArray("winWays") == null ? new JSONArray() : draw.getJSONArray("winWays"));
                onOpenAward(award);
            }
        });
    }

    /**
     * Builds the bet areas from the play modes (an area per option: its name, its odds and the
     * user's bets already placed this issue) and shows the last draw.
     */
    public void showView(boolean upData) {
        if (upData) {
            GridLayout loBets = findViewById(R.id.loBets);
            // Clears the old areas and their title maps so a rebuild leaves nothing from the
            // previous load.
            loBets.removeAllViews();
            mBolders.clear();
            mAreas.clear();
            JSONArray ways = mData.getJSONArray("ways");
            JSONArray options = new JSONArray();
            for (int i = 0; ways != null && i < ways.size(); i++) {
                // An option with "data" is a sub-tab of options.
                for (Object o : ways.getJSONObject(i).getJSONArray("options")) {
                    // An option carrying "data" [a, b] adds a and b; an option without it adds
                    // itself.
                    options.addAll(((JSONObject) o).containsKey("data") ? ((JSONObject) o).getJSONArray("data") : Collections.singletonList(o));
                }
            }
            for (int j = 0; j < options.size(); j++) {
                LotteryOptionBean info = options.getJSONObject(j).toJavaObject(LotteryOptionBean.class);
                waysLanguageMap.put(info.getTitle(), info.getSt());
                LinearLayout bolder = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.item_centerlottery_bet, loBets, false);
                // The generated id keys betOrderList, betPreOrderList and confirmViews for this
                // area.
                bolder.setId(View.generateViewId());
                ((TextView) bolder.findViewById(R.id.betTitle)).setText(info.getSt());
                ((TextView) bolder.findViewById(R.id.betRate)).setText("X" + info.getValue());
                // The tag marks the view as a bet area for onClick, and onBetClick clones its
                // option from it.
                bolder.setTag(info);
                bolder.setOnClickListener(this);
                loBets.addView(bolder);
                // A repeated title leaves only the last area in both maps, though every area is
                // shown.
                mBolders.put(info.getTitle(), bolder);
                mAreas.put(info.getTitle(), bolder.findViewById(R.id.loBet));
                restoreBets(bolder, info, options.getJSONObject(j));
            }
            RecyclerView lastRecyclerView = findViewById(R.id.lastRecyclerView);
            lastRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
            mLastResultAdapter = LastResultRvHelper.getResultAdapterByGameType(getType());
            lastRecyclerView.setAdapter(mLastResultAdapter);
        }
        // Needs mLastResultAdapter, which exists only after a load with upData true; the first
        // load always passes true.
        if (mData.getJSONObject("lastResult") != null) {
            mLastResultAdapter.setNewData(new ArrayList<>(Collections.singletonList(mData.getJSONObject("lastResult").toJavaObject(LotteryResBean.class))));
        }
        // Page 0 of the draws, which also rebuilds the trend.
        onLoadHistroy();
    }

    /**
     * The user's bets on an area placed before the room opened (betlist, or the sum betmine).
     */
    private void restoreBets(LinearLayout bolder, LotteryOptionBean info, JSONObject option) {
        JSONArray betlist = option.getJSONArray("betlist");
        String betmine = option.getString("betmine");
        // With an empty betlist and a betmine of "50", one chip of 50 is restored; "0" or an empty
        // betmine restores none.
        if ((betlist == null || betlist.isEmpty()) && !TextUtils.isEmpty(betmine) && !"0".equals(betmine)) {
            betlist = JSON.parseArray("[\"" + betmine + "\"]");
        }
        for (int i = 0; betlist != null && i < betlist.size(); i++) {
            // A fractional amount is cut to an integer: "12.5" becomes 12.
            int amount = (int) Double.parseDouble(betlist.getString(i));
            GameChipBean chip = new GameChipBean();
            chip.setAmount(amount);
            chip.setArea(info.getTitle());
            chip.setUid(AppConfig.getInstance().getUid());
            // Duration 0 puts the chip on the area at once, without a sound, and keeps it out of
            // chipViewsPreOrder, so cancelling does not remove it.
            addChipView(loGu, mAreas.get(info.getTitle()), chip, false, 0);
            ArrayList<LotteryOptionBean> data = betOrderList.get(bolder.getId());
            if (data == null) {
                data = new ArrayList<>();
            }
            LotteryOptionBean bet;
            try {
                // A failed clone stops restoring the rest of this area's bets.
                bet = info.clone();
            } catch (CloneNotSupportedException e) {
                return;
            }
            bet.setAmount(amount);
            data.add(bet);
            betOrderList.put(bolder.getId(), data);
            // The area's confirm view shows the restored total; its buttons are hidden because
            // nothing waits to be confirmed.
            setupConfirmView(makeConfirmView(bolder));
            ivConfirmCancel.setVisibility(View.INVISIBLE);
            ivConfirmSure.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The round's steps: 0 betting, 2 drawing (the waiting chips are dropped), 3 the draw shown,
     * 4 the round closed: four seconds later the next issue is loaded and betting opens.
     */
    public void setGameStatus(int status) {
        // Repeating a status does nothing, and a late switch to drawing after the draw is shown is
        // ignored.
        if (status == gameStatus || (status == GAMESTATUS_DRAWING && gameStatus == GAMESTATUS_DRAWED)) {
            return;
        }
        gameStatus = status;
        switch (status) {
            case GAMESTATUS_PLAYING:
                loToStartGameTips.setVisibility(View.GONE);
                loStartGameTips.setVisibility(View.VISIBLE);
                setReBetStatus(true);
                break;
            case GAMESTATUS_DRAWING:
                // Unconfirmed bets are dropped when betting closes.
                onBetClear();
                setReBetStatus(false);
                loStartGameTips.setVisibility(View.GONE);
                View result = findViewById(R.id.vResultShow);
                if (result instanceof GameLHCResultView) {
                    ((GameLHCResultView) result).onStartLoop();
                }
                if (gamemusic && mSoundPool != null) {
                    // Loop count -1 repeats the drawing sound until the draw is shown.
                    shaiziMusic = mSoundPool.play(soundID.get(3), 1, 1, 0, -1, 1);
                }
                break;
            case GAMESTATUS_DRAWED:
                // Clears the confirmed options too, so the next round's areas start at zero.
                clearAllConfirm();
                setReBetStatus(false);
                betAgain = false;
                betClear = false;
                loStartGameTips.setVisibility(View.GONE);
                // Stopped even when music is off, since it may have been switched off during the
                // draw.
                if (mSoundPool != null) {
                    mSoundPool.stop(shaiziMusic);
                }
                if (gamemusic && mSoundPool != null) {
                    mSoundPool.play(soundID.get(4), 1, 1, 0, 0, 1);
                }
                loResultTips.setVisibility(View.VISIBLE);
                break;
            case GAMESTATUS_CLOSE:
                setReBetStatus(false);
                loStartGameTips.setVisibility(View.GONE);
                loResultTips.setVisibility(View.GONE);
                // Shows the balance that loadBalanceData fetched at settlement.
                setCoin(balance);
                loToStartGameTips.setVisibility(View.VISIBLE);
                // Counts 4, 3, 2, 1, 0 over 4000 ms with a linear pace.
                ValueAnimator animator = ValueAnimator.ofInt(4, 0);
                animator.setInterpolator(null);
                animator.setDuration(4000);
                animator.addUpdateListener(animation -> {
                    int value = (int) animation.getAnimatedValue();
                    tvToStartGameCountDown.setText(String.valueOf(value));
                    // The value 0 can arrive more than once; only the first acts, because setting
                    // status 0 ends status 4.
                    if (value == 0 && gameStatus == GAMESTATUS_CLOSE) {
                        // Cleared before the reload, so the new issue accepts bets and award
                        // messages.
                        isFinance = false;
                        mAwardOpening = false;
                        loadData(false);
                        setGameStatus(GAMESTATUS_PLAYING);
                    }
                });
                animator.start();
                mCloseAnimator = animator;
                break;
            default:
                break;
        }
    }

    /**
     * The draw of this room's game: its numbers are shown (the Mark Six balls drop first), then
     * the settlement follows.
     */
    public void onOpenAward(JSONObject object) {
        // A second award in the same round, or another game's award, is ignored.
        if (mAwardOpening || !getType().equals(object.getString("lotteryType"))) {
            return;
        }
        mAwardOpening = true;
        // Stops further bet messages before the result shows.
        isFinance = true;
        View result = findViewById(R.id.vResultShow);
        // The Mark Six view first drops its balls, and settlement starts a second after it
        // finishes; other rooms wait one second.
        if (result instanceof GameLHCResultView) {
            ((GameLHCResultView) result).setResultDatas(new ArrayList<>(java.util.Arrays.asList(object.getString("result").split(","))),
                    () -> result.postDelayed(() -> onStartAward(object), 1000));
        } else {
            mTimer.postDelayed(() -> onStartAward(object), 1000);
        }
    }

    /**
     * The settlement: the draw joins the results, the winning areas light up, the chips of the
     * other areas are gathered and, a second later, every chip goes to the player (a win) or to
     * the re-bet button.
     */
    public void onStartAward(JSONObject object) {
        // Requested first so the new balance is ready when the round closes about six seconds
        // later.
        loadBalanceData();
        LotteryResBean last = new LotteryResBean();
        last.setIssue(object.getString("issue"));
        last.setOpen_result(object.getString("result"));
        last.setSpare_2(object.getString("spare_2"));
        mLastResultAdapter.setNewData(new ArrayList<>(Collections.singletonList(last)));
        setGameStatus(GAMESTATUS_DRAWED);
        JSONArray winWays = object.getJSONArray("winWays");
        for (int i = 0; i < winWays.size(); i++) {
            // Win ways are matched to option titles; a title this room lacks is skipped.
            LinearLayout bolder = mBolders.get(winWays.getString(i));
            if (bolder != null) {
                bgViews.add(new ViewBgBean(bolder));
            }
        }
        startWinBackground();
        onLoadHistroy();
        // Only confirmed chips count toward mineWin.
        for (GameChipBean bean : bets) {
            if (winWays.contains(bean.getArea())) {
                mineWin = true;
            }
        }
        for (View chip : chipViews) {
            // A chip's tag is its area title; chips on losing areas slide over 500 ms to loGu's
            // position.
            if (!winWays.contains(chip.getTag())) {
                chip.animate().translationX(loGu.getLeft() - chip.getLeft()).translationY(loGu.getTop() - chip.getTop()).setDuration(500).start();
            }
        }
        // Timeline: the draw, then 1 s to settlement, 1 s to onWinnerChips, 1 s to closing the
        // board, and 4 s to the next issue.
        mHandler.sendEmptyMessageDelayed(5, 1000);
    }

    /**
     * Lights the winning areas for three seconds.
     */
    public void startWinBackground() {
        // Works on a copy and empties the field, so the next settlement collects its own areas.
        ArrayList<ViewBgBean> lit = new ArrayList<>(bgViews);
        bgViews.clear();
        for (ViewBgBean bean : lit) {
            bean.view.setBackgroundResource(R.mipmap.bg_centerlottery_tzx_win);
        }
        // Each area gets back the background saved in its bean after 3000 ms.
        mTimer.postDelayed(() -> {
            for (ViewBgBean bean : lit) {
                bean.view.setBackground(bean.background);
            }
        }, 3000);
    }

    /**
     * Every chip leaves the board: to the player after a win, else to the re-bet button. The
     * records follow the settlement, and a second later the round closes.
     */
    public void onWinnerChips() {
        onLoadHistroy();
        getBettingRecord(1);
        // Target chosen once for all chips: the player view after a win, else the re-bet button.
        View toView = mineWin ? vPlayer : tvReBet;
        for (View chip : new ArrayList<>(chipViews)) {
            // Translation is relative to the chip's layout position, so it lands on the target's
            // top-left.
            chip.animate().translationX(toView.getLeft() - chip.getLeft()).translationY(toView.getTop() - chip.getTop()).setDuration(500)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            loGameRoot.removeView(chip);
                        }
                    }).start();
        }
        mineWin = false;
        // Message 3 a second later clears the board and starts the close count-down.
        mHandler.sendEmptyMessageDelayed(3, 1000);
    }

    /**
     * Clears the board for the next round.
     */
    public void closeAndReadyToBegain() {
        // Removes any chips whose animation has not yet removed them, then empties the list.
        for (View chip : chipViews) {
            loGameRoot.removeView(chip);
        }
        chipViews.clear();
        closeShaiguBoxAnimation();
    }

    public void closeShaiguBoxAnimation() {
        setGameStatus(GAMESTATUS_CLOSE);
    }

    @Override
    public void onClick(View v) {
        // A tap on a bet area, while betting is open, stakes the chip chosen on it.
        if (v instanceof LinearLayout && v.getTag() instanceof LotteryOptionBean) {
            // Taps outside betting are ignored.
            if (gameStatus != GAMESTATUS_PLAYING) {
                return;
            }
            // The first tap of a round forgets the last round's bets (kept for re-bet).
            if (!betAgain && !betClear) {
                bets.clear();
                betClear = true;
            }
            // The stake is the amount of the currently selected chip.
            onBetClick((LinearLayout) v, chipAdapter.getItem(chipAdapter.getCurrentPos()).getAmount());
        }
    }

    /**
     * Stakes an amount on an area (whose tag is its option): the chip waits there, with the
     * area's confirm view, until it is confirmed.
     */
    public void onBetClick(LinearLayout view, float amount) {
        if (mData == null) {
            return;
        }
        // The shown balance is compared: with "5.00" left, a chip of 10 is refused.
        if (Float.parseFloat(balance) < amount) {
            ToastUtils.show(WordUtil.getString(R.string.LobbyLotteryVC_NoBalance));
            return;
        }
        setReBetStatus(true);
        LotteryOptionBean data;
        try {
            // A clone, so that the amount set below does not change the area's tag.
            data = ((LotteryOptionBean) view.getTag()).clone();
        } catch (CloneNotSupportedException e) {
            return;
        }
        // The amount is cut to an integer: 12.5 becomes 12.
        data.setAmount((int) amount);
        ArrayList<LotteryOptionBean> betDatas = betPreOrderList.get(view.getId());
        if (betDatas == null) {
            betDatas = new ArrayList<>();
        }
        betDatas.add(data);
        betPreOrderList.put(view.getId(), betDatas);
        // The area's confirm view shows its confirmed and waiting total.
        setupConfirmView(makeConfirmView(view));

        // The last stake is saved under "current_betmoney".
        SpUtil.getInstance().setIntValue("current_betmoney", (int) amount);
        // Built in the shape of a socket bet message, so the user's own chip takes the same path
        // as other bets.
        JSONArray way = new JSONArray();
        way.add(data.getTitle());
        JSONObject obj = new JSONObject();
        obj.put("way", way.toString());
        obj.put("totalMoney", amount);
        obj.put("lotteryType", getType());
        obj.put("uid", AppConfig.getInstance().getUid());
        onLotteryBetCach(obj);
    }

    /**
     * A bet on the board (the socket's bet message, or the user's waiting one): a chip flies to
     * its area; the user's own waits to be confirmed.
     */
    public void onLotteryBetCach(JSONObject object) {
        // During settlement, or for another game, nothing is placed.
        if (isFinance || !getType().equals(object.getString("lotteryType"))) {
            return;
        }
        JSONArray way = JSON.parseArray(object.getString("way"));
        GameChipBean chip = new GameChipBean();
        chip.setUid(object.getString("uid"));
        // An empty way gives area "", which has no target, so chipStart drops the chip.
        chip.setArea(way == null || way.isEmpty() ? "" : way.getString(0));
        chip.setAmount(object.getIntValue("totalMoney"));
        chip.setStartViewIndex(-1);
        // Only the user's own bets wait for confirmation; other bets only show a chip.
        if (chip.getUid().equals(AppConfig.getInstance().getUid())) {
            betsPreOrder.add(chip);
            setReBetStatus(false);
        }
        // Sent as message 1, which chipStart handles.
        addChip(chip);
    }

    public void addChip(GameChipBean chip) {
        Message message = Message.obtain();
        message.what = 1;
        message.obj = chip;
        mHandler.sendMessage(message);
    }

    private void chipStart(GameChipBean chip) {
        // A chip whose area this room lacks is not shown.
        View target = mAreas.get(chip.getArea());
        if (target != null) {
            // Flies from the player view for 500 ms, with a sound when it lands.
            addChipView(vPlayer, target, chip, true, 500);
        }
    }

    /**
     * A chip flies from a view to a random spot of an area (duration 0: it is placed there); a
     * chip that flies is the user's waiting one.
     */
    public void addChipView(View startView, View endView, GameChipBean chip, boolean endMusic, long delay) {
        View loChip = makeChipLayout(chip);
        int chipSize = DpUtil.dp2px(24);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(chipSize, chipSize);
        // The chip starts at startView's layout position, as a child of loGameRoot.
        lp.topMargin = startView.getTop();
        lp.leftMargin = startView.getLeft();
        loChip.setLayoutParams(lp);
        loChip.setTag(chip.getArea());
        loGameRoot.addView(loChip);
        chipViews.add(loChip);
        if (delay != 0) {
            chipViewsPreOrder.add(loChip);
        }
        int[] end = new int[2];
        endView.getLocationInWindow(end);
        int[] root = new int[2];
        loGameRoot.getLocationInWindow(root);
        Random random = new Random();
        // The area's window x minus the root's, minus the start's left, plus a random offset. For
        // example 300 − 20 − 40 = 240, plus up to width − 24 dp. An area narrower than a chip
        // gives nextInt(1), that is 0.
        float toX = end[0] - root[0] - startView.getLeft() + random.nextInt(Math.max(endView.getWidth() - chipSize, 1));
        float toY = end[1] - root[1] - startView.getTop() + random.nextInt(Math.max(endView.getHeight() - chipSize, 1));
        // With duration 0 the chip lands at once; the end listener still runs, but restored chips
        // pass endMusic false.
        loChip.animate().translationX(toX).translationY(toY).setDuration(delay).setInterpolator(new AccelerateInterpolator())
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (gamemusic && endMusic && mSoundPool != null) {
                            mSoundPool.play(soundID.get(1), 1, 1, 0, 0, 1);
                        }
                    }
                }).start();
    }

    public View makeChipLayout(GameChipBean chip) {
        // Inflated without a parent; addChipView sets its layout params.
        View view = LayoutInflater.from(mContext).inflate(R.layout.layoutchip2, null);
        ((TextView) view.findViewById(R.id.tv_amount)).setText(AppConfig.getInstance().exchangeLocalMoney(String.valueOf(chip.getAmount()), false));
        // The background comes from the chip bean's second resource id.
        view.setBackgroundResource(chip.getResId2());
        return view;
    }

    /**
     * The area's confirm view (its amount, cancel and confirm), made on first use above the area;
     * only the last one touched shows its buttons.
     */
    public View makeConfirmView(View key) {
        // One confirm view per area id, created on first use and reused afterwards.
        View view = confirmViews.get(key.getId());
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.layoutliveconfirm, loGameRoot, false);
            confirmViews.put(key.getId(), view);
            int[] location = new int[2];
            key.getLocationInWindow(location);
            int[] root = new int[2];
            loGameRoot.getLocationInWindow(root);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.leftMargin = location[0] - root[0];
            // Placed 30 dp above the area, but never above the root's top edge.
            params.topMargin = Math.max(location[1] - root[1] - DpUtil.dp2px(30), 0);
            view.setLayoutParams(params);
            loGameRoot.addView(view);
        }
        // Hides the previous area's buttons; the two fields then point at this view's buttons.
        if (ivConfirmCancel != null) {
            ivConfirmCancel.setVisibility(View.INVISIBLE);
            ivConfirmSure.setVisibility(View.INVISIBLE);
        }
        ivConfirmCancel = view.findViewById(R.id.ivCancel);
        ivConfirmSure = view.findViewById(R.id.ivSure);
        ivConfirmCancel.setVisibility(View.VISIBLE);
        ivConfirmSure.setVisibility(View.VISIBLE);
        // Rebound on each call; cancel drops every waiting bet, not only this area's.
        ivConfirmCancel.setOnClickListener(v -> onBetClear());
        ivConfirmSure.setOnClickListener(v -> onBetPush());
        return view;
    }

    /**
     * Shows the area's total (confirmed and waiting); returns the view when that is 0.
     */
    public View setupConfirmView(View view) {
        // The view must already be in confirmViews; its key is the area id.
        int id = confirmViews.keyAt(confirmViews.indexOfValue(view));
        int amount = 0;
        // Waiting [10, 20] and confirmed [50] show a total of 80.
        for (ArrayList<LotteryOptionBean> list : java.util.Arrays.asList(betPreOrderList.get(id), betOrderList.get(id))) {
            for (int i = 0; list != null && i < list.size(); i++) {
                amount += list.get(i).getAmount();
            }
        }
        ((TextView) view.findViewById(R.id.tvMoney)).setText(AppConfig.getInstance().exchangeLocalMoney(String.valueOf(amount)));
        // A view is returned only at zero, so onBetClear can remove the empty confirm views.
        return amount != 0 ? null : view;
    }

    /**
     * Drops every confirm view and the confirmed bets (the round is over).
     */
    public void clearAllConfirm() {
        // Empties the confirmed options and removes every confirm view from the root.
        betOrderList.clear();
        for (int i = 0; i < confirmViews.size(); i++) {
            loGameRoot.removeView(confirmViews.valueAt(i));
        }
        confirmViews.clear();
    }

    /**
     * Cancels the waiting bets: their chips leave the board and the areas show their confirmed
     * totals (an area with none loses its confirm view).
     */
    public void onBetClear() {
        betsPreOrder.clear();
        if (ivConfirmCancel != null) {
            ivConfirmCancel.setVisibility(View.INVISIBLE);
            ivConfirmSure.setVisibility(View.INVISIBLE);
        }
        ivConfirmCancel = null;
        ivConfirmSure = null;
        // The waiting options are cleared before the totals are recomputed, so each view shows
        // only confirmed amounts.
        betPreOrderList.clear();
        // Empty views are collected first and removed afterwards, because removing by index while
        // looping would skip entries.
        ArrayList<View> toDelete = new ArrayList<>();
        for (int i = 0; i < confirmViews.size(); i++) {
            View view = setupConfirmView(confirmViews.valueAt(i));
            if (view != null) {
                toDelete.add(view);
            }
        }
        for (View view : toDelete) {
            loGameRoot.removeView(view);
            confirmViews.removeAt(confirmViews.indexOfValue(view));
        }
        // Removes the waiting chips from the board and from the full chip list.
        for (View view : chipViewsPreOrder) {
            loGameRoot.removeView(view);
            chipViews.remove(view);
        }
        chipViewsPreOrder.clear();
    }

    /**
     * Places the waiting bets (Lottery.betting, one amount per option, summed per option); they
     * become the round's bets and the balance follows.
     */
    public void onBetPush() {
        if (isCallback) {
            return;
        }
        // Keeps first-seen order so money and way line up. Bets A 10, B 20, A 5 give way [A, B],
        // money [15, 20] and a total of 35.
        Map<String, Float> moneyMap = new LinkedHashMap<>();
        float total = 0;
        for (int i = 0; i < betPreOrderList.size(); i++) {
            for (LotteryOptionBean bet : betPreOrderList.valueAt(i)) {
                total += bet.getAmount();
                Float sum = moneyMap.get(bet.getTitle());
                moneyMap.put(bet.getTitle(), bet.getAmount() + (sum == null ? 0 : sum));
            }
        }
        if (moneyMap.isEmpty()) {
            ToastUtils.show(WordUtil.getString(R.string.LobbyBet_selecte_Warning));
            return;
        }
        // The user bean holds the raw coin: "1234" gives 123.4; with no user the check fails.
        double coin = AppConfig.getInstance().getUserBean() == null ? 0 : Float.parseFloat(AppConfig.getInstance().getUserBean().getCoin()) / 10.0;
        if (coin < total) {
            ToastUtils.show(WordUtil.getString(R.string.LobbyLotteryVC_NoBalance));
            return;
        }
        JSONArray money = new JSONArray();
        JSONArray way = new JSONArray();
        for (Map.Entry<String, Float> entry : moneyMap.entrySet()) {
            money.add(entry.getValue());
            way.add(entry.getKey());
        }
        isCallback = true;
        // The issue is captured when the bet is sent.
        String issue = mData.getString("issue");
        // The timestamp is in seconds.
        HttpUtil.Betting(getType(), money.toString(), way.toString(), System.currentTimeMillis() / 1000, issue, mWay, "0", new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                isCallback = false;
                if (code != 0) {
                    ToastUtils.show(msg);
                    // A refused bet drops every waiting bet and its chips.
                    onBetClear();
                    return;
                }
                // The waiting chips and options become confirmed, area by area.
                bets.addAll(betsPreOrder);
                betsPreOrder.clear();
                for (int i = 0; i < betPreOrderList.size(); i++) {
                    int key = betPreOrderList.keyAt(i);
                    ArrayList<LotteryOptionBean> betDatas = betOrderList.get(key);
                    if (betDatas == null) {
                        betDatas = new ArrayList<>();
                    }
                    betDatas.addAll(betPreOrderList.valueAt(i));
                    betOrderList.put(key, betDatas);
                }
                // Cleared first, so that onBetClear keeps the placed chips on the board.
                chipViewsPreOrder.clear();
                // Now clears the waiting lists; the totals show only the confirmed amounts.
                onBetClear();
                // Disables re-bet for the rest of this issue.
                issueBet = issue;
                ToastUtils.show(WordUtil.getString(R.string.BetSuccessAlert));
                String leftCoin = JSON.parseObject(info[0]).getString("left_coin");
                AppConfig.getInstance().getUserBean().setCoin(leftCoin);
                // The new left_coin is divided by 10 for the shown balance.
                onMoneyChange(String.format(Locale.ENGLISH, "%.2f", Float.parseFloat(leftCoin) / 10.0));
            }

            @Override
            public void onError() {
                // A network error drops the waiting bets as well.
                isCallback = false;
                onBetClear();
            }
        });
    }

    /**
     * Re-bet can be used once an issue, while betting is open, with last round's bets and none
     * placed on this issue yet.
     */
    public void setReBetStatus(boolean isFinish) {
        String issue = mData == null ? null : mData.getString("issue");
        // Enabled with last round's bets, betAgain false, issueBet "100" and issue "101" on sale,
        // betting open and isFinance false.
        tvReBet.setEnabled(issue != null && !isFinance && isFinish && !bets.isEmpty() && !betAgain && !issueBet.equals(issue));
    }

    /**
     * Places last round's chips again (each waits to be confirmed); a chip of an area this room
     * doesn't have sends them all to the bet confirmation instead.
     */
    public void onLotteryRebet(List<GameChipBean> list) {
        if (gameStatus != GAMESTATUS_PLAYING) {
            return;
        }
        // Set before clearing bets, so the taps below do not clear again; bets refill when the
        // chips are confirmed.
        betAgain = true;
        bets.clear();
        // Every area is checked first, so the chips either all go on the board or all go to the
        // dialog.
        for (GameChipBean chip : list) {
            if (mBolders.get(chip.getArea()) == null) {
                onLotteryReBetFromOldVersionDialog(list);
                return;
            }
        }
        for (GameChipBean chip : list) {
            LinearLayout bolder = mBolders.get(chip.getArea());
            if (bolder == null) {
                onLotteryReBetFromOldVersionDialog(list);
                return;
            }
            // Each chip becomes a waiting bet as if tapped, each checked against the same shown
            // balance.
            onBetClick(bolder, chip.getAmount());
        }
    }

    /**
     * The bet confirmation with the chips' options and amounts.
     */
    public void onLotteryReBetFromOldVersionDialog(List<GameChipBean> list) {
        // With no chips from last round, a warning is shown instead of a dialog.
        if (list.isEmpty()) {
            ToastUtils.show(WordUtil.getString(R.string.LobbyBet_selecte_Warning));
            return;
        }
        List<LotteryOptionBean> options = new ArrayList<>();
        ArrayList<Integer> amounts = new ArrayList<>();
        for (GameChipBean chip : list) {
            LotteryOptionBean option = new LotteryOptionBean();
            option.setTitle(chip.getArea());
            // The option's shown text falls back to its title when this room never loaded it.
            option.setSt(waysLanguageMap.containsKey(chip.getArea()) ? waysLanguageMap.get(chip.getArea()) : chip.getArea());
            options.add(option);
            amounts.add(chip.getAmount());
        }
        // Kept in the field so the tick can push the count-down to it.
        bettingConfirmFragment = new BettingConfirmFragment();
        bettingConfirmFragment.setSubLotteryInterface(this);
        bettingConfirmFragment.setTitle(mWay);
        bettingConfirmFragment.setTitleSt(mWay);
        bettingConfirmFragment.setBalance(balance);
        bettingConfirmFragment.setAmount(amounts);
        bettingConfirmFragment.setList(options);
        bettingConfirmFragment.show(getSupportFragmentManager(), "BettingConfirm");
    }

    @Override
    public void onMoneyChange(String money) {
        // The value is already in the shown unit, two decimals.
        balance = money;
        setCoin(money);
    }

    public void setCoin(String money) {
        // The money string is converted for display by the app config.
        mMoneyView.setText(AppConfig.getInstance().exchangeLocalMoney(money, true));
    }

    private void showAmountDialog() {
        NewBetDialog.showDialog(new NewBetDialog.ClickCallback() {
            @Override
            public void onConfirm(int amount) {
                // The new amount is saved in prefs and set on the editable chip, then the chip row
                // is redrawn; cancelling changes nothing.
                SpUtil.getInstance().setIntValue("amount", amount);
                chipAdapter.getData().get(editAmoutPos).setAmount(amount);
                chipAdapter.notifyDataSetChanged();
            }

            @Override
            public void onCancel() {

            }
        }, getSupportFragmentManager());
    }

    /**
     * The draw history sheet.
     */
    public void HistoryBet() {
        LotteryResHistoryFragment history = new LotteryResHistoryFragment();
        history.setType(getType());
        history.show(getSupportFragmentManager(), "LotteryResHistory");
    }

    /**
     * A tap (its lift) on the last results opens the draw history.
     */
    public boolean onHistoryTouch(View view, MotionEvent event) {
        // Only the lift is consumed; other touch actions return false.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            HistoryBet();
            return true;
        }
        return false;
    }

    public void onLoadHistroy() {
        // Page 0, so the trend is rebuilt too.
        getLotteryRecord(0);
    }

    /**
     * A page (from 1) of the user's bets of this game, newest first.
     */
    public void getBettingRecord(int page) {
        // Pages below 1 become 1; the time range runs from 0 to the current time in milliseconds.
        HttpUtil.getBetList2(getType(), "", 0, System.currentTimeMillis(), Math.max(page, 1), new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0 && info.length > 0) {
                    JSONArray list = JSON.parseObject(info[0]).getJSONArray("list");
                    List<JSONObject> records = list == null ? new ArrayList<>() : list.toJavaList(JSONObject.class);
                    records.sort(new CenterLotteryBaseActivityRecordComparator());
                    // Sorted as JSON objects, then converted into record beans for the observer.
                    betRecordData.setValue(JSON.parseArray(JSON.toJSONString(records), BetRecordBean2.class));
                }
            }
        });
    }

    /**
     * A page (from 0) of the game's draws, newest first; the first page also makes the trend.
     */
    public void getLotteryRecord(int position) {
        HttpUtil.getOpenAwardList(getType(), "0", position, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code != 0 || info.length == 0) {
                    return;
                }
                JSONArray list = JSON.parseObject(info[0]).getJSONArray("list");
                if (list == null) {
                    list = new JSONArray();
                }
                // Niu Niu draws go out raw: no sorting and no trend.
                if (GameType.NIUNIU.type.equals(getType())) {
                    niuniuData.setValue(list.toJavaList(JSONObject.class));
                    return;
                }
                List<LotteryResBean> records = list.toJavaList(LotteryResBean.class);
                records.sort(new CenterLotteryBaseActivityLotteryResComparator());
                lotteryRecordData.setValue(records);
                // Only page 0 replaces the trend source; later pages only extend the list.
                if (position == 0) {
                    mTrendSource = records;
                    showTrend();
                }
            }
        });
    }

    /**
     * The trend panel: its kinds (big/small, odd/even, the special number) and the grid.
     */
    private void initTrend() {
        typeSelect = 1;
        View loTrendCondition = findViewById(R.id.loTrendCondition);
        View.OnClickListener onCondition = v -> {
            // The condition views' tags must be numeric strings.
            typeSelect = Integer.parseInt((String) v.getTag());
            loTrendCondition.setVisibility(View.GONE);
            showTrend();
        };
        findViewById(R.id.tvTrendCondition1).setOnClickListener(onCondition);
        findViewById(R.id.tvTrendCondition2).setOnClickListener(onCondition);
        findViewById(R.id.tvTrendCondition3).setOnClickListener(onCondition);
        findViewById(R.id.tvTrend).setOnClickListener(v -> loTrendCondition.setVisibility(loTrendCondition.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE));
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        // A horizontal grid with 6 rows; each further group of 6 results starts a new column.
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 6, GridLayoutManager.HORIZONTAL, false));
        mTrendAdapter = new BaseQuickAdapter<TrendBean, BaseViewHolder>(R.layout.item_centerlotterytrend2) {
            @Override
            protected void convert(BaseViewHolder holder, TrendBean item) {
                holder.setImageResource(R.id.ivCircle, item.getResId());
                holder.setVisible(R.id.ivHe, item.isHe());
                holder.setText(R.id.tvNum, item.getNum());
            }
        };
        recyclerView.setAdapter(mTrendAdapter);
    }

    private void showTrend() {
        // The grid is rebuilt from the saved first page and the chosen kind.
        mTrendAdapter.setNewData(BaseGameCenterOldStyleViewModel.makeTrend(mTrendSource, typeSelect));
    }

    /**
     * To the old-style game centre with this game.
     */
    public void onSwitchOldStyle() {
        // Passes the same game type and closes this room.
        Intent intent = new Intent(getApplicationContext(), GameCenterOldStyleActivity.class);
        intent.putExtra("type", getType());
        startActivity(intent);
        finish();
    }

    @Override
    public void backClick(View v) {
        finish();
    }

    public void onSystemNotifcation(JSONObject object) {
        // A message whose "ct" is empty shows nothing.
        String content = object.getString("ct");
        if (!TextUtils.isEmpty(content)) {
            ToastUtils.show(content);
        }
    }

    public void onTopNoticeAlert(JSONObject object) {
        onSystemNotifcation(object);
    }

    public void onGiveVideoTicketNotifcation(JSONObject object) {
        onSystemNotifcation(object);
    }

    @Override
    public void onDestroy() {
        // Stops the tick, the award polling, the delayed settlement and the pending win-light
        // reset.
        mTimer.removeCallbacksAndMessages(null);
        // Cancelled so its listener cannot reload data after destroy.
        if (mCloseAnimator != null) {
            mCloseAnimator.cancel();
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        if (mSoundPool != null) {
            mSoundPool.release();
            mSoundPool = null;
        }
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
        // Cancels any game-info request still pending under this tag.
        HttpUtil.cancel("getHomeBetViewInfo");
        super.onDestroy();
    }
}
