package com.albetix.phone.dialog;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hjq.toast.ToastUtils;
import com.lzy.okgo.model.Response;
import com.ryan.baselib.widget.CircleImageView;
import com.albetix.phone.AppConfig;
import com.albetix.phone.R;
import com.albetix.phone.activity.ChargeActivity;
import com.albetix.phone.activity.LiveActivity;
import com.albetix.phone.activity.LiveAnchorActivity;
import com.albetix.phone.activity.LiveAudienceActivity;
import com.albetix.phone.activity.LotteryActivity;
import com.albetix.phone.adapter.GameChipAdapter;
import com.albetix.phone.bean.BetStatus;
import com.albetix.phone.bean.ChipBean;
import com.albetix.phone.bean.GameChipBean;
import com.albetix.phone.bean.LotteryOptionBean;
import com.albetix.phone.bean.LotteryResBean;
import com.albetix.phone.custom.GameLHCResultView;
import com.albetix.phone.custom.WeakRefHandler;
import com.albetix.phone.glide.ImgLoader;
import com.albetix.phone.http.HttpCallback;
import com.albetix.phone.http.HttpUtil;
import com.albetix.phone.http.JsonBean;
import com.albetix.phone.utils.CommonUtil;
import com.albetix.phone.utils.DisplayHelper;
import com.albetix.phone.utils.DpUtil;
import com.albetix.phone.utils.SpUtil;
import com.albetix.phone.utils.TimeUtil;
import com.albetix.phone.utils.WordUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;

public class SubLotteryFragmentLhc extends BaseSubLotteryFragment implements View.OnClickListener {

    /**
     * Round payload from getBetViewInfo (ways, issue, time, sealingTim, lastResult, left_coin);
     * null until the first successful loadData, and onBetClick returns early while it is null.
     */
    private JSONObject mData;

    private TextView mMoneyView;
    /**
     * Pending, unconfirmed selections keyed by the tapped betBolder view id; each tap appends one
     * cloned LotteryOptionBean carrying the tapped amount. onBetPush flattens every list into one
     * request and onBetClear empties it.
     */
    @SuppressLint("UseSparseArrays")
    public SparseArray<ArrayList<LotteryOptionBean>> betPreOrderList = new SparseArray<>();

    /**
     * Confirmed bets under the same betBolder ids: filled from the server's "betmine" in
     * updateDestInfo and merged from betPreOrderList after a successful push. Emptied only by
     * clearAllConfirm when the round closes.
     */
    @SuppressLint("UseSparseArrays")
    public SparseArray<ArrayList<LotteryOptionBean>> betOrderList = new SparseArray<>();

    /**
     * One confirm bubble per betBolder id, added to loContent. setupConfirmView sums
     * betPreOrderList and betOrderList for the bubble's id to show its amount.
     */
    public SparseArray<View> confirmViews = new SparseArray<>();

    private GameChipAdapter chipAdapter;
    /*下注按钮*/
    private LinearLayout betBolder1, betBolder2, betBolder3, betBolder4, betBolder5, betBolder6, betBolder7, betBolder8, betBolder9, betBolder10, betBolder11, betBolder12, betBolder13, betBolder14, betBolder15, betBolder16, betBolder17, betBolder18, betBolder19;
    /*开奖动画View*/
    private View loBet1, loBet2, loBet3, loBet4, loBet5, loBet6, loBet7, loBet8, loBet9, loBet10, loBet11, loBet12, loBet13, loBet14, loBet15, loBet16, loBet17, loBet18, loBet19;
    /**
     * Shows the latest draw through lastOpenResultListAdapter; touching it opens the result
     * history.
     */
    private RecyclerView mLastResultView;
    /**
     * Holds the large result card that setGameStatus fills when a round reaches DRAWED.
     */
    private RecyclerView rcLastResultTips;
    private TextView tvReBet;
    /*下注信息显示View*/
    private TextView
            totalBet1, totalBet2, totalBet3, totalBet4, totalBet5, totalBet6, totalBet7, totalBet8, totalBet9, totalBet10,
            totalBet11, totalBet12, totalBet13, totalBet14, totalBet15, totalBet16, totalBet17, totalBet18, totalBet19/*下注的值*/, mineBet1, mineBet2, mineBet3, mineBet4, mineBet5, mineBet6, mineBet7, mineBet8,
            mineBet9, mineBet10, mineBet11, mineBet12, mineBet13, mineBet14, mineBet15, mineBet16, mineBet17, mineBet18, mineBet19/*自己下注的值*/, betTitle1, betTitle2, betTitle3, betTitle4, betTitle5, betTitle6, betTitle7,
            betTitle8, betTitle9, betTitle10, betTitle11, betTitle12, betTitle13, betTitle14, betTitle15, betTitle16, betTitle17, betTitle18, betTitle19/*下注title*/, betRate1, betRate2, betRate3, betRate4, betRate5, betRate6,
            betRate7, betRate8, betRate9, betRate10, betRate11, betRate12, betRate13, betRate14, betRate15, betRate16, betRate17, betRate18, betRate19/*倍率*/;


    private RelativeLayout mloGameHistorys;
    /**
     * loGu is where restored chips start and where losing chips are swept to; vPlayer is the start
     * and end point for chips of users outside the top five, including the current user.
     */
    private View loToStartGameTips, loGu, vPlayer/*位置信息*/, loResultTips, loStartGameTips;
    private CircleImageView vTop1, vTop2, vTop3, vTop4, vTop5;
    private RelativeLayout loGameRoot;
    private ImageView vMusic;
    /**
     * Arrow buttons that scroll the chip strip one item left or right in onClick.
     */
    public ImageView ivLeftChip;
    public ImageView ivRightChip;
    private RecyclerView recyclerViewChip;
    private TextView tvStartGameCountDown/*开奖倒计时*/, tvToStartGameCountDown /*下注倒计时*/;

    /**
     * Cancel and confirm buttons of the most recently made confirm bubble; makeConfirmView hides
     * the previous pair before taking the new one, and onBetClear hides and nulls them.
     */
    public ImageView ivConfirmCancel, ivConfirmSure;

    public RelativeLayout loContent;
    /**
     * Display-unit balance with two decimals, made by dividing server left_coin by 10, so
     * left_coin 1234 becomes "123.40". onBetClick parses it with Float.parseFloat, so it must be
     * set before the first tap.
     */
    private String balance;
    /**
     * Seconds the server says remain in the round; added to the current time to get mFinishTime.
     */
    private int betLeftTime;//下注时间
    /**
     * Seconds before mFinishTime when betting closes and the draw starts; 0 until data arrives.
     */
    private int mSealingTim;//封盘时间
    /**
     * Round end in epoch seconds. With time 60 and sealingTim 10 loaded at second 1000,
     * mFinishTime is 1060, the countdown shows 1060 - now - 10, and the draw begins once fewer
     * than 10 seconds remain, at second 1051.
     */
    private long mFinishTime;
    private GameLHCResultView vResultShow;
    /**
     * Chip views drawn for the user's own pending taps, a subset of chipViews. onBetClear removes
     * them from the board; a successful push empties this list first so the chips stay.
     */
    public ArrayList<View> chipViewsPreOrder = new ArrayList<>();
    /**
     * The user's own pending chips, added by onLotteryBetCach. A successful push moves them into
     * bets; onBetClear instead lowers each area's loBet chip count by one per entry.
     */
    public ArrayList<GameChipBean> betsPreOrder = new ArrayList<>();
    /**
     * True from the start of the draw until the CLOSE countdown ends; it disables rebet and makes
     * onLotteryBetCach defer its message.
     */
    private boolean isFinance = false;
    /**
     * True from onOpenAward until the CLOSE countdown ends; repeated onOpenAward calls are
     * ignored, onLotteryBet retries every 200 ms and onLotteryBetCach drops its input while it
     * holds.
     */
    private boolean isOpening = false;
    private CountDownTimer mTimer;
    /**
     * Small last-result adapter; onStartAward swaps in the new result and DRAWED copies its data
     * into the large card.
     */
    private BaseQuickAdapter lastOpenResultListAdapter;
    private ArrayList<String> mLastResultList = new ArrayList<>();
    /**
     * Uids of up to five top bettors, in order; an index here selects vTop1 to vTop5, and -1 falls
     * back to vPlayer.
     */
    private ArrayList<String> top5IDArray = new ArrayList<>();
    /**
     * Profit messages kept by onLotteryProfit for top-five users only; onWinnerChips sends chips
     * to their avatars, and the next onLotteryBet empties it.
     */
    private ArrayList<JSONObject> winUsersArray = new ArrayList<>();
    private ArrayList<CircleImageView> topImgViews = new ArrayList<>();
    /**
     * Every chip view on loGameRoot. Each tag holds the chip's area key, or "loGu" once the chip
     * has been swept from a losing area.
     */
    ArrayList<View> chipViews = new ArrayList<>();

    /**
     * Message codes for mCallback; the last three form the payout chain that follows a draw
     * result.
     */
    private final int MESSAGE_WHAT_ONLOTTERYBET = 2;
    private final int MESSAGE_WHAT_CLOSEANDREADYTOBEGAIN = 3;
    private final int MESSAGE_WHAT_ONWINNERCHIPSTOWINAREA = 4;
    private final int MESSAGE_WHAT_ONWINNERCHIPS = 5;

    /**
     * Sound toggle, persisted as "gamemusic"; every sound call checks it, and onDestroy forces it
     * false so late animation callbacks stay silent.
     */
    private boolean gamemusic;
    public ImageView backtoOld;
    private SoundPool mSoundPool = null;
    /**
     * Sound ids from SoundPool.load keyed 1 to 4: add chip, close chip, the looping draw sound and
     * the opening sound.
     */
    private HashMap<Integer, Integer> soundID = new HashMap<>();

    /**
     * Round states used by setGameStatus; gameStatus is volatile and starts as PLAYING, and only
     * PLAYING accepts taps and rebets.
     */
    private final int GAMESTATUS_PLAYING = 0; //游戏中
    private final int GAMESTATUS_DRAWING = 2; //开奖中
    private final int GAMESTATUS_DRAWED = 3; //已开奖
    private final int GAMESTATUS_CLOSE = 4; //封盘
    private volatile int gameStatus = GAMESTATUS_PLAYING;

    /**
     * The user's confirmed chips from the last successful push, replayed by the rebet button. The
     * first tap of a new round clears it unless a rebet is running.
     */
    private ArrayList<GameChipBean> bets = new ArrayList<>();
    /**
     * betAgain marks that a rebet ran this round; betClear marks that bets was already cleared
     * this round. Both go false on DRAWED.
     */
    private boolean betAgain = false;
    private boolean betClear = false;
    /**
     * Issue of the last successful push; setReBetStatus keeps rebet disabled while it equals the
     * current issue.
     */
    public String issueBet = "";

    /**
     * Area title to display text, filled by updateDestInfo. While it is empty the draw cannot
     * start and onOpenAward retries, so its size doubles as a data-loaded check.
     */
    private HashMap<String, String> waysLanguageMap = new HashMap<>();
    /**
     * Time of the last add-chip sound, used by playAddChipMusic to space sounds at least 300 ms
     * apart.
     */
    long lastPlayAddChipTime = 0;

    /**
     * Runs posted work on the handler. WINNERCHIPSTOWINAREA queues WINNERCHIPS one second later,
     * and onWinnerChips queues CLOSEANDREADYTOBEGAIN one second after that, so a result flows
     * through three steps one second apart after onStartAward.
     */
    private Handler.Callback mCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            switch (message.what) {
                case MESSAGE_WHAT_ONLOTTERYBET:
                    JSONObject obj = (JSONObject) message.obj;
                    onLotteryBet(obj);
                    break;
                case MESSAGE_WHAT_CLOSEANDREADYTOBEGAIN:
                    closeAndReadyToBegain();
                    break;
                case MESSAGE_WHAT_ONWINNERCHIPSTOWINAREA:
                    ArrayList<String> winWays = (ArrayList<String>) message.obj;
                    onWinnerChipsToWinArea(winWays);
                    // onDestroy sets mHandler to null, so every post checks it first.
                    if (mHandler != null) {
                        mHandler.sendEmptyMessageDelayed(MESSAGE_WHAT_ONWINNERCHIPS, 1000);
                    }
                    break;
                case MESSAGE_WHAT_ONWINNERCHIPS:
                    onWinnerChips();
                    break;
            }
            return true;
        }
    };
    /**
     * Built from mCallback; onDestroy removes all its pending messages and sets it to null.
     */
    private Handler mHandler = new WeakRefHandler(mCallback);
    /**
     * Stream id returned when the looping draw sound starts; DRAWED and CLOSE stop it.
     */
    int shaiziMusic;

    public SubLotteryFragmentLhc() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_sub_lotterylhc;
    }

    @Override
    public boolean canCancel() {
        return false;
    }

    /**
     * Returns the last round payload, or null before loadData succeeds; setReBetStatus and
     * onLotteryBet read "issue" from it.
     */
    @Override
    public JSONObject getData() {
        return mData;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LiveActivity.LotteryAwardDelayTime = 3000l;
        hidenWindowNotification = true;
        betStatus = new BetStatus();
        betStatus.setStatus("0");
        EventBus.getDefault().post(betStatus);
        loContent = (RelativeLayout) mRootView.findViewById(R.id.loContent);
        loStartGameTips = mRootView.findViewById(R.id.loStartGameTips);
        mloGameHistorys = mRootView.findViewById(R.id.loGameHistorys);
        loResultTips = mRootView.findViewById(R.id.loResultTips);
        loToStartGameTips = mRootView.findViewById(R.id.loToStartGameTips);
        tvToStartGameCountDown = mRootView.findViewById(R.id.tvToStartGameCountDown);
        tvStartGameCountDown = mRootView.findViewById(R.id.tvStartGameCountDown);
        tvReBet = mRootView.findViewById(R.id.tvReBet);
        vResultShow = mRootView.findViewById(R.id.vResultShow);
        tvReBet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes a copy because onLotteryRebet clears bets before looping over its
                // argument; passing bets itself would leave nothing to replay.
                onLotteryRebet((List<GameChipBean>) bets.clone());
            }
        });
        loBet1 = mRootView.findViewById(R.id.loBet1);
        loBet2 = mRootView.findViewById(R.id.loBet2);
        loBet3 = mRootView.findViewById(R.id.loBet3);
        loBet4 = mRootView.findViewById(R.id.loBet4);
        loBet5 = mRootView.findViewById(R.id.loBet5);
        loBet6 = mRootView.findViewById(R.id.loBet6);
        loBet7 = mRootView.findViewById(R.id.loBet7);
        loBet8 = mRootView.findViewById(R.id.loBet8);
        loBet9 = mRootView.findViewById(R.id.loBet9);
        loBet10 = mRootView.findViewById(R.id.loBet10);
        loBet11 = mRootView.findViewById(R.id.loBet11);
        loBet12 = mRootView.findViewById(R.id.loBet12);
        loBet13 = mRootView.findViewById(R.id.loBet13);
        loBet14 = mRootView.findViewById(R.id.loBet14);
        loBet15 = mRootView.findViewById(R.id.loBet15);
        loBet16 = mRootView.findViewById(R.id.loBet16);
        loBet17 = mRootView.findViewById(R.id.loBet17);
        loBet18 = mRootView.findViewById(R.id.loBet18);
        loBet19 = mRootView.findViewById(R.id.loBet19);

        totalBet1 = mRootView.findViewById(R.id.totalBet1);
        totalBet2 = mRootView.findViewById(R.id.totalBet2);
        totalBet3 = mRootView.findViewById(R.id.totalBet3);
        totalBet4 = mRootView.findViewById(R.id.totalBet4);
        totalBet5 = mRootView.findViewById(R.id.totalBet5);
        totalBet6 = mRootView.findViewById(R.id.totalBet6);
        totalBet7 = mRootView.findViewById(R.id.totalBet7);
        totalBet8 = mRootView.findViewById(R.id.totalBet8);
        totalBet9 = mRootView.findViewById(R.id.totalBet9);
        totalBet10 = mRootView.findViewById(R.id.totalBet10);
        totalBet11 = mRootView.findViewById(R.id.totalBet11);
        totalBet12 = mRootView.findViewById(R.id.totalBet12);
        totalBet13 = mRootView.findViewById(R.id.totalBet13);
        totalBet14 = mRootView.findViewById(R.id.totalBet14);
        totalBet15 = mRootView.findViewById(R.id.totalBet15);
        totalBet16 = mRootView.findViewById(R.id.totalBet16);
        totalBet17 = mRootView.findViewById(R.id.totalBet17);
        totalBet18 = mRootView.findViewById(R.id.totalBet18);
        totalBet19 = mRootView.findViewById(R.id.totalBet19);


        mineBet1 = mRootView.findViewById(R.id.mineBet1);
        mineBet2 = mRootView.findViewById(R.id.mineBet2);
        mineBet3 = mRootView.findViewById(R.id.mineBet3);
        mineBet4 = mRootView.findViewById(R.id.mineBet4);
        mineBet5 = mRootView.findViewById(R.id.mineBet5);
        mineBet6 = mRootView.findViewById(R.id.mineBet6);
        mineBet7 = mRootView.findViewById(R.id.mineBet7);
        mineBet8 = mRootView.findViewById(R.id.mineBet8);
        mineBet9 = mRootView.findViewById(R.id.mineBet9);
        mineBet10 = mRootView.findViewById(R.id.mineBet10);
        mineBet11 = mRootView.findViewById(R.id.mineBet11);
        mineBet12 = mRootView.findViewById(R.id.mineBet12);
        mineBet13 = mRootView.findViewById(R.id.mineBet13);
        mineBet14 = mRootView.findViewById(R.id.mineBet14);
        mineBet15 = mRootView.findViewById(R.id.mineBet15);
        mineBet16 = mRootView.findViewById(R.id.mineBet16);
        mineBet17 = mRootView.findViewById(R.id.mineBet17);
        mineBet18 = mRootView.findViewById(R.id.mineBet18);
        mineBet19 = mRootView.findViewById(R.id.mineBet19);

        betTitle1 = mRootView.findViewById(R.id.betTitle1);
        betTitle2 = mRootView.findViewById(R.id.betTitle2);
        betTitle3 = mRootView.findViewById(R.id.betTitle3);
        betTitle4 = mRootView.findViewById(R.id.betTitle4);
        betTitle5 = mRootView.findViewById(R.id.betTitle5);
        betTitle6 = mRootView.findViewById(R.id.betTitle6);
        betTitle7 = mRootView.findViewById(R.id.betTitle7);
        betTitle8 = mRootView.findViewById(R.id.betTitle8);
        betTitle9 = mRootView.findViewById(R.id.betTitle9);
        betTitle10 = mRootView.findViewById(R.id.betTitle10);
        betTitle11 = mRootView.findViewById(R.id.betTitle11);
        betTitle12 = mRootView.findViewById(R.id.betTitle12);
        betTitle13 = mRootView.findViewById(R.id.betTitle13);
        betTitle14 = mRootView.findViewById(R.id.betTitle14);
        betTitle15 = mRootView.findViewById(R.id.betTitle15);
        betTitle16 = mRootView.findViewById(R.id.betTitle16);
        betTitle17 = mRootView.findViewById(R.id.betTitle17);
        betTitle18 = mRootView.findViewById(R.id.betTitle18);
        betTitle19 = mRootView.findViewById(R.id.betTitle19);

        betRate1 = mRootView.findViewById(R.id.betRate1);
        betRate2 = mRootView.findViewById(R.id.betRate2);
        betRate3 = mRootView.findViewById(R.id.betRate3);
        betRate4 = mRootView.findViewById(R.id.betRate4);
        betRate5 = mRootView.findViewById(R.id.betRate5);
        betRate6 = mRootView.findViewById(R.id.betRate6);
        betRate7 = mRootView.findViewById(R.id.betRate7);
        betRate8 = mRootView.findViewById(R.id.betRate8);
        betRate9 = mRootView.findViewById(R.id.betRate9);
        betRate10 = mRootView.findViewById(R.id.betRate10);
        betRate11 = mRootView.findViewById(R.id.betRate11);
        betRate12 = mRootView.findViewById(R.id.betRate12);
        betRate13 = mRootView.findViewById(R.id.betRate13);
        betRate14 = mRootView.findViewById(R.id.betRate14);
        betRate15 = mRootView.findViewById(R.id.betRate15);
        betRate16 = mRootView.findViewById(R.id.betRate16);
        betRate17 = mRootView.findViewById(R.id.betRate17);
        betRate18 = mRootView.findViewById(R.id.betRate18);
        betRate19 = mRootView.findViewById(R.id.betRate19);

        vTop1 = mRootView.findViewById(R.id.vTop1);
        vTop2 = mRootView.findViewById(R.id.vTop2);
        vTop3 = mRootView.findViewById(R.id.vTop3);
        vTop4 = mRootView.findViewById(R.id.vTop4);
        vTop5 = mRootView.findViewById(R.id.vTop5);
        // Order here must match top5IDArray, since loadTop5Users and onWinnerChips use the same
        // index for uid and avatar.
        topImgViews.add(vTop1);
        topImgViews.add(vTop2);
        topImgViews.add(vTop3);
        topImgViews.add(vTop4);
        topImgViews.add(vTop5);

        betBolder1 = mRootView.findViewById(R.id.betBolder1);
        betBolder2 = mRootView.findViewById(R.id.betBolder2);
        betBolder3 = mRootView.findViewById(R.id.betBolder3);
        betBolder4 = mRootView.findViewById(R.id.betBolder4);
        betBolder5 = mRootView.findViewById(R.id.betBolder5);
        betBolder6 = mRootView.findViewById(R.id.betBolder6);
        betBolder7 = mRootView.findViewById(R.id.betBolder7);
        betBolder8 = mRootView.findViewById(R.id.betBolder8);
        betBolder9 = mRootView.findViewById(R.id.betBolder9);
        betBolder10 = mRootView.findViewById(R.id.betBolder10);
        betBolder11 = mRootView.findViewById(R.id.betBolder11);
        betBolder12 = mRootView.findViewById(R.id.betBolder12);
        betBolder13 = mRootView.findViewById(R.id.betBolder13);
        betBolder14 = mRootView.findViewById(R.id.betBolder14);
        betBolder15 = mRootView.findViewById(R.id.betBolder15);
        betBolder16 = mRootView.findViewById(R.id.betBolder16);
        betBolder17 = mRootView.findViewById(R.id.betBolder17);
        betBolder18 = mRootView.findViewById(R.id.betBolder18);
        betBolder19 = mRootView.findViewById(R.id.betBolder19);

        // All 19 areas share onClick, which tells them apart by view id.
        betBolder1.setOnClickListener(this);
        betBolder2.setOnClickListener(this);
        betBolder3.setOnClickListener(this);
        betBolder4.setOnClickListener(this);
        betBolder5.setOnClickListener(this);
        betBolder6.setOnClickListener(this);
        betBolder7.setOnClickListener(this);
        betBolder8.setOnClickListener(this);
        betBolder9.setOnClickListener(this);
        betBolder10.setOnClickListener(this);
        betBolder11.setOnClickListener(this);
        betBolder12.setOnClickListener(this);
        betBolder13.setOnClickListener(this);
        betBolder14.setOnClickListener(this);
        betBolder15.setOnClickListener(this);
        betBolder16.setOnClickListener(this);
        betBolder17.setOnClickListener(this);
        betBolder18.setOnClickListener(this);
        betBolder19.setOnClickListener(this);

        ivLeftChip = mRootView.findViewById(R.id.ivLeftChip);
        ivRightChip = mRootView.findViewById(R.id.ivRightChip);
        ivLeftChip.setOnClickListener(this);
        ivRightChip.setOnClickListener(this);

        // Sounds load before the toggle is read, so playback is possible as soon as the toggle
        // allows it.
        initMusic();
        gamemusic = SpUtil.getInstance().getBooleanValue("gamemusic", true);
        vMusic = mRootView.findViewById(R.id.vMusic);
        vMusic.setImageResource(gamemusic ? R.mipmap.yfks_icon_xxkq : R.mipmap.yfks_icon_xxgb);
        mRootView.findViewById(R.id.loMusic).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gamemusic = !gamemusic;
                SpUtil.getInstance().setBooleanValue("gamemusic", gamemusic);
                vMusic.setImageResource(gamemusic ? R.mipmap.yfks_icon_xxkq : R.mipmap.yfks_icon_xxgb);

            }
        });
        mRootView.findViewById(R.id.money).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ChargeActivity.forward(mContext);
            }
        });

        vPlayer = mRootView.findViewById(R.id.vPlayer);
        loGameRoot = mRootView.findViewById(R.id.loGameRoot);
        loGu = mRootView.findViewById(R.id.loGu);
        mMoneyView = mRootView.findViewById(R.id.money);
        recyclerViewChip = mRootView.findViewById(R.id.recyclerViewChip);
        mLastResultView = mRootView.findViewById(R.id.lastRecyclerView);
        rcLastResultTips = mRootView.findViewById(R.id.rcLastResultTips);
        recyclerViewChip = mRootView.findViewById(R.id.recyclerViewChip);
        recyclerViewChip.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));

        // getChipList also sets editAmoutPos, so it must run before setEditAmoutPos reads that
        // field.
        chipAdapter = new GameChipAdapter(0, getChipList());
        chipAdapter.setEditAmoutPos(editAmoutPos);
        recyclerViewChip.setAdapter(chipAdapter);
        chipAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The first tap on the editable chip only selects it; a second tap while it is
                // selected opens the amount dialog.
                if (position == editAmoutPos) {
                    int currentPos = chipAdapter.getCurrentPos();
                    if (currentPos == editAmoutPos) {
                        showAmountDialog();
                    }
                }
                chipAdapter.setCurrentPos(position);
            }
        });
        mLastResultView.setOnTouchListener((view, motionEvent) -> onHistoryTouch(view, motionEvent));

        mloGameHistorys.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HistoryBet();
            }
        });

        // Keeps the sealing window at zero until showView reads sealingTim from the server.
        mSealingTim = 0;
        loadData(true);
        loadTop5Users();
    }

    /**
     * Opens the history on ACTION_UP and consumes that event; other actions return false and pass
     * on.
     */
    boolean onHistoryTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                HistoryBet();
                return true;
        }
        return false;
    }

    /**
     * Shows LotteryResHistoryFragment for the current type; mContext must be an AppCompatActivity
     * for the cast to work.
     */
    private void HistoryBet() {
        LotteryResHistoryFragment lotteryRes = new LotteryResHistoryFragment();
        lotteryRes.setType(getType());
        FragmentManager fragmentManager = null;
        fragmentManager = ((AppCompatActivity) mContext).getSupportFragmentManager();
        lotteryRes.show(fragmentManager, "LotteryResHistory");
    }

    /**
     * Does nothing until updateDestInfo has filled waysLanguageMap. updateTimeUI calls it on every
     * tick inside the sealing window, and setGameStatus ignores repeats and ignores DRAWING once
     * the round has reached DRAWED.
     */
    private void begainAnimationShaigu() {
        if (waysLanguageMap.size() < 1) {
            return;
        }
        isFinance = true;
        setGameStatus(GAMESTATUS_DRAWING);
    }

    /**
     * Resets the board for the next round. All loBet1–19 have their counters cleared, every total
     * goes back to "0", and each mine label goes back to its title.
     */
    private void closeAndReadyToBegain() {
        // Chip counts go back to Integer 0, since addChipView, onBetClear and
        // onWinnerChipsToWinArea read these tags as Integer.
        loBet1.setTag(0);
        loBet2.setTag(0);
        loBet3.setTag(0);

        loBet4.setTag(0);
        loBet5.setTag(0);
        loBet6.setTag(0);
        loBet7.setTag(0);
        loBet8.setTag(0);
        loBet9.setTag(0);
        loBet10.setTag(0);
        loBet11.setTag(0);
        loBet12.setTag(0);
        loBet13.setTag(0);
        loBet14.setTag(0);
        loBet15.setTag(0);
        loBet16.setTag(0);
        loBet17.setTag(0);
        loBet18.setTag(0);
        loBet19.setTag(0);


        // Restores the normal backgrounds that onStartAward swapped for the winning ones.
        betBolder1.setBackgroundResource(R.mipmap.bg_game_lhc_tzk1);
        betBolder2.setBackgroundResource(R.mipmap.bg_game_lhc_tzk2);
        betBolder3.setBackgroundResource(R.mipmap.bg_game_lhc_tzk3);

        betBolder4.setBackgroundResource(R.mipmap.bg_game_lhc_tzk4);
        betBolder5.setBackgroundResource(R.mipmap.bg_game_lhc_tzk5);
        betBolder6.setBackgroundResource(R.mipmap.bg_game_lhc_tzk6);
        betBolder7.setBackgroundResource(R.mipmap.bg_game_lhc_tzk7);
        betBolder8.setBackgroundResource(R.mipmap.bg_game_lhc_tzk8);
        betBolder9.setBackgroundResource(R.mipmap.bg_game_lhc_tzk9);
        betBolder10.setBackgroundResource(R.mipmap.bg_game_lhc_tzk10);
        betBolder11.setBackgroundResource(R.mipmap.bg_game_lhc_tzk11);
        betBolder12.setBackgroundResource(R.mipmap.bg_game_lhc_tzk12);
        betBolder13.setBackgroundResource(R.mipmap.bg_game_lhc_tzk13);
        betBolder14.setBackgroundResource(R.mipmap.bg_game_lhc_tzk14);
        betBolder15.setBackgroundResource(R.mipmap.bg_game_lhc_tzk15);
        betBolder16.setBackgroundResource(R.mipmap.bg_game_lhc_tzk16);
        betBolder17.setBackgroundResource(R.mipmap.bg_game_lhc_tzk17);
        betBolder18.setBackgroundResource(R.mipmap.bg_game_lhc_tzk18);
        betBolder19.setBackgroundResource(R.mipmap.bg_game_lhc_tzk19);

        totalBet1.setText("0");
        totalBet2.setText("0");
        totalBet3.setText("0");
        totalBet4.setText("0");
        totalBet5.setText("0");
        totalBet6.setText("0");
        totalBet7.setText("0");
        totalBet8.setText("0");
        totalBet9.setText("0");
        totalBet10.setText("0");
        totalBet11.setText("0");
        totalBet12.setText("0");
        totalBet13.setText("0");
        totalBet14.setText("0");
        totalBet15.setText("0");
        totalBet16.setText("0");
        totalBet17.setText("0");
        totalBet18.setText("0");
        totalBet19.setText("0");
        // Totals also reset in the tag, because onChipStart adds each new chip to the number
        // parsed from this tag, not from the text.
        totalBet1.setTag("0");
        totalBet2.setTag("0");
        totalBet3.setTag("0");
        totalBet4.setTag("0");
        totalBet5.setTag("0");
        totalBet6.setTag("0");
        totalBet7.setTag("0");
        totalBet8.setTag("0");
        totalBet9.setTag("0");
        totalBet10.setTag("0");
        totalBet11.setTag("0");
        totalBet12.setTag("0");
        totalBet13.setTag("0");
        totalBet14.setTag("0");
        totalBet15.setTag("0");
        totalBet16.setTag("0");
        totalBet17.setTag("0");
        totalBet18.setTag("0");
        totalBet19.setTag("0");
        mineBet1.setText(betTitle1.getText());
        mineBet2.setText(betTitle2.getText());
        mineBet3.setText(betTitle3.getText());
        mineBet4.setText(betTitle4.getText());
        mineBet5.setText(betTitle5.getText());
        mineBet6.setText(betTitle6.getText());
        mineBet7.setText(betTitle7.getText());
        mineBet8.setText(betTitle8.getText());
        mineBet9.setText(betTitle9.getText());
        mineBet10.setText(betTitle10.getText());
        mineBet11.setText(betTitle11.getText());
        mineBet12.setText(betTitle12.getText());
        mineBet13.setText(betTitle13.getText());
        mineBet14.setText(betTitle14.getText());
        mineBet15.setText(betTitle15.getText());
        mineBet16.setText(betTitle16.getText());
        mineBet17.setText(betTitle17.getText());
        mineBet18.setText(betTitle18.getText());
        mineBet19.setText(betTitle19.getText());
        // The chip views were already removed from the layout by onWinnerChips one second earlier;
        // this drops the references.
        chipViews.clear();
        closeShaiguBoxAnimation();
    }

    private void closeShaiguBoxAnimation() {
        setGameStatus(GAMESTATUS_CLOSE);
    }


    /**
     * Builds the chip strip from the last bet amount, six fixed amounts and one editable amount.
     * With current_betmoney 100 and amount 5000 the list is 100, 2, 10, 200, 500, 1000, 5000 and
     * editAmoutPos is 6; with current_betmoney 0 it is 2, 10, 100, 200, 500, 1000, 5000. A last
     * bet equal to a fixed amount is listed only once, at the front.
     */
    private List<ChipBean> getChipList() {
        int currentBetMoney = SpUtil.getInstance().getIntValue("current_betmoney", 0);
        List<ChipBean> list = new ArrayList<>();

        if (currentBetMoney > 0) {
            ChipBean chipBean = new ChipBean();
            chipBean.setAmount(currentBetMoney);
            list.add(chipBean);
        }

        if (currentBetMoney != 2) {
            ChipBean chipBean = new ChipBean();
            chipBean.setAmount(2);
            list.add(chipBean);

        }
        if (currentBetMoney != 10) {
            ChipBean chipBean = new ChipBean();
            chipBean.setAmount(10);
            list.add(chipBean);
        }
        if (currentBetMoney != 100) {
            ChipBean chipBean = new ChipBean();
            chipBean.setAmount(100);
            list.add(chipBean);
        }
        if (currentBetMoney != 200) {
            ChipBean chipBean = new ChipBean();
            chipBean.setAmount(200);
            list.add(chipBean);
        }

        if (currentBetMoney != 500) {
            ChipBean chipBean = new ChipBean();
            chipBean.setAmount(500);
            list.add(chipBean);
        }

        if (currentBetMoney != 1000) {
            ChipBean chipBean = new ChipBean();
            chipBean.setAmount(1000);
            list.add(chipBean);
        }
        int lastAmount = 5000;
        int amount = SpUtil.getInstance().getIntValue("amount", lastAmount);
        // When the last bet equals the editable amount, no extra chip is added and the first chip
        // becomes editable: current_betmoney 5000 gives 5000, 2, 10, 100, 200, 500, 1000 with
        // editAmoutPos 0.
        if (currentBetMoney != amount) {
            ChipBean chipBean = new ChipBean();
            chipBean.setAmount(amount);
            list.add(chipBean);
            editAmoutPos = list.size() - 1;
        } else {
            editAmoutPos = 0;
        }
        return list;
    }

    /**
     * Fetches the top bettors and fills top5IDArray and the avatars for at most five entries. The
     * ids are cleared only when the response has entries, so an empty response keeps the previous
     * ids, and avatars past the returned count are left as they were.
     */
    private void loadTop5Users() {
        HttpUtil.getBetTop5Info(getType(), mLiveUid, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {

                    if (info != null && info.length > 0) {
                        top5IDArray.clear();
                        for (int i = 0; i < info.length; i++) {
                            if (i < 5 && i < info.length) {
                                JSONObject jsonObject = JSON.parseObject(info[i]);
                                // The uid is read as a long and turned into a string so it matches
                                // the string uids compared in onLotteryBet and onLotteryProfit.
                                String uid = String.valueOf(jsonObject.getLongValue("uid"));
                                top5IDArray.add(uid);
                                String avatar = jsonObject.getString("photo");
                                CircleImageView vTopAvatar = topImgViews.get(i);
                                // Loads an avatar only for a photo longer than three characters
                                // and while the activity is alive, since the callback can arrive
                                // after the dialog is gone.
                                if (avatar != null && avatar.length() > 3 && mContext != null && getActivity() != null && !getActivity().isDestroyed()) {
                                    ImgLoader.displayAvatar(avatar, vTopAvatar);
                                }

                            }
                        }

                    }
                }
            }
        });
    }

    /**
     * Converts a raw amount for display through exchangeLocalMoney with false; any exception
     * returns the input unchanged.
     */
    private String getCoin(String money) {
        try {
            return AppConfig.getInstance().exchangeLocalMoney(money, false);
        } catch (Exception e) {
            return money;
        }
    }

    /**
     * Same conversion but with true, written to the balance view; any exception shows the raw
     * string.
     */
    private void setCoin(String money) {
        try {
            mMoneyView.setText(AppConfig.getInstance().exchangeLocalMoney(money, true));
        } catch (Exception e) {
            mMoneyView.setText(money);
        }
    }

    /**
     * One SoundPool with up to four streams holds four sounds keyed 1 to 4; any exception is
     * swallowed and leaves the sounds unloaded.
     */
    private void initMusic() {
        try {
            mSoundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 5);
            soundID.put(1, mSoundPool.load(mContext, R.raw.game_addchip, 1));
            soundID.put(2, mSoundPool.load(mContext, R.raw.game_closechip, 1));
            soundID.put(3, mSoundPool.load(mContext, R.raw.game_lhc, 1));
            soundID.put(4, mSoundPool.load(mContext, R.raw.game_opening, 1));
        } catch (Exception e) {

        }
    }

    /**
     * Sweeps every chip of area x to the centre of loGu. An area outside the 19 keeps loBet1 as
     * its target; if a "特肖_" key is not yet in mLobetViewsShengXiao the view is null, the
     * exception is swallowed and no chip moves.
     */
    private void onChipPutTheFailed(String x) {
        try {
            int[] location = new int[2];
            View targetView = loBet1;
            switch (x) {
                case "特码A_大":
                    targetView = loBet1;
                    break;
                case "特码A_小":
                    targetView = loBet2;
                    break;
                case "特码A_单":
                    targetView = loBet3;
                    break;
                case "特码A_双":
                    targetView = loBet4;
                    break;
                case "特码A_红波":
                    targetView = loBet5;
                    break;
                case "特码A_蓝波":
                    targetView = loBet6;
                    break;
                case "特码A_绿波":
                    targetView = loBet7;
                    break;
                case "特肖_鼠":
                case "特肖_牛":
                case "特肖_虎":
                case "特肖_兔":
                case "特肖_龙":
                case "特肖_蛇":
                case "特肖_马":
                case "特肖_羊":
                case "特肖_猴":
                case "特肖_鸡":
                case "特肖_狗":
                case "特肖_猪":
                    targetView = mLobetViewsShengXiao.get(x);
                    break;
            }
            targetView.getLocationOnScreen(location);
            final Random random = new Random();

            int[] loGuLocation = new int[2];
            loGu.getLocationOnScreen(loGuLocation);

            Iterator<View> iterator = chipViews.iterator();
            int index = 0;
            while (iterator.hasNext()) {
                final View next = iterator.next();
                int finalIndex = index;
                // The "loGu" tag marks the chip as swept, which is how onWinnerChipsToWinArea
                // later finds it, and keeps a second call for the same area from moving it again.
                if (next.getTag().equals(x)) {
                    next.setTag("loGu");
                    int[] startLocation = new int[2];
                    next.getLocationOnScreen(startLocation);
                    // Offsets are screen deltas added with translationXBy to the chip's current
                    // offset. A chip at screen x 300 swept to loGu at x 100 with width 60 moves by
                    // 100 - 300 + 30 = -170.
                    float toX = loGuLocation[0] - startLocation[0] + loGu.getWidth() / 2;
                    float toY = loGuLocation[1] - startLocation[1] + loGu.getHeight() / 2;
                    next.animate()
                            .translationXBy(toX)
                            .translationYBy(toY)
                            .setDuration(500)
                            .setListener(new Animator.AnimatorListener() {
                                @Override
                                public void onAnimationStart(Animator animator) {

                                }

                                @Override
                                public void onAnimationEnd(Animator animator) {
                                    // The closing sound plays only for the chip at the last
                                    // position in chipViews, so at most once per call, and not at
                                    // all when that chip belongs to another area.
                                    if (gamemusic && finalIndex == chipViews.size() - 1) {

                                        mSoundPool.play(soundID.get(2), 1, 1, 0, 0, 1);
                                    }
                                    // The chip stays in chipViews while hidden;
                                    // onWinnerChipsToWinArea shows it again when it moves it.
                                    next.setVisibility(View.GONE);
                                }

                                @Override
                                public void onAnimationCancel(Animator animator) {

                                }

                                @Override
                                public void onAnimationRepeat(Animator animator) {

                                }
                            })
                            .start();
                }
                index++;
            }


        } catch (Exception e) {

        }


    }

    /**
     * Sends each swept "loGu" chip to a randomly chosen winning area. winAreas must be non-empty,
     * because Random.nextInt needs a positive bound.
     */
    public void onWinnerChipsToWinArea(ArrayList<String> winAreas) {
        int size = winAreas.size();
        final Random random = new Random();
        int index = 0;
        for (final View chipView : chipViews) {
            if (chipView.getTag().equals("loGu")) {
                String area = winAreas.get(random.nextInt(size));
                final View endView;
                View targetView = loBet1;
                switch (area) {
                    case "特码A_大":
                        targetView = loBet1;
                        break;
                    case "特码A_小":
                        targetView = loBet2;
                        break;
                    case "特码A_单":
                        targetView = loBet3;
                        break;
                    case "特码A_双":
                        targetView = loBet4;
                        break;
                    case "特码A_红波":
                        targetView = loBet5;
                        break;
                    case "特码A_蓝波":
                        targetView = loBet6;
                        break;
                    case "特码A_绿波":
                        targetView = loBet7;
                        break;
                    case "特肖_鼠":
                    case "特肖_牛":
                    case "特肖_虎":
                    case "特肖_兔":
                    case "特肖_龙":
                    case "特肖_蛇":
                    case "特肖_马":
                    case "特肖_羊":
                    case "特肖_猴":
                    case "特肖_鸡":
                    case "特肖_狗":
                    case "特肖_猪":
                        targetView = mLobetViewsShengXiao.get(area);
                        break;
                }
                // A winning area with no chips placed this round gets no swept chips; the chip
                // stays hidden at loGu.
                Integer betCount = (Integer) targetView.getTag();
                if (betCount == null) {
                    betCount = 0;
                }
                // continue also skips the index++ at the end, so index counts only chips that were
                // not skipped this way.
                if (betCount == 0) {
                    continue;
                }
                endView = targetView;
                int[] endLocation = new int[2];
                endView.getLocationOnScreen(endLocation);
                int[] startLocation = new int[2];
                chipView.getLocationOnScreen(startLocation);
                float toX = endLocation[0] - startLocation[0];
                float toY = endLocation[1] - startLocation[1];

                try {
                    int finalIndex = index;
                    // The random offset keeps the 24 dp chip inside the target; for a target 100
                    // px wide with 24 dp equal to 24 px, x falls in 0 to 75. A target narrower
                    // than the chip throws, the exception is caught and that chip does not move.
                    int x = random.nextInt(endView.getWidth() - DpUtil.dp2px(24));
                    int y = random.nextInt(endView.getHeight() - DpUtil.dp2px(24));

                    chipView.animate()
                            .translationXBy(toX + x)
                            .translationYBy(toY + y)
                            .setDuration(500)
                            .setInterpolator(new AccelerateInterpolator())
                            .setListener(new Animator.AnimatorListener() {
                                @Override
                                public void onAnimationStart(Animator animator) {
                                    chipView.setVisibility(View.VISIBLE);
                                }

                                @Override
                                public void onAnimationEnd(Animator animator) {
                                    if (gamemusic && finalIndex == chipViews.size() - 1) {

                                        mSoundPool.play(soundID.get(1), 1, 1, 0, 0, 1);
                                    }
                                    // Shows the balance fetched by loadBalanceData in onStartAward
                                    // as each chip lands, then reloads the bet record through
                                    // onMoneyChange.
                                    onMoneyChange(balance);

                                }

                                @Override
                                public void onAnimationCancel(Animator animator) {

                                }

                                @Override
                                public void onAnimationRepeat(Animator animator) {

                                }
                            })
                            .start();
                } catch (Exception e) {

                }
            }
            index++;
        }
    }

    /**
     * Shows the result: reloads the balance, puts the result in the small list, sets DRAWED,
     * lights each winning area, sweeps chips from each losing area and queues the move to winning
     * areas one second later.
     */
    private void onStartAward(JSONObject jsonObject) {
        loadBalanceData();
        String result = jsonObject.getString("result");
        String spare2 = jsonObject.getString("spare_2");
        // Without spare_2, a seven-field value is built whose last field is the single character
        // after "特肖_" in the winWays text; for ["特码A_大","特肖_X"] that gives "0,0,0,0,0,0,X", which
        // the large card reads as its seventh field.
        if (TextUtils.isEmpty(spare2)) {
            String winWays = jsonObject.getString("winWays");
            int i = winWays.indexOf("特肖_");
            spare2 = "0,0,0,0,0,0," + winWays.substring(i + 3, i + 4);
        }
        if (lastOpenResultListAdapter != null) {
            ArrayList<LotteryResBean> kjList = new ArrayList<>();
            LotteryResBean data = new LotteryResBean();
            data.setOpen_result(result);
            data.setSpare_2(spare2);
            kjList.add(data);
            lastOpenResultListAdapter.setNewData(kjList);
        }

        JSONArray winWays = jsonObject.getJSONArray("winWays");
        // Set before the loop, so the large card and result tips appear while the winning
        // backgrounds are being swapped.
        setGameStatus(GAMESTATUS_DRAWED);
        for (int i = 0; i < winWays.size(); i++) {
            String way = winWays.getString(i);
            // The seven "特码A_" areas have fixed backgrounds; any other key goes to the "特肖_" maps,
            // and a key missing from them throws and is skipped.
            if (way.equals("特码A_大")) {
                String languageKey = waysLanguageMap.get(way);
                betBolder1.setBackgroundResource(R.mipmap.bg_game_lhc_tzk1_win);
            } else if (way.equals("特码A_小")) {
                String languageKey = waysLanguageMap.get(way);
                betBolder2.setBackgroundResource(R.mipmap.bg_game_lhc_tzk2_win);
            } else if (way.equals("特码A_单")) {
                String languageKey = waysLanguageMap.get(way);
                betBolder3.setBackgroundResource(R.mipmap.bg_game_lhc_tzk3_win);
            } else if (way.equals("特码A_双")) {
                String languageKey = waysLanguageMap.get(way);
                betBolder4.setBackgroundResource(R.mipmap.bg_game_lhc_tzk4_win);
            } else if (way.equals("特码A_红波")) {
                String languageKey = waysLanguageMap.get(way);
                betBolder5.setBackgroundResource(R.mipmap.bg_game_lhc_tzk5_win);
            } else if (way.equals("特码A_蓝波")) {
                String languageKey = waysLanguageMap.get(way);
                betBolder6.setBackgroundResource(R.mipmap.bg_game_lhc_tzk6_win);
            } else if (way.equals("特码A_绿波")) {
                String languageKey = waysLanguageMap.get(way);
                betBolder7.setBackgroundResource(R.mipmap.bg_game_lhc_tzk7_win);
            } else {

                String languageKey = waysLanguageMap.get(way);
                try {
                    mBetBolderViewsShengXiao.get(way).setBackgroundResource(mBgIdsWin.get(way));
                } catch (Exception e) {

                }
            }
        }

        // Each check searches the JSON text of winWays, so a key counts as won if it appears
        // anywhere in it. Losing areas are swept and removed, and the list that remains holds only
        // winning areas in fixed order.
        String winWaysString = winWays.toJSONString();
        ArrayList<String> list = new ArrayList<>();
        list.add("特码A_大");
        list.add("特码A_小");
        list.add("特码A_单");
        list.add("特码A_双");
        list.add("特码A_红波");
        list.add("特码A_蓝波");
        list.add("特码A_绿波");
        list.add("特肖_鼠");
        list.add("特肖_牛");
        list.add("特肖_虎");
        list.add("特肖_兔");
        list.add("特肖_龙");
        list.add("特肖_蛇");
        list.add("特肖_马");
        list.add("特肖_羊");
        list.add("特肖_猴");
        list.add("特肖_鸡");
        list.add("特肖_狗");
        list.add("特肖_猪");
        if (!winWaysString.contains("特码A_大")) {
            onChipPutTheFailed("特码A_大");
            list.remove("特码A_大");
        }
        if (!winWaysString.contains("特码A_小")) {
            onChipPutTheFailed("特码A_小");
            list.remove("特码A_小");
        }
        if (!winWaysString.contains("特码A_单")) {
            onChipPutTheFailed("特码A_单");
            list.remove("特码A_单");
        }
        if (!winWaysString.contains("特码A_双")) {
            onChipPutTheFailed("特码A_双");
            list.remove("特码A_双");
        }
        if (!winWaysString.contains("特码A_红波")) {
            onChipPutTheFailed("特码A_红波");
            list.remove("特码A_红波");
        }
        if (!winWaysString.contains("特码A_蓝波")) {
            onChipPutTheFailed("特码A_蓝波");
            list.remove("特码A_蓝波");
        }

        if (!winWaysString.contains("特码A_绿波")) {
            onChipPutTheFailed("特码A_绿波");
            list.remove("特码A_绿波");
        }
        if (!winWaysString.contains("特肖_鼠")) {
            onChipPutTheFailed("特肖_鼠");
            list.remove("特肖_鼠");
        }
        if (!winWaysString.contains("特肖_牛")) {
            onChipPutTheFailed("特肖_牛");
            list.remove("特肖_牛");
        }
        if (!winWaysString.contains("特肖_虎")) {
            onChipPutTheFailed("特肖_虎");
            list.remove("特肖_虎");
        }
        if (!winWaysString.contains("特肖_兔")) {
            onChipPutTheFailed("特肖_兔");
            list.remove("特肖_兔");
        }
        if (!winWaysString.contains("特肖_龙")) {
            onChipPutTheFailed("特肖_龙");
            list.remove("特肖_龙");
        }

        if (!winWaysString.contains("特肖_蛇")) {
            onChipPutTheFailed("特肖_蛇");
            list.remove("特肖_蛇");
        }
        if (!winWaysString.contains("特肖_马")) {
            onChipPutTheFailed("特肖_马");
            list.remove("特肖_马");
        }
        if (!winWaysString.contains("特肖_羊")) {
            onChipPutTheFailed("特肖_羊");
            list.remove("特肖_羊");
        }
        if (!winWaysString.contains("特肖_猴")) {
            onChipPutTheFailed("特肖_猴");
            list.remove("特肖_猴");
        }
        if (!winWaysString.contains("特肖_鸡")) {
            onChipPutTheFailed("特肖_鸡");
            list.remove("特肖_鸡");
        }
        if (!winWaysString.contains("特肖_狗")) {
            onChipPutTheFailed("特肖_狗");
            list.remove("特肖_狗");
        }
        if (!winWaysString.contains("特肖_猪")) {
            onChipPutTheFailed("特肖_猪");
            list.remove("特肖_猪");
        }
        // Sent after a one-second delay so the sweep animations, which last 500 ms, finish before
        // chips move to the winning areas.
        Message obtain = Message.obtain();
        obtain.obj = list;
        obtain.what = MESSAGE_WHAT_ONWINNERCHIPSTOWINAREA;
        if (mHandler != null) {
            mHandler.sendMessageDelayed(obtain, 1000);
        }


    }

    /**
     * Returns the string under key, or an empty string when obj is null or lacks the key.
     */
    private String parseKey(JSONObject obj, String key) {
        if (obj != null) {
            if (obj.containsKey(key)) {
                return obj.getString(key);
            } else {
                return "";
            }
        }
        return "";
    }

    /**
     * Adapter position of the editable chip, set by getChipList and used by the item click
     * listener and modifyLastChip.
     */
    private int editAmoutPos;
    /**
     * Title-keyed lookups for the twelve "特肖_" areas, filled by updateDestInfo: the loBet chip
     * area, the betBolder tap target, the total view and the normal and winning backgrounds. Until
     * then each lookup returns null.
     */
    private HashMap<String, View> mLobetViewsShengXiao = new HashMap<>();
    private HashMap<String, View> mBetBolderViewsShengXiao = new HashMap<>();
    private HashMap<String, TextView> mTotalViewsShengXiao = new HashMap<>();
    private HashMap<String, Integer> mBgIds = new HashMap<>();
    private HashMap<String, Integer> mBgIdsWin = new HashMap<>();

    /**
     * Makes the last-five-seconds shake run once per round instead of on every tick.
     */
    boolean last5 = false;

    /**
     * Refreshes balance from left_coin divided by 10 with two decimals, for example 2500 gives
     * "250.00". Nothing is shown here; onWinnerChipsToWinArea and CLOSE display it later.
     */
    private void loadBalanceData() {
        HttpUtil.getBetViewInfo(getType(), mLiveUid, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    JSONObject obj = JSON.parseObject(info[0]);
                    double coin = obj.getFloat("left_coin");
                    balance =
                            String.format(Locale.ENGLISH, "%.2f", coin / 10);
                }
            }
        });
    }


    /**
     * Applies a freshly loaded mData: fills the areas, restarts the countdown, shows the last
     * result and balance, then calls onLoadHistroy. The whole body sits in one try, so an
     * exception ends the remaining steps with no error shown.
     */
    @SuppressLint("DefaultLocale")
    private void showView(boolean upData) {
        updateDestInfo();

        try {
            SpUtil.getInstance().getIntValue("current_amount", 2);
            SpUtil.getInstance().getIntValue("current_resid", R.mipmap.ic_chip_1);

            mWay = parseKey(mData, "name");

            mSealingTim = mData.getInteger("sealingTim");

            betLeftTime = mData.getInteger("time");
            // The end time is set from the wall clock, so each tick works out the remaining time
            // itself instead of counting ticks.
            mFinishTime = System.currentTimeMillis() / 1000 + betLeftTime;
            // Cancelling the old timer keeps two timers from driving updateTimeUI after
            // loadData(false) runs at CLOSE.
            if (mTimer != null) {
                mTimer.cancel();
                mTimer = null;
            }

            // The timer lasts betLeftTime seconds and ticks once a second; onFinish does nothing,
            // so ticks and state changes stop when it ends.
            mTimer = new CountDownTimer(betLeftTime * 1000, 1000) {
                @Override
                public void onTick(long l) {
                    long time = System.currentTimeMillis() / 1000;
                    // Seconds shown until sealing: with mFinishTime 1060, sealing 10 and now 1030,
                    // 20 seconds go to TimeUtil.secToTime.
                    String showMsg = TimeUtil.secToTime((int) (mFinishTime - time - mSealingTim));
                    FragmentManager dFragmentManager = null;
                    if (mContext instanceof LiveAudienceActivity) {
                        dFragmentManager = ((LiveAudienceActivity) mContext).getSupportFragmentManager();
                    } else if (mContext instanceof LiveAnchorActivity) {
                        dFragmentManager = ((LiveAnchorActivity) mContext).getSupportFragmentManager();
                    }
                    Fragment currentFragment = bettingConfirmFragment;
                    // Forwards the countdown to the confirm fragment only while it is attached and
                    // registered under "BettingConfirm".
                    if (currentFragment != null && currentFragment.isAdded() && dFragmentManager.findFragmentByTag("BettingConfirm") != null) {
                        bettingConfirmFragment.onTimer(mData, showMsg);
                    }
                    updateTimeUI();
                }

                @Override
                public void onFinish() {

                }
            };
            mTimer.start();

            // The server's lastResult becomes the only entry in the small result list.
            LotteryResBean kjHistory = JSON.toJavaObject(mData.getJSONObject("lastResult"), LotteryResBean.class);
            mLastResultView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
            lastOpenResultListAdapter = getLastOpenResultListAdapter(R.layout.item_lottery_kjzl_lhcnew);
            ArrayList<LotteryResBean> kjList = new ArrayList<>();
            kjList.add(kjHistory);
            lastOpenResultListAdapter.setNewData(kjList);
            mLastResultView.setAdapter(lastOpenResultListAdapter);
            try {
                // left_coin is shown divided by 10 while the user bean keeps the raw value as
                // text, so 1234 is shown as 123.40 and stored as "1234.0".
                double coin = mData.getFloat("left_coin");
                balance =
                        String.format(Locale.ENGLISH, "%.2f", coin / 10);
                setCoin(balance);
                AppConfig.getInstance().getUserBean().setCoin(coin + "");
            } catch (Exception e) {

            }
            onLoadHistroy();
        } catch (Exception e) {

        }
    }


    //更新下注数据
    private void updateDestInfo() {
        // Called first so the rebet button reflects the new issue before any area changes.
        setReBetStatus(true);
        JSONArray ways = mData.getJSONArray("ways");
        for (int i = 0; i < ways.size(); i++) {
            JSONObject way = ways.getJSONObject(i);
            String wayName = way.getString("name");
            JSONArray options = way.getJSONArray("options");
            if (wayName != null && wayName.equals("特码两面")) {
                for (int j = 0; j < options.size(); j++) {
                    JSONObject option = (JSONObject) options.get(j);
                    String title = option.getString("title");
                    String st = option.getString("st");
                    // The display text ("st") for each title; this is what makes waysLanguageMap
                    // non-empty.
                    waysLanguageMap.put(title, st);
                    String value = option.getString("value");
                    String betall = option.getString("betall");
                    String betMine = option.getString("betmine");
                    // An empty total counts as "0" so getCoin and later parsing in onChipStart get
                    // a number.
                    if (TextUtils.isEmpty(betall)) {
                        betall = "0";
                    }
                    JSONArray betChips = option.getJSONArray("betlist");
                    String dataOption = options.getString(j);
                    LotteryOptionBean data = JSON.parseObject(dataOption, LotteryOptionBean.class);
                    View betBg = null;
                    if (title != null && title.equals("特码A_大")) {
                        totalBet1.setText(getCoin(betall));
                        totalBet1.setTag(betall);
                        betTitle1.setText(st);
                        betRate1.setText("X" + value);
                        betBolder1.setTag(data);
                        mineBet1.setText(st);

                        betBg = betBolder1;
                    } else if (title != null && title.equals("特码A_小")) {
                        totalBet2.setText(getCoin(betall));
                        totalBet2.setTag(betall);
                        betTitle2.setText(st);
                        betRate2.setText("X" + value);
                        betBolder2.setTag(data);
                        mineBet2.setText(st);
                        betBg = betBolder2;
                    } else if (title != null && title.equals("特码A_单")) {
                        totalBet3.setText(getCoin(betall));
                        totalBet3.setTag(betall);
                        betTitle3.setText(st);
                        betRate3.setText("X" + value);
                        betBolder3.setTag(data);
                        mineBet3.setText(st);
                        betBg = betBolder3;
                    } else if (title != null && title.equals("特码A_双")) {
                        totalBet4.setText(getCoin(betall));
                        totalBet4.setTag(betall);
                        betTitle4.setText(st);
                        betRate4.setText("X" + value);
                        betBolder4.setTag(data);
                        mineBet4.setText(st);
                        betBg = betBolder4;
                    }

                    if (TextUtils.isEmpty(betMine)) {
                        betMine = "0";
                    }
                    // "betmine" must be an integer; any other text throws and ends showView at its
                    // outer try.
                    int betMineCount = Integer.valueOf(betMine);
                    // A confirmed bet from the server adds to betOrderList and gets a bubble whose
                    // buttons are hidden at once, since nothing is left to confirm or cancel.
                    if (betMineCount > 0 && betBg != null) {

                        ArrayList<LotteryOptionBean> betDatas = betOrderList.get(betBg.getId());
                        if (betDatas == null) {
                            betDatas = new ArrayList<>();
                        }
                        data.setAmount(betMineCount);
                        betDatas.add(data);
                        betOrderList.put(betBg.getId(), betDatas);
                        View confirmView = makeConfirmView(betBg);
                        setupConfirmView(confirmView);
                        ivConfirmCancel.setVisibility(View.INVISIBLE);
                        ivConfirmSure.setVisibility(View.INVISIBLE);
                    }
                    // Each betlist entry is redrawn as a chip that starts at loGu with no
                    // animation; endMusic is true only when the list holds exactly one chip.
                    if (betChips != null) {
                        for (Object m : betChips) {
                            GameChipBean currentChip = new GameChipBean();
                            currentChip.setAmount(Integer.valueOf(m.toString()));
                            currentChip.setArea(title);
                            onAddChipToOrderedArea(currentChip, betChips.size() - 1 == 0);
                        }
                    }

                }
            } else if (wayName != null && wayName.equals("特码色波")) {
                for (int j = 0; j < options.size(); j++) {
                    JSONObject option = (JSONObject) options.get(j);
                    String title = option.getString("title");
                    String st = option.getString("st");
                    waysLanguageMap.put(title, st);
                    String value = option.getString("value");
                    String betall = option.getString("betall");
                    String betMine = option.getString("betmine");
                    if (TextUtils.isEmpty(betall)) {
                        betall = "0";
                    }
                    JSONArray betChips = option.getJSONArray("betlist");
                    String dataOption = options.getString(j);
                    LotteryOptionBean data = JSON.parseObject(dataOption, LotteryOptionBean.class);

                    View betBg = null;
                    if (title != null && title.equals("特码A_红波")) {
                        totalBet5.setText(getCoin(betall));
                        totalBet5.setTag(betall);
                        betTitle5.setText(st);
                        betRate5.setText("X" + value);
                        betBolder5.setTag(data);
                        mineBet5.setText(st);
                        betBg = betBolder5;
                    } else if (title != null && title.equals("特码A_蓝波")) {
                        totalBet6.setText(getCoin(betall));
                        totalBet6.setTag(betall);
                        betTitle6.setText(st);
                        betRate6.setText("X" + value);
                        betBolder6.setTag(data);
                        mineBet6.setText(st);
                        betBg = betBolder6;
                    } else if (title != null && title.equals("特码A_绿波")) {
                        totalBet7.setText(getCoin(betall));
                        totalBet7.setTag(betall);
                        betTitle7.setText(st);
                        betRate7.setText("X" + value);
                        betBolder7.setTag(data);
                        mineBet7.setText(st);
                        betBg = betBolder7;
                    }


                    if (TextUtils.isEmpty(betMine)) {
                        betMine = "0";
                    }
                    int betMineCount = Integer.valueOf(betMine);
                    if (betMineCount > 0 && betBg != null) {
                        ArrayList<LotteryOptionBean> betDatas = betOrderList.get(betBg.getId());
                        if (betDatas == null) {
                            betDatas = new ArrayList<>();
                        }
                        data.setAmount(betMineCount);
                        betDatas.add(data);
                        betOrderList.put(betBg.getId(), betDatas);
                        View confirmView = makeConfirmView(betBg);
                        setupConfirmView(confirmView);
                        ivConfirmCancel.setVisibility(View.INVISIBLE);
                        ivConfirmSure.setVisibility(View.INVISIBLE);
                    }
                    if (betChips != null) {
                        for (Object m : betChips) {
                            GameChipBean currentChip = new GameChipBean();
                            currentChip.setAmount(Integer.valueOf(m.toString()));
                            currentChip.setArea(title);
                            onAddChipToOrderedArea(currentChip, betChips.size() - 1 == 0);
                        }
                    }

                }
            } else if (wayName != null && wayName.equals("特码生肖")) {
                for (int j = 0; j < options.size(); j++) {
                    JSONObject option = (JSONObject) options.get(j);
                    String title = option.getString("title");
                    String st = option.getString("st");
                    // Here the display text is the group's "st" followed by the option's "st",
                    // unlike the first two groups.
                    String parentWayName = way.getString("st");
                    String value = option.getString("value");
                    String betall = option.getString("betall");
                    String sort = option.getString("sort");
                    if (TextUtils.isEmpty(betall)) {
                        betall = "0";
                    }
                    String betMine = option.getString("betmine");
                    JSONArray betChips = option.getJSONArray("betlist");

                    String dataOption = options.getString(j);
                    LotteryOptionBean data = JSON.parseObject(dataOption, LotteryOptionBean.class);
                    waysLanguageMap.put(title, parentWayName + st);
                    View betBg = null;
                    // "sort" picks the area: sort n fills area n + 7, so "1" gives area 8, "9"
                    // gives 16 and "12" gives 19. "sort" must be present, since equals is called
                    // on it.
                    if (title != null && sort.equals("12")) {
                        totalBet19.setText(getCoin(betall));
                        totalBet19.setTag(betall);
                        betTitle19.setText(st);
                        betRate19.setText("X" + value);
                        betBolder19.setTag(data);
                        mineBet19.setText(st);
                        betBg = betBolder19;
                        mLobetViewsShengXiao.put(title, loBet19);
                        mTotalViewsShengXiao.put(title, totalBet19);
                        mBgIds.put(title, R.mipmap.bg_game_lhc_tzk19);
                        mBgIdsWin.put(title, R.mipmap.bg_game_lhc_tzk19_win);
                    }
                    if (title != null && sort.equals("11")) {
                        totalBet18.setText(getCoin(betall));
                        totalBet18.setTag(betall);
                        betTitle18.setText(st);
                        betRate18.setText("X" + value);
                        betBolder18.setTag(data);
                        mineBet18.setText(st);
                        betBg = betBolder18;
                        mLobetViewsShengXiao.put(title, loBet18);
                        mTotalViewsShengXiao.put(title, totalBet18);
                        mBgIds.put(title, R.mipmap.bg_game_lhc_tzk18);
                        mBgIdsWin.put(title, R.mipmap.bg_game_lhc_tzk18_win);
                    }
                    if (title != null && sort.equals("10")) {
                        totalBet17.setText(getCoin(betall));
                        totalBet17.setTag(betall);
                        betTitle17.setText(st);
                        betRate17.setText("X" + value);
                        betBolder17.setTag(data);
                        mineBet17.setText(st);
                        betBg = betBolder17;
                        mLobetViewsShengXiao.put(title, loBet17);
                        mTotalViewsShengXiao.put(title, totalBet17);
                        mBgIds.put(title, R.mipmap.bg_game_lhc_tzk17);
                        mBgIdsWin.put(title, R.mipmap.bg_game_lhc_tzk17_win);
                    } else if (title != null && sort.equals("1")) {
                        totalBet8.setText(getCoin(betall));
                        totalBet8.setTag(betall);
                        betTitle8.setText(st);
                        betRate8.setText("X" + value);
                        betBolder8.setTag(data);
                        mineBet8.setText(st);
                        betBg = betBolder8;
                        mLobetViewsShengXiao.put(title, loBet8);
                        mTotalViewsShengXiao.put(title, totalBet8);
                        mBgIds.put(title, R.mipmap.bg_game_lhc_tzk8);
                        mBgIdsWin.put(title, R.mipmap.bg_game_lhc_tzk8_win);
                    } else if (title != null && sort.equals("2")) {
                        totalBet9.setText(getCoin(betall));
                        totalBet9.setTag(betall);
                        betTitle9.setText(st);
                        betRate9.setText("X" + value);
                        betBolder9.setTag(data);
                        mineBet9.setText(st);
                        betBg = betBolder9;
                        mLobetViewsShengXiao.put(title, loBet9);
                        mTotalViewsShengXiao.put(title, totalBet9);
                        mBgIds.put(title, R.mipmap.bg_game_lhc_tzk9);
                        mBgIdsWin.put(title, R.mipmap.bg_game_lhc_tzk9_win);
                    } else if (title != null && sort.equals("3")) {
                        totalBet10.setText(getCoin(betall));
                        totalBet10.setTag(betall);
                        betTitle10.setText(st);
                        betRate10.setText("X" + value);
                        betBolder10.setTag(data);
                        mineBet10.setText(st);
                        betBg = betBolder10;
                        mLobetViewsShengXiao.put(title, loBet10);
                        mTotalViewsShengXiao.put(title, totalBet10);
                        mBgIds.put(title, R.mipmap.bg_game_lhc_tzk10);
                        mBgIdsWin.put(title, R.mipmap.bg_game_lhc_tzk10_win);
                    } else if (title != null && sort.equals("4")) {
                        totalBet11.setText(getCoin(betall));
                        totalBet11.setTag(betall);
                        betTitle11.setText(st);
                        betRate11.setText("X" + value);
                        betBolder11.setTag(data);
                        mineBet11.setText(st);
                        betBg = betBolder11;
                        mLobetViewsShengXiao.put(title, loBet11);
                        mTotalViewsShengXiao.put(title, totalBet11);
                        mBgIds.put(title, R.mipmap.bg_game_lhc_tzk11);
                        mBgIdsWin.put(title, R.mipmap.bg_game_lhc_tzk11_win);
                    } else if (title != null && sort.equals("5")) {
                        totalBet12.setText(getCoin(betall));
                        totalBet12.setTag(betall);
                        betTitle12.setText(st);
                        betRate12.setText("X" + value);
                        betBolder12.setTag(data);
                        mineBet12.setText(st);
                        betBg = betBolder12;
                        mLobetViewsShengXiao.put(title, loBet12);
                        mTotalViewsShengXiao.put(title, totalBet12);
                        mBgIds.put(title, R.mipmap.bg_game_lhc_tzk12);
                        mBgIdsWin.put(title, R.mipmap.bg_game_lhc_tzk12_win);
                    } else if (title != null && sort.equals("6")) {
                        totalBet13.setText(getCoin(betall));
                        totalBet13.setTag(betall);
                        betTitle13.setText(st);
                        betRate13.setText("X" + value);
                        betBolder13.setTag(data);
                        mineBet13.setText(st);
                        betBg = betBolder13;
                        mLobetViewsShengXiao.put(title, loBet13);
                        mTotalViewsShengXiao.put(title, totalBet13);
                        mBgIds.put(title, R.mipmap.bg_game_lhc_tzk13);
                        mBgIdsWin.put(title, R.mipmap.bg_game_lhc_tzk13_win);
                    } else if (title != null && sort.equals("7")) {
                        totalBet14.setText(getCoin(betall));
                        totalBet14.setTag(betall);
                        betTitle14.setText(st);
                        betRate14.setText("X" + value);
                        betBolder14.setTag(data);
                        mineBet14.setText(st);
                        betBg = betBolder14;
                        mLobetViewsShengXiao.put(title, loBet14);
                        mTotalViewsShengXiao.put(title, totalBet14);
                        mBgIds.put(title, R.mipmap.bg_game_lhc_tzk14);
                        mBgIdsWin.put(title, R.mipmap.bg_game_lhc_tzk14_win);
                    } else if (title != null && sort.equals("8")) {
                        totalBet15.setText(getCoin(betall));
                        totalBet15.setTag(betall);
                        betTitle15.setText(st);
                        betRate15.setText("X" + value);
                        betBolder15.setTag(data);
                        mineBet15.setText(st);
                        betBg = betBolder15;
                        mLobetViewsShengXiao.put(title, loBet15);
                        mTotalViewsShengXiao.put(title, totalBet15);
                        mBgIds.put(title, R.mipmap.bg_game_lhc_tzk15);
                        mBgIdsWin.put(title, R.mipmap.bg_game_lhc_tzk15_win);
                    } else if (title != null && sort.equals("9")) {
                        totalBet16.setText(getCoin(betall));
                        totalBet16.setTag(betall);
                        betTitle16.setText(st);
                        betRate16.setText("X" + value);
                        betBolder16.setTag(data);
                        mineBet16.setText(st);
                        betBg = betBolder16;
                        mLobetViewsShengXiao.put(title, loBet16);
                        mTotalViewsShengXiao.put(title, totalBet16);
                        mBgIds.put(title, R.mipmap.bg_game_lhc_tzk16);
                        mBgIdsWin.put(title, R.mipmap.bg_game_lhc_tzk16_win);
                    }
                    // Stored for every option, with null when sort is outside 1 to 12.
                    mBetBolderViewsShengXiao.put(title, betBg);

                    if (TextUtils.isEmpty(betMine)) {
                        betMine = "0";
                    }
                    int betMineCount = Integer.valueOf(betMine);
                    if (betMineCount > 0 && betBg != null) {
                        ArrayList<LotteryOptionBean> betDatas = betOrderList.get(betBg.getId());
                        if (betDatas == null) {
                            betDatas = new ArrayList<>();
                        }
                        data.setAmount(betMineCount);
                        betDatas.add(data);
                        betOrderList.put(betBg.getId(), betDatas);
                        View confirmView = makeConfirmView(betBg);
                        setupConfirmView(confirmView);
                        ivConfirmCancel.setVisibility(View.INVISIBLE);
                        ivConfirmSure.setVisibility(View.INVISIBLE);
                    }
                    if (betChips != null) {
                        for (Object m : betChips) {
                            GameChipBean currentChip = new GameChipBean();
                            currentChip.setAmount(Integer.valueOf(m.toString()));
                            currentChip.setArea(title);
                            onAddChipToOrderedArea(currentChip, betChips.size() - 1 == 0);
                        }
                    }

                }


            }


        }

    }

    /**
     * Runs every tick. With fewer seconds left than the sealing window it starts the draw; before
     * that, while not drawing, it shakes the counter once when under five seconds remain before
     * sealing. If isFinance is still set before sealing and the start tips are shown, it resets
     * the board. With sealing 10 and 14 s left it shows 4 and shakes; with 9 s left it shows 0 and
     * the draw starts.
     */
    private void updateTimeUI() {
        long time = System.currentTimeMillis() / 1000;
        if (mFinishTime - time < mSealingTim) {
            last5 = false;
            begainAnimationShaigu();
        } else if (!isFinance) {
            if (mFinishTime - time < mSealingTim + 5) {
                if (!last5) {
                    CommonUtil.startShakeByPropertyAnim(tvStartGameCountDown, 0.6f, 1f, 16, 2000, 1);
                }
                last5 = true;
            }
        } else {
            if (loStartGameTips.getVisibility() == View.VISIBLE) {
                closeAndReadyToBegain();
            }
        }
        tvStartGameCountDown.setText(Math.max(mFinishTime - time - mSealingTim, 0) + "");
    }


    /**
     * Area taps only work while PLAYING and use the amount of the selected chip. The rest of the
     * ids open other windows or scroll the chip strip.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.betBolder1 || id == R.id.betBolder2 || id == R.id.betBolder3 || id == R.id.betBolder4
                || id == R.id.betBolder5 || id == R.id.betBolder6 || id == R.id.betBolder7 || id == R.id.betBolder8
                || id == R.id.betBolder9 || id == R.id.betBolder10 || id == R.id.betBolder11
                || id == R.id.betBolder12 || id == R.id.betBolder13 || id == R.id.betBolder14
                || id == R.id.betBolder15 || id == R.id.betBolder16 || id == R.id.betBolder17
                || id == R.id.betBolder18 || id == R.id.betBolder19) {
            if (gameStatus != GAMESTATUS_PLAYING) {
                return;
            }
            // The first tap of a round drops last round's bets, unless a rebet is running;
            // betClear makes this happen once per round.
            if (!betAgain && !betClear) {
                bets.clear();
                betClear = true;
            }
            onBetClick(view, chipAdapter.getItem(chipAdapter.getCurrentPos()).getAmount());
        } else if (id == R.id.btn_close) {
            dismiss();
        } else if (id == R.id.btn_red_pack) {//红包
            ((LiveActivity) mContext).openRedPackSendWindow();
            dismiss();
        } else if (id == R.id.btn_gift) {//礼物
            ((LiveAudienceActivity) mContext).openGiftWindow();
        } else if (id == R.id.game_center) {// 游戏中心
            ((LiveAudienceActivity) mContext).openLotteryWindow();
            dismiss();
        } else if (id == R.id.btn_chat) {
            // Fades the root for 200 ms, hides it after 100 ms and opens the chat window.
            Animation animation = new AlphaAnimation(1f, 0f);
            animation.setDuration(200);
            mRootView.startAnimation(animation);
            mRootView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mRootView.setVisibility(View.GONE);
                    ((LiveActivity) mContext).openChatWindow();
                }
            }, 100);
        } else if (id == R.id.ivRightChip) {
            try {
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerViewChip.getLayoutManager();
                // Scrolls to one past the last visible chip; the left arrow goes to one before the
                // first visible chip, and exceptions there are swallowed.
                int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                recyclerViewChip.scrollToPosition(lastVisibleItemPosition + 1);
            } catch (Exception e) {

            }
        } else if (id == R.id.ivLeftChip) {
            try {
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerViewChip.getLayoutManager();
                int lastVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                recyclerViewChip.scrollToPosition(lastVisibleItemPosition - 1);
            } catch (Exception e) {

            }
        }
    }

    /**
     * Creates a 24 dp chip at v's layout position on loGameRoot, tags it with its area, records it
     * in chipViews (and in chipViewsPreOrder when confirm is true) and moves it onto endView with
     * a random offset. On landing it raises endView's chip count by one.
     */
    public void addChipView(final View v, final View endView, final GameChipBean m, final boolean endMusic, long duration, boolean confirm) {
        int[] endLocation = new int[2];
        endView.getLocationOnScreen(endLocation);
        int[] startLocation = new int[2];
        v.getLocationOnScreen(startLocation);
        // The move is the screen distance from v to endView; translationX here sets an absolute
        // offset, unlike the translationXBy calls used elsewhere.
        float toX = endLocation[0] - startLocation[0];
        float toY = endLocation[1] - startLocation[1];
        final Random random = new Random();
        final View chipLayout = makeChipLayout(m);
        final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DpUtil.dp2px(24), DpUtil.dp2px(24));
        params.topMargin = v.getTop();
        params.leftMargin = v.getLeft();
        chipLayout.setLayoutParams(params);
        loGameRoot.addView(chipLayout);
        chipLayout.setTag(m.getArea());
        chipViews.add(chipLayout);
        if (confirm) {
            chipViewsPreOrder.add(chipLayout);
        }
        try {
            int x = random.nextInt(endView.getWidth() - DpUtil.dp2px(24));
            int y = random.nextInt(endView.getHeight() - DpUtil.dp2px(24));
            chipLayout.animate()
                    .translationX(toX + x)
                    .translationY(toY + y)
                    .setDuration(duration)
                    .setInterpolator(new AccelerateInterpolator())
                    .setListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animator) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animator) {
                            if (gamemusic && endMusic) {
                                playAddChipMusic();
                            }
                            // A chip count of 31 removes the first chip of the same area in
                            // chipViews and sets the count back to 30.
                            Integer startViewIndex = (Integer) endView.getTag();
                            if (startViewIndex == null) {
                                startViewIndex = 0;
                            }
                            startViewIndex++;
                            endView.setTag(startViewIndex);
                            ArrayList<View> delete = new ArrayList<>();
                            // past 30 chips in one area, drop the oldest chip and keep the count unchanged
                            if (startViewIndex > 30) {
                                for (View v : chipViews) {
                                    if (m.getArea().equals(v.getTag())) {
                                        endView.setTag(startViewIndex - 1);
                                        delete.add(v);
                                        break;
                                    }
                                }
                            }
                            for (View toDelate : delete) {
                                loGameRoot.removeView(toDelate);
                                chipViews.remove(toDelate);
                            }
                            delete.clear();
                        }

                        @Override
                        public void onAnimationCancel(Animator animator) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animator) {

                        }
                    })
                    .start();
        } catch (Exception e) {

        }

    }

    /**
     * Skips the sound when the last one played under 300 ms ago: chips landing at 0, 100 and 350
     * ms play at 0 and 350.
     */
    private void playAddChipMusic() {
        long current = System.currentTimeMillis();
        if (current - lastPlayAddChipTime < 300) {
            return;
        }
        lastPlayAddChipTime = current;
        if (gamemusic) {
            mSoundPool.play(soundID.get(1), 1, 1, 0, 0, 1);
        }
    }

    public void UpdateShowInfo(String additionInfo) {
    }

    /**
     * Switches the round state and its UI. Setting the current state again does nothing, and
     * DRAWING is refused once DRAWED is reached, so sealing ticks after a result cannot restart
     * the draw.
     */
    private void setGameStatus(int status) {
        if (status == gameStatus) {
            return;
        }
        if (status == GAMESTATUS_DRAWING && gameStatus == GAMESTATUS_DRAWED) {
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
                // Entering the draw discards every pending bet that was never confirmed.
                onBetClear();
                setReBetStatus(false);
                loStartGameTips.setVisibility(View.GONE);
                vResultShow.bringToFront();
                vResultShow.setVisibility(View.VISIBLE);
                vResultShow.onStartLoop();
                if (gamemusic) {
                    // A loop value of -1 repeats the sound until DRAWED or CLOSE stops it by
                    // shaziMusic's stream id.
                    shaiziMusic = mSoundPool.play(soundID.get(3), 1, 1, 0, -1, 1);
                }
                break;
            case GAMESTATUS_DRAWED:
                setReBetStatus(false);
                // Resetting both flags lets the next round's first tap clear bets again and lets
                // rebet be offered.
                betAgain = false;
                betClear = false;
                loStartGameTips.setVisibility(View.GONE);
                if (mSoundPool != null) {
                    mSoundPool.stop(shaiziMusic);
                }
                if (gamemusic) {
                    mSoundPool.play(soundID.get(4), 1, 1, 0, 0, 1);
                }
                // The large card reuses the small list's data, which onStartAward has just
                // replaced with the new result.
                if (lastOpenResultListAdapter != null && lastOpenResultListAdapter.getItemCount() != 0) {

                    rcLastResultTips.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
                    BaseQuickAdapter lastOpenResultListAdapterBig = getLastOpenResultListAdapterBig(R.layout.item_lottery_kjzl_lhcnew2);
                    lastOpenResultListAdapterBig.setNewData(lastOpenResultListAdapter.getData());
                    rcLastResultTips.setAdapter(lastOpenResultListAdapterBig);
                }

                // The ball view stays for three seconds and then hides; the result tips stay until
                // CLOSE.
                vResultShow.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        vResultShow.setVisibility(View.INVISIBLE);
                    }
                }, 3000);
                loResultTips.setVisibility(View.VISIBLE);
                loResultTips.bringToFront();
                break;
            case GAMESTATUS_CLOSE:
                setReBetStatus(false);
                if (mSoundPool != null) {
                    mSoundPool.stop(shaiziMusic);
                }
                loStartGameTips.setVisibility(View.GONE);
                loResultTips.setVisibility(View.GONE);
                setCoin(balance);
                loToStartGameTips.setVisibility(View.VISIBLE);
                tvToStartGameCountDown.setText("4");
                CommonUtil.startShakeByPropertyAnim(tvToStartGameCountDown, 0.6f, 1f, 16, 2000, 1);
                // IntEvaluator truncates, so the value drops to 3 on the first frame and reaches 0
                // once three quarters of 4000 ms, about 3 s, have passed; with a null interpolator
                // the timing is linear.
                ValueAnimator animator = ValueAnimator.ofInt(4, 0);
                animator.setInterpolator(null);
                animator.setDuration(4000);
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        int currentValue = (Integer) animation.getAnimatedValue();
                        tvToStartGameCountDown.setText(currentValue + "");
                        // Several frames can report 0; setGameStatus ignores a repeated PLAYING,
                        // so the reset happens once.
                        if (currentValue == 0) {
                            isFinance = false;
                            isOpening = false;
                            setGameStatus(GAMESTATUS_PLAYING);
                        }
                    }
                });
                animator.start();
                // Confirmed bubbles from the finished round are removed, and the next round's data
                // is requested while the countdown runs.
                clearAllConfirm();
                loadData(false);
                break;
        }
    }

    /**
     * On success mData is replaced and showView redraws the panel; on failure the server message
     * is shown as a toast.
     */
    public void loadData(boolean upData) {
        HttpUtil.getBetViewInfo(getType(), mLiveUid, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    mData = JSON.parseObject(info[0]);
                    showView(upData);
                } else {
                    ToastUtils.show(msg);
                    FragmentManager mFragmentManager = null;
                    if (mContext instanceof LiveAudienceActivity) {
                        mFragmentManager = ((LiveAudienceActivity) mContext).getSupportFragmentManager();
                    } else if (mContext instanceof LiveAnchorActivity) {
                        mFragmentManager = ((LiveAnchorActivity) mContext).getSupportFragmentManager();
                    }
                    if (mFragmentManager != null) {
                        try {
                            getActivity();
                        } catch (Exception e) {

                        }

                    }
                }
            }


        });
    }


    public void addChip(GameChipBean m, boolean canBeloved) {
        onChipStart(m, canBeloved);
    }

    /**
     * Adds a bet to its area's total and draws the chip. An area outside the 19 keeps the defaults
     * loBet1 and totalBet1, and a start index outside 0 to 4 starts the chip at vPlayer.
     */
    private void onChipStart(GameChipBean m, boolean canBeloved) {
        if (m == null) {
            return;
        }

        View targetView = loBet1;
        TextView totalView = totalBet1;
        switch (m.getArea()) {
            case "特码A_大":
                targetView = loBet1;
                totalView = totalBet1;
                break;
            case "特码A_小":
                targetView = loBet2;
                totalView = totalBet2;
                break;
            case "特码A_单":
                targetView = loBet3;
                totalView = totalBet3;
                break;
            case "特码A_双":
                targetView = loBet4;
                totalView = totalBet4;
                break;
            case "特码A_红波":
                targetView = loBet5;
                totalView = totalBet5;
                break;
            case "特码A_蓝波":
                targetView = loBet6;
                totalView = totalBet6;
                break;
            case "特码A_绿波":
                targetView = loBet7;
                totalView = totalBet7;
                break;
            case "特肖_鼠":
            case "特肖_牛":
            case "特肖_虎":
            case "特肖_兔":
            case "特肖_龙":
            case "特肖_蛇":
            case "特肖_马":
            case "特肖_羊":
            case "特肖_猴":
            case "特肖_鸡":
            case "特肖_狗":
            case "特肖_猪":
                targetView = mLobetViewsShengXiao.get(m.getArea());
                totalView = mTotalViewsShengXiao.get(m.getArea());
                break;
        }

        View startView = vPlayer;
        switch (m.getStartViewIndex()) {
            case 0:
                startView = vTop1;
                break;
            case 1:
                startView = vTop2;
                break;
            case 2:
                startView = vTop3;
                break;
            case 3:
                startView = vTop4;
                break;
            case 4:
                startView = vTop5;
                break;
        }


        // The total is parsed as a double and truncated, then raised by the amount: a tag of "150"
        // and a chip of 20 give "170".
        Integer totalViewValue;
        if (totalView.getTag() != null) {
            String anta = totalView.getTag().toString().length() > 0 ? totalView.getTag().toString() : "0";
            double a = Double.valueOf(anta);
            totalViewValue = (int) a;
        } else {
            totalViewValue = 0;
        }

        totalViewValue = totalViewValue + m.getAmount();
        totalView.setText(getCoin(totalViewValue + ""));
        totalView.setTag(totalViewValue + "");
        // Server-broadcast bets (canBeloved false) from the current user update the total but draw
        // no chip; local echoes always draw one and mark it as pending.
        if (!canBeloved) {
            if (!m.getUid().equals(AppConfig.getInstance().getUid())) {
                addChipView(startView, targetView, m, true, 500, false);
            }

        } else {
            addChipView(startView, targetView, m, true, 500, true);
        }
    }

    /**
     * Redraws an existing bet as a chip from loGu with duration 0, so it appears in place; the
     * total is left untouched.
     */
    public void onAddChipToOrderedArea(GameChipBean m, boolean endMusic) {
        if (m == null) {
            return;
        }

        View targetView = loBet1;
        switch (m.getArea()) {
            case "特码A_大":
                targetView = loBet1;
                break;
            case "特码A_小":
                targetView = loBet2;
                break;
            case "特码A_单":
                targetView = loBet3;
                break;
            case "特码A_双":
                targetView = loBet4;
                break;
            case "特码A_红波":
                targetView = loBet5;
                break;
            case "特码A_蓝波":
                targetView = loBet6;
                break;
            case "特码A_绿波":
                targetView = loBet7;
                break;
            case "特肖_鼠":
            case "特肖_牛":
            case "特肖_虎":
            case "特肖_兔":
            case "特肖_龙":
            case "特肖_蛇":
            case "特肖_马":
            case "特肖_羊":
            case "特肖_猴":
            case "特肖_鸡":
            case "特肖_狗":
            case "特肖_猪":
                targetView = mLobetViewsShengXiao.get(m.getArea());
                break;
        }
        addChipView(loGu, targetView, m, endMusic, 0, false);
    }

    /**
     * Tears down in order: pending handler work, the timer, sounds, the "getBetViewInfo" request
     * and any open LotteryBetFragment, then posts BetStatus "1" when hidenWindowNotification is
     * set.
     */
    @Override
    public void onDestroy() {
        mHandler.removeCallbacksAndMessages(null);
        mHandler = null;
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        gamemusic = false;
        if (mSoundPool != null) {
            mSoundPool.autoPause();
            mSoundPool.release();
            mSoundPool = null;
        }
        HttpUtil.cancel("getBetViewInfo");
        FragmentManager mFragmentManager = null;
        if (mContext instanceof LiveAudienceActivity) {
            mFragmentManager = ((LiveAudienceActivity) mContext).getSupportFragmentManager();
        } else if (mContext instanceof LiveAnchorActivity) {
            mFragmentManager = ((LiveAnchorActivity) mContext).getSupportFragmentManager();
        }
        if (mFragmentManager != null) {
            DialogFragment bettingView = (LotteryBetFragment) mFragmentManager.findFragmentByTag("LotteryBetFragment");
            if (bettingView != null) {
                bettingView.dismiss();
            }
        }
        if (hidenWindowNotification) {
            betStatus.setStatus("1");
            EventBus.getDefault().post(betStatus);
        }
        super.onDestroy();
    }

    /**
     * Starts the result animation for this game type. While waysLanguageMap is empty it retries up
     * to four times one second apart, then continues anyway; when the ball view finishes,
     * onStartAward runs one second later.
     */
    public void onOpenAward(final JSONObject obj) {
        if (isOpening) {
            return;
        }
        if (waysLanguageMap.size() < 1 && repeatCount < 4) {
            repeatCount++;
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    onOpenAward(obj);
                }
            }, 1000);
            return;
        }
        repeatCount = 0;
        String gameType = obj.getString("lotteryType");
        // Results for other lottery types are dropped, and isOpening stays false for them.
        if (gameType.equals(getType())) {

            String result = obj.getString("result");
            //开奖结果
            List<String> balls = Arrays.asList(result.split(","));

            vResultShow.setResultDatas(balls, new GameLHCResultView.OnFinishListener() {
                @Override
                public void onFinish() {
                    vResultShow.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            onStartAward(obj);
                        }
                    }, 1000);
                }
            });
            // Both flags are set right after the ball view gets its data, so later bet messages
            // are deferred or dropped until CLOSE clears them.
            isFinance = true;
            isOpening = true;
        }
    }

    /**
     * Static, so the retry count is shared by every instance of this fragment.
     */
    static int repeatCount = 0;

    /**
     * Handles a server bet broadcast: it must match this type and the current issue, then each
     * entry of the parallel "way" and "money" arrays becomes a chip. While the result is opening
     * the same message is queued again every 200 ms.
     */
    public void onLotteryBet(JSONObject obj) {
        /*判断类型*/
        if (isOpening) {
            Message obtain = Message.obtain();
            obtain.obj = obj;
            obtain.what = MESSAGE_WHAT_ONLOTTERYBET;
            if (mHandler != null) {
                mHandler.sendMessageDelayed(obtain, 200);
            }
            return;
        }
        // A new bet means the previous round's payouts are done, so the stored winner messages are
        // dropped.
        if (winUsersArray.size() > 0) {
            winUsersArray.clear();
        }
        String lotteryType = obj.getString("lotteryType");
        String uid = obj.getString("uid");
        // A bettor outside the top five gives -1 here, so the chip starts at vPlayer.
        int startViewIndex = top5IDArray.indexOf(uid);
        try {
            if (!lotteryType.equals(mType)) {
                return;
            }
            String currentIssue = getData().getString("issue");
            String betIssue = obj.getString("issue");
            if (!currentIssue.equals(betIssue)) {
                return;
            }

        } catch (Exception e) {
            return;
        }


        JSONArray way = obj.getJSONArray("way");
        JSONArray money = obj.getJSONArray("money");
        for (int i = 0; i < way.size(); i++) {
            String area = way.getString(i);
            int a = money.getInteger(i);
            GameChipBean currentChip = new GameChipBean();
            currentChip.setUid(uid);
            String zhonghua = null;
            // Each way is matched by substring against the 19 keys in fixed order and the first
            // match wins; a way matching none is skipped.
            if (area.contains("特码A_大")) {
                zhonghua = "特码A_大";
            } else if (area.contains("特码A_小")) {
                zhonghua = "特码A_小";
            } else if (area.contains("特码A_单")) {
                zhonghua = "特码A_单";
            } else if (area.contains("特码A_双")) {
                zhonghua = "特码A_双";
            } else if (area.contains("特码A_红波")) {
                zhonghua = "特码A_红波";
            } else if (area.contains("特码A_蓝波")) {
                zhonghua = "特码A_蓝波";
            } else if (area.contains("特码A_绿波")) {
                zhonghua = "特码A_绿波";
            } else if (area.contains("特肖_鼠")) {
                zhonghua = "特肖_鼠";
            } else if (area.contains("特肖_牛")) {
                zhonghua = "特肖_牛";
            } else if (area.contains("特肖_虎")) {
                zhonghua = "特肖_虎";
            } else if (area.contains("特肖_兔")) {
                zhonghua = "特肖_兔";
            } else if (area.contains("特肖_龙")) {
                zhonghua = "特肖_龙";
            } else if (area.contains("特肖_蛇")) {
                zhonghua = "特肖_蛇";
            } else if (area.contains("特肖_马")) {
                zhonghua = "特肖_马";
            } else if (area.contains("特肖_羊")) {
                zhonghua = "特肖_羊";
            } else if (area.contains("特肖_猴")) {
                zhonghua = "特肖_猴";
            } else if (area.contains("特肖_鸡")) {
                zhonghua = "特肖_鸡";
            } else if (area.contains("特肖_狗")) {
                zhonghua = "特肖_狗";
            } else if (area.contains("特肖_猪")) {
                zhonghua = "特肖_猪";
            }
            if (zhonghua == null) {
                continue;
            }
            currentChip.setArea(zhonghua);

            currentChip.setAmount(a);

            currentChip.setStartViewIndex(startViewIndex);
            if (uid.equals(AppConfig.getInstance().getUid())) {
                setReBetStatus(true);
            }
            addChip(currentChip, false);
        }
    }

    /**
     * Local echo of the user's own tap sent by onBet: it updates the total, draws a pending chip
     * and records it in betsPreOrder. Dropped while the result is opening; during the draw it is
     * queued for one second under MESSAGE_WHAT_ONLOTTERYBET, so onLotteryBet handles it when it
     * returns.
     */
    public void onLotteryBetCach(JSONObject obj) {
        if (isOpening) {
            return;
        }
        if (isFinance) {
            Message obtain = Message.obtain();
            obtain.obj = obj;
            obtain.what = MESSAGE_WHAT_ONLOTTERYBET;
            if (mHandler != null) {
                mHandler.sendMessageDelayed(obtain, 1000);
            }
            return;
        }
        String lotteryType = obj.getString("lotteryType");
        if (!lotteryType.equals(mType)) {
            return;
        }
        String way = obj.getString("way");
        int totalMoney = obj.getIntValue("totalMoney");

        String uid = obj.getString("uid");
        GameChipBean currentChip = new GameChipBean();
        currentChip.setUid(uid);
        String zhonghua = null;
        if (way.contains("特码A_大")) {
            zhonghua = "特码A_大";
        } else if (way.contains("特码A_小")) {
            zhonghua = "特码A_小";
        } else if (way.contains("特码A_单")) {
            zhonghua = "特码A_单";
        } else if (way.contains("特码A_双")) {
            zhonghua = "特码A_双";
        } else if (way.contains("特码A_红波")) {
            zhonghua = "特码A_红波";
        } else if (way.contains("特码A_蓝波")) {
            zhonghua = "特码A_蓝波";
        } else if (way.contains("特码A_绿波")) {
            zhonghua = "特码A_绿波";
        } else if (way.contains("特肖_鼠")) {
            zhonghua = "特肖_鼠";
        } else if (way.contains("特肖_牛")) {
            zhonghua = "特肖_牛";
        } else if (way.contains("特肖_虎")) {
            zhonghua = "特肖_虎";
        } else if (way.contains("特肖_兔")) {
            zhonghua = "特肖_兔";
        } else if (way.contains("特肖_龙")) {
            zhonghua = "特肖_龙";
        } else if (way.contains("特肖_蛇")) {
            zhonghua = "特肖_蛇";
        } else if (way.contains("特肖_马")) {
            zhonghua = "特肖_马";
        } else if (way.contains("特肖_羊")) {
            zhonghua = "特肖_羊";
        } else if (way.contains("特肖_猴")) {
            zhonghua = "特肖_猴";
        } else if (way.contains("特肖_鸡")) {
            zhonghua = "特肖_鸡";
        } else if (way.contains("特肖_狗")) {
            zhonghua = "特肖_狗";
        } else if (way.contains("特肖_猪")) {
            zhonghua = "特肖_猪";
        }
        // no known area matched: keep the raw way string as the area
        if (zhonghua == null) {
            zhonghua = way;
        }
        currentChip.setArea(zhonghua);
        currentChip.setAmount(totalMoney);
        currentChip.setStartViewIndex(-1);
        if (uid.equals(AppConfig.getInstance().getUid())) {
            betsPreOrder.add(currentChip);
            setReBetStatus(false);
        }
        addChip(currentChip, true);
    }

    /**
     * Applies a server time sync by updating the three timing fields without restarting mTimer;
     * the next tick reads the new end time.
     */
    public void onLotterySync(JSONObject obj) {
        JSONObject lotteryInfo = obj.getJSONObject("lotteryInfo");
        if (lotteryInfo == null) {
            return;
        }
        String lotterryType = lotteryInfo.getString("lotteryType");
        if (lotterryType.equals(mType)) {
            betLeftTime = lotteryInfo.getInteger("time");
            mSealingTim = lotteryInfo.getInteger("sealingTim");
            mFinishTime = System.currentTimeMillis() / 1000 + betLeftTime;
        }
    }

    /**
     * Reloads history and top five, then returns every chip on the board to players. With 10 chips
     * and 2 winners, each hand is 10 / 3 = 3, so chips 0-2 go to the first winner, 3-5 to the
     * second and 6-9 to vPlayer. With no winners every chip goes to vPlayer.
     */
    public void onWinnerChips() {
        onLoadHistroy();
        loadTZJLData( 1);
        // Six type values use the one-argument loadKJZLData and all others pass "4" as well.
        if ((getType() != null && (getType().equals("10") | getType().equals("28") | getType().equals("29") | getType().equals("30") | getType().equals("6") | getType().equals("11")))) {
            loadKJZLData( 0);
        } else {
            loadKJZLData( "4", 0);
        }
        loadTop5Users();
        int topUserCount = winUsersArray.size();
        int chipTopHand = chipViews.size() / (topUserCount + 1);
        int topIndex = 0;
        int index = 0;
        for (final View aChip : chipViews) {
            // With fewer chips than winners + 1 the hand size is 0, so this check is true on every
            // chip and each one moves to the next winner in turn.
            if (index == chipTopHand) {
                topIndex++;
                index = 0;
            }

            View startView = vPlayer;
            if (topIndex < topUserCount) {
                JSONObject jsonObject = winUsersArray.get(topIndex);
                String uid = jsonObject.getString("uid");
                // A winner not found in top5IDArray gives -1 and keeps vPlayer as the end point.
                int startViewIndex = top5IDArray.indexOf(uid);
                switch (startViewIndex) {
                    case 0:
                        startView = vTop1;
                        break;
                    case 1:
                        startView = vTop2;
                        break;
                    case 2:
                        startView = vTop3;
                        break;
                    case 3:
                        startView = vTop4;
                        break;
                    case 4:
                        startView = vTop5;
                        break;
                }
            }


            int[] startLocation = new int[2];
            aChip.getLocationOnScreen(startLocation);

            int[] endLocation = new int[2];
            startView.getLocationOnScreen(endLocation);
            float toX = endLocation[0] - startLocation[0];
            float toY = endLocation[1] - startLocation[1];
            int finalIndex = index;
            aChip.animate()
                    .translationXBy(toX)
                    .translationYBy(toY)
                    .setDuration(500)
                    .setInterpolator(new AccelerateInterpolator())
                    .setListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animator) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animator) {
                            // One closing sound per hand, when its last chip lands.
                            if (gamemusic && finalIndex == chipTopHand - 1) {

                                mSoundPool.play(soundID.get(2), 1, 1, 0, 0, 1);
                            }
                            try {
                                if (aChip != null) {
                                    aChip.setVisibility(View.GONE);
                                    // Each chip leaves the layout when it lands; chipViews keeps
                                    // the reference until closeAndReadyToBegain clears it one
                                    // second later.
                                    if ((ViewGroup) aChip.getParent() != null) {
                                        ((ViewGroup) aChip.getParent()).removeView(aChip);
                                    }
                                }
                            } catch (Exception e) {
                            }
                        }

                        @Override
                        public void onAnimationCancel(Animator animator) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animator) {

                        }
                    })
                    .start();
            index++;
        }

        if (mHandler != null) {
            mHandler.sendEmptyMessageDelayed(MESSAGE_WHAT_CLOSEANDREADYTOBEGAIN, 1000);
        }

    }

    /**
     * Keeps profit messages only from users in the current top five, for onWinnerChips to pay
     * chips to their avatars.
     */
    public void onLotteryProfit(JSONObject obj) {
        String touid = obj.getString("uid");
        obj.getString("winWay");
        if (top5IDArray.contains(touid)) {
            winUsersArray.add(obj);
        }
    }

    /**
     * Removes every confirm bubble and confirmed bet; views are copied out first so the array is
     * not changed while it is read.
     */
    public void clearAllConfirm() {
        betOrderList.clear();
        int size = confirmViews.size();
        ArrayList<View> toDelate = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            View view = confirmViews.valueAt(i);
            toDelate.add(view);
        }
        for (View o : toDelate) {
            loContent.removeView(o);
        }
        confirmViews.clear();
    }

    /**
     * Inflated without a parent; addChipView sets its 24 dp layout params before adding it. The
     * label shows the converted amount and the background comes from the chip bean.
     */
    public View makeChipLayout(GameChipBean m) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.layoutchip2, null);
        TextView tvAmount = view.findViewById(R.id.tv_amount);
        tvAmount.setText(getCoin(m.getAmount() + ""));
        view.setBackgroundResource(m.getResId2());
        return view;
    }

    /**
     * Returns the bubble for key, creating and placing it once per id. Near the right edge it is
     * shifted 8 dp left; otherwise it is centred over key. At density 1 with key at x 100 and
     * width 200, toLeft is -(100 - 21) = -79 and leftMargin is 100 + 79 - 8 = 171.
     */
    public View makeConfirmView(View key) {
        View view = confirmViews.get(key.getId());
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.layoutliveconfirm, null);
            confirmViews.put(key.getId(), view);
            int[] locationInWindow = new int[2];
            key.getLocationInWindow(locationInWindow);
            int screenWidthPix = DisplayHelper.getScreenWidthPix(mContext);
            int toLeft;
            if (locationInWindow[0] + DpUtil.dp2px(65) > screenWidthPix) {
                toLeft = DpUtil.dp2px(8);
            } else {
                toLeft = key.getWidth() / 2 - DpUtil.dp2px(21);
                toLeft = -toLeft;
            }
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Placed 110 dp above key's vertical centre, minus loRecorddheight, in window
            // coordinates.
            params.topMargin = locationInWindow[1] + key.getHeight() / 2 - DpUtil.dp2px(110) - loRecorddheight;
            params.leftMargin = locationInWindow[0] - toLeft - DpUtil.dp2px(8);
            view.setLayoutParams(params);
            loContent.addView(view);
        }

        // Only the latest bubble shows its buttons; the previous bubble's pair is hidden before
        // this one's is adopted.
        if (ivConfirmCancel != null) {
            ivConfirmCancel.setVisibility(View.INVISIBLE);
        }
        if (ivConfirmSure != null) {
            ivConfirmSure.setVisibility(View.INVISIBLE);
        }
        ImageView ivCancel = view.findViewById(R.id.ivCancel);
        ImageView ivSure = view.findViewById(R.id.ivSure);
        this.ivConfirmCancel = ivCancel;
        this.ivConfirmSure = ivSure;
        ivCancel.setVisibility(View.VISIBLE);
        ivSure.setVisibility(View.VISIBLE);

        // Listeners are set again on every call, so they stay current for a reused bubble.
        ivCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBetClear();
            }
        });
        ivSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBetPush();
            }
        });
        return view;
    }

    @Override
    public void setWindowAttributes(Window window) {
        window.setWindowAnimations(R.style.bottomToTopAnim);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = DpUtil.dp2px(405);
        params.gravity = Gravity.BOTTOM;
        params.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        window.setAttributes(params);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    @Override
    public int getDialogStyle() {
        return R.style.dialog2;
    }

    /**
     * Discards all pending bets: lowers each area's chip count once per pending chip, empties the
     * pending lists, hides the active buttons and removes pending chip views. Bubbles whose amount
     * drops to zero are removed; bubbles that still hold confirmed bets stay.
     */
    public void onBetClear() {
        for (GameChipBean chip : betsPreOrder) {
            View targetView = loBet1;
            switch (chip.getArea()) {
                case "特码A_大":
                    targetView = loBet1;
                    break;
                case "特码A_小":
                    targetView = loBet2;
                    break;
                case "特码A_单":
                    targetView = loBet3;
                    break;
                case "特码A_双":
                    targetView = loBet4;
                    break;
                case "特码A_红波":
                    targetView = loBet5;
                    break;
                case "特码A_蓝波":
                    targetView = loBet6;
                    break;
                case "特码A_绿波":
                    targetView = loBet7;
                    break;
                case "特肖_鼠":
                case "特肖_牛":
                case "特肖_虎":
                case "特肖_兔":
                case "特肖_龙":
                case "特肖_蛇":
                case "特肖_马":
                case "特肖_羊":
                case "特肖_猴":
                case "特肖_鸡":
                case "特肖_狗":
                case "特肖_猪":
                    targetView = mLobetViewsShengXiao.get(chip.getArea());
                    break;
            }
            try {
                // A null count or unmapped area throws here and that chip's decrement is skipped.
                targetView.setTag((Integer) targetView.getTag() - 1);
            } catch (Exception e) {

            }

        }
        betsPreOrder.clear();

        if (ivConfirmCancel != null) {
            ivConfirmCancel.setVisibility(View.INVISIBLE);
        }
        if (ivConfirmSure != null) {
            ivConfirmSure.setVisibility(View.INVISIBLE);
        }
        ivConfirmCancel = null;
        ivConfirmSure = null;

        betPreOrderList.clear();
        int size = confirmViews.size();
        ArrayList<View> toDelete = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            // Recounts every bubble after betPreOrderList is cleared, so only confirmed amounts
            // remain; a null return means the bubble keeps a nonzero amount.
            View view = setupConfirmView(confirmViews.valueAt(i));
            if (view != null) {
                toDelete.add(view);
            }
        }
        for (View o : toDelete) {
            loContent.removeView(o);
            // Removed after the loop because removing shifts SparseArray positions; the key is
            // found again from the view.
            confirmViews.remove(confirmViews.keyAt(confirmViews.indexOfValue(o)));
        }
        // After a successful push this list is already empty, so confirmed chips stay on the
        // board.
        for (View v : chipViewsPreOrder) {
            loGameRoot.removeView(v);
            chipViews.remove(v);
        }
        chipViewsPreOrder.clear();

    }

    @Override
    public void onMoneyChange(String money) {
        balance = money;
        setCoin(money);
        loadTZJLData( 1);
    }

    /**
     * Stores the raw coin on the user bean and shows it divided by 10: "1234" gives "123.40".
     */
    public void onMoneyChangePB(String money) {
        AppConfig.getInstance().getUserBean().setCoin(money);
        onMoneyChange(String.format(Locale.ENGLISH, "%.2f", Float.parseFloat(money) / 10.0));

    }

    /**
     * Rebet is allowed only when the draw is not running, the caller passes true, there are bets
     * from the last round, no rebet has run this round and no push succeeded for the current
     * issue. Missing data or any exception disables it.
     */
    public void setReBetStatus(boolean isFinish) {
        try {
            JSONObject data = getData();
            if (data != null) {
                String issue = data.getString("issue");
                boolean isReBet = !isFinance && isFinish && !bets.isEmpty() && !betAgain && !issueBet.equals(issue);
                tvReBet.setEnabled(isReBet);
            } else {
                tvReBet.setEnabled(false);
            }
        } catch (Exception ignored) {
            tvReBet.setEnabled(false);
        }
    }

    // returns the view when its total is zero so the caller can remove it, otherwise null
    public View setupConfirmView(View view) {
        TextView tvMoney = view.findViewById(R.id.tvMoney);
        SparseArray<View> flipSpace = confirmViews;
        int id = flipSpace.keyAt(flipSpace.indexOfValue(view));
        ArrayList<LotteryOptionBean> flipBets1 = betPreOrderList.get(id);
        ArrayList<LotteryOptionBean> flipBets2 = betOrderList.get(id);
        int amount = 0;
        if (flipBets1 != null) {
            for (LotteryOptionBean bet : flipBets1) {
                amount += bet.getAmount();
            }
        }
        if (flipBets2 != null) {
            for (LotteryOptionBean bet : flipBets2) {
                amount += bet.getAmount();
            }
        }
        tvMoney.setText(AppConfig.getInstance().exchangeLocalMoney(String.valueOf(amount)));

        if (amount != 0) {
            return null;
        }
        return view;
    }

    /**
     * Replays last round's chips while PLAYING by tapping each chip's betBolder with its amount.
     * bets is cleared first and refilled only by a later successful push. An area outside the 19
     * hands the whole list to onLotteryReBetFromOldVersionDialog and stops, leaving chips already
     * replayed in place.
     */
    @Override
    public void onLotteryRebet(List<GameChipBean> m) {
        if (gameStatus != GAMESTATUS_PLAYING) {
            return;
        }
        betAgain = true;
        bets.clear();
        for (GameChipBean chip : m) {
            View targetView = null;
            switch (chip.getArea()) {
                case "特码A_大":
                    targetView = betBolder1;
                    break;
                case "特码A_小":
                    targetView = betBolder2;
                    break;
                case "特码A_单":
                    targetView = betBolder3;
                    break;
                case "特码A_双":
                    targetView = betBolder4;
                    break;
                case "特码A_红波":
                    targetView = betBolder5;
                    break;
                case "特码A_蓝波":
                    targetView = betBolder6;
                    break;
                case "特码A_绿波":
                    targetView = betBolder7;
                    break;
                case "特肖_鼠":
                case "特肖_牛":
                case "特肖_虎":
                case "特肖_兔":
                case "特肖_龙":
                case "特肖_蛇":
                case "特肖_马":
                case "特肖_羊":
                case "特肖_猴":
                case "特肖_鸡":
                case "特肖_狗":
                case "特肖_猪":
                    targetView = mBetBolderViewsShengXiao.get(chip.getArea());
                    break;
                default:
                    onLotteryReBetFromOldVersionDialog(m);
                    return;

            }
            onBetClick(targetView, chip.getAmount());
        }
    }

    /**
     * Queues one pending bet on the tapped area: checks the balance in display units, clones the
     * area's LotteryOptionBean so each tap has its own amount, appends it to betPreOrderList,
     * updates the bubble and echoes it through onBet. balance must be set, since Float.parseFloat
     * is called on it.
     */
    public void onBetClick(View view, float amount) {
        if (mData == null) {
            return;
        }

        if (Float.parseFloat(balance) < amount) {
            ToastUtils.show(WordUtil.getString(R.string.LobbyLotteryVC_NoBalance));
            return;
        }
        setReBetStatus(true);
        LotteryOptionBean data = null;
        try {
            // The betBolder tag is set in updateDestInfo; an untagged area, or one whose data has
            // not loaded, stops the tap here.
            data = ((LotteryOptionBean) view.getTag()) != null ? ((LotteryOptionBean) view.getTag()).clone() : null;
        } catch (CloneNotSupportedException e) {
        }
        if (data == null) {
            return;
        }

        ArrayList<LotteryOptionBean> betDatas = betPreOrderList.get(view.getId());
        if (betDatas == null) {
            betDatas = new ArrayList<>();
        }
        betDatas.add(data);
        betPreOrderList.put(view.getId(), betDatas);

        // Set after the list add; the list holds the same object, so it sees this amount.
        data.setAmount((int) amount);

        View confirmView = makeConfirmView(view);
        setupConfirmView(confirmView);

        onBet(data, amount);
    }

    /**
     * Builds a local bet message in the same form onLotteryBetCach reads: "way" holds JSON array
     * text with the option title, such as ["特码A_大"], which its substring matching finds.
     * current_betmoney is saved so the next getChipList puts this amount first.
     */
    public void onBet(LotteryOptionBean data, float amount) {
        JSONArray way = new JSONArray();
        JSONArray user_money = new JSONArray();
        if (mWay != null && (mWay.contains("连肖") || mWay.contains("连尾") || mWay.contains("不中") || mWay.contains("特码连肖") || mWay.contains("连码"))) {
            way.add(amount);
        }
        if (mWay != null && !mWay.contains("连肖") && !mWay.contains("连尾") && !mWay.contains("不中") && !mWay.contains("特码连肖") && !mWay.contains("连码")) {
            way.add(amount);
        }
        user_money.add(String.format(Locale.ENGLISH, "%s", data.getTitle()));
        SpUtil.getInstance().setIntValue("current_betmoney", (int) amount);

        JSONObject obj = new JSONObject();
        obj.put("way", user_money.toString());
        obj.put("totalMoney", amount);
        obj.put("lotteryType", getType());
        obj.put("uid", AppConfig.getInstance().getUid());

        onLotteryBetCach(obj);
    }

    /**
     * True while a push request is in flight; onBetPush returns at once until the callback clears
     * it.
     */
    private boolean isCallback = false;

    /**
     * Sends all pending bets as one request after summing amounts by title, then on success moves
     * them to confirmed state and updates the balance; on failure or error they are discarded with
     * onBetClear.
     */
    public void onBetPush() {
        if (isCallback) {
            return;
        }
        final List<LotteryOptionBean> betList = new ArrayList<>();
        for (int index = 0; index < betPreOrderList.size(); index++) {
            betList.addAll(betPreOrderList.valueAt(index));
        }
        if (betList.size() == 0) {
            ToastUtils.show(WordUtil.getString(R.string.LobbyBet_selecte_Warning));
            return;
        }

        // The stored coin divided by 10 puts it in the same units as the bet amounts for the
        // balance check.
        double coin = 0;
        if (AppConfig.getInstance().getUserBean() != null) {
            coin = Float.parseFloat(AppConfig.getInstance().getUserBean().getCoin()) / 10.0;
        }

        JSONArray user_money = new JSONArray();
        JSONArray way = new JSONArray();
        Map<String, Float> moneyMap = new HashMap<>();
        float totalMonay = 0;
        // Taps on the same title merge: 10 and 10 on one title and 100 on another give a map of 20
        // and 100 and a total of 120.
        for (LotteryOptionBean bet : betList) {
            totalMonay += bet.getAmount();
            Float amount = (float) (bet.getAmount() + 0.0);
            String title = bet.getTitle();
            Float tempAmount = moneyMap.get(title);
            if (tempAmount != null) {
                moneyMap.put(title, amount + tempAmount);
            } else {
                moneyMap.put(title, amount);
            }
        }

        // Both arrays come from one pass over keySet, so amounts and titles stay paired by
        // position.
        for (String key : moneyMap.keySet()) {
            Float v = moneyMap.get(key);
            user_money.add(v);
            way.add(String.format(Locale.ENGLISH, "%s", key));
        }
        if (coin < totalMonay) {
            ToastUtils.show(WordUtil.getString(R.string.LobbyLotteryVC_NoBalance));
            return;
        }

        final String currentLiveUid = mContext instanceof LiveAudienceActivity ? ((LiveAudienceActivity) mContext).getLiveUid() : (mContext instanceof LiveAnchorActivity ? ((LiveAnchorActivity) mContext).getLiveUid() : "0");
        String type, issue;
        // Inside LotteryActivity the activity supplies type and issue; elsewhere they come from
        // this fragment and mData.
        if (mContext instanceof LotteryActivity) {
            type = ((LotteryActivity) mContext).getLotteryType();
            issue = ((LotteryActivity) mContext).getLotteryIssue();
        } else {
            type = getType();
            issue = getData().getString("issue");
        }
        isCallback = true;
        final String finalIssue = issue;
        HttpUtil.Betting(type, user_money.toString(), way.toString(), System.currentTimeMillis() / 1000, issue, mWay, currentLiveUid, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                isCallback = false;
                if (code == 0) {
                    // Pending entries are promoted to confirmed before onBetClear runs, and
                    // chipViewsPreOrder is emptied first, so the clear keeps the chips and bubbles
                    // and only drops pending state.
                    bets.addAll(betsPreOrder);
                    betsPreOrder.clear();
                    int betCount = betPreOrderList.size();
                    for (int i = 0; i < betCount; i++) {
                        int first = betPreOrderList.keyAt(i);
                        ArrayList<LotteryOptionBean> betDatas = betOrderList.get(first);
                        if (betDatas == null) {
                            betDatas = new ArrayList<>();
                        }
                        betDatas.addAll(betPreOrderList.get(first));
                        betOrderList.put(first, betDatas);
                    }
                    chipViewsPreOrder.clear();
                    onBetClear();

                    betList.clear();

                    // Recording the issue disables rebet for the rest of this round.
                    issueBet = finalIssue;
                    ToastUtils.show(WordUtil.getString(R.string.BetSuccessAlert));
                    JSONObject obj = JSON.parseObject(info[0]);
                    String left_coin = obj.getString("left_coin");
                    float coin = Float.parseFloat(left_coin);
                    // A returned balance above the stored coin, when nonzero, leaves the stored
                    // and shown balance unchanged.
                    if (coin > Float.parseFloat(AppConfig.getInstance().getUserBean().getCoin()) && coin != 0) {
                        return;
                    }
                    AppConfig.getInstance().getUserBean().setCoin(left_coin);
                    String real = String.format(Locale.ENGLISH, "%.2f", Float.parseFloat(left_coin) / 10.0);
                    if (mContext instanceof LotteryActivity) {
                        ((LotteryActivity) mContext).setMoney(real);
                    } else {
                        onMoneyChange(real);
                    }
                } else {
                    ToastUtils.show(msg);
                    onBetClear();
                }
            }

            @Override
            public void onError(Response<JsonBean> response) {
                super.onError(response);
                isCallback = false;
                response.message();
                onBetClear();
            }
        });
    }

    public void showAmountDialog() {
        NewBetDialog.showDialog(new NewBetDialog.ClickCallback() {
            @Override
            public void onConfirm(int amount) {
                modifyLastChip(amount);
            }

            @Override
            public void onCancel() {

            }
        }, getChildFragmentManager());

    }

    /**
     * Persists the new editable amount as "amount" so getChipList restores it, and changes the
     * chip at editAmoutPos in place.
     */
    private void modifyLastChip(int amount) {
        SpUtil.getInstance().setIntValue("amount", amount);
        ((ChipBean) chipAdapter.getData().get(editAmoutPos)).setAmount(amount);
        chipAdapter.notifyDataSetChanged();
    }

    /**
     * Builds the small result row: each of the first seven comma-separated numbers goes into a
     * TextView tagged "tvBall0" to "tvBall6", with a green, blue or red circle from the lists
     * below. A number in none of the lists gets background 0, and a result with fewer than seven
     * numbers throws.
     */
    public BaseQuickAdapter getLastOpenResultListAdapter(int itemLayout) {
        BaseQuickAdapter baseQuickAdapter = new BaseQuickAdapter<LotteryResBean, BaseViewHolder>(itemLayout) {

            @Override
            protected void convert(BaseViewHolder holder, LotteryResBean bean) {
                String result = bean.getOpen_result();
                String[] balls = result.split(",");
                for (int i = 0; i < 7; i++) {
                    int ballResId = 0;
                    // Colour lists are rebuilt for every ball; each number from 1 to 49 appears in
                    // at most one of them.
                    String green = "5-6-11-16-17-21-22-27-28-32-33-38-39-43-44-49";
                    String[] green_array_str = green.split("-");
                    String blue = "3-4-9-10-14-15-20-25-26-31-36-37-41-42-47-48";
                    String[] blue_array_str = blue.split("-");
                    String red = "1-2-7-8-12-13-18-19-23-24-29-30-34-35-40-45-46";
                    String[] red_array_str = red.split("-");
                    if (Arrays.asList(green_array_str).contains(balls[i])) {
                        ballResId = R.mipmap.circle_green;
                        WordUtil.getString(R.string.green);
                    } else if (Arrays.asList(blue_array_str).contains(balls[i])) {
                        ballResId = R.mipmap.circle_blue;
                        WordUtil.getString(R.string.blue);
                    } else if (Arrays.asList(red_array_str).contains(balls[i])) {
                        ballResId = R.mipmap.circle_red;
                        WordUtil.getString(R.string.red);
                    }

                    TextView kjTvBall = (TextView) holder.itemView.findViewWithTag("tvBall" + i);
                    kjTvBall.setText(balls[i]);
                    kjTvBall.setBackgroundResource(ballResId);
                }
            }
        };


        return baseQuickAdapter;
    }

    /**
     * Builds the large result card: the same seven balls plus details of the seventh ball, index
     * 6. Ball "30" shows 30, big (over 24) on red, even on red and the red colour; ball "25" shows
     * big on red, single on green and blue.
     */
    public BaseQuickAdapter getLastOpenResultListAdapterBig(int itemLayout) {
        BaseQuickAdapter baseQuickAdapter = new BaseQuickAdapter<LotteryResBean, BaseViewHolder>(itemLayout) {

            @Override
            protected void convert(BaseViewHolder holder, LotteryResBean bean) {
                String result = bean.getOpen_result();
                String[] balls = result.split(",");
                // Overwritten on every ball, so the colour shown belongs to the seventh ball, or
                // to the last earlier ball that matched a list.
                String color = "";
                int colorId = R.drawable.kj_red;
                for (int i = 0; i < 7; i++) {
                    int ballResId = 0;
                    String green = "5-6-11-16-17-21-22-27-28-32-33-38-39-43-44-49";
                    String[] green_array_str = green.split("-");
                    String blue = "3-4-9-10-14-15-20-25-26-31-36-37-41-42-47-48";
                    String[] blue_array_str = blue.split("-");
                    String red = "1-2-7-8-12-13-18-19-23-24-29-30-34-35-40-45-46";
                    String[] red_array_str = red.split("-");
                    if (Arrays.asList(green_array_str).contains(balls[i])) {
                        ballResId = R.mipmap.circle_green;
                        color = WordUtil.getString(R.string.green);
                        colorId = R.drawable.kj_green;
                    } else if (Arrays.asList(blue_array_str).contains(balls[i])) {
                        ballResId = R.mipmap.circle_blue;
                        color = WordUtil.getString(R.string.blue);
                        colorId = R.drawable.kj_blue;
                    } else if (Arrays.asList(red_array_str).contains(balls[i])) {
                        ballResId = R.mipmap.circle_red;
                        color = WordUtil.getString(R.string.red);
                        colorId = R.drawable.kj_red;
                    }

                    TextView kjTvBall = (TextView) holder.itemView.findViewWithTag("tvBall" + i);
                    kjTvBall.setText(balls[i]);
                    kjTvBall.setBackgroundResource(ballResId);
                }
                String tempB = balls[6];
                int baQixiao = Integer.parseInt(tempB);
                holder.setText(R.id.tvTxt1, baQixiao + "");
                holder.setText(R.id.tvTxt2, WordUtil.getString(baQixiao > 24 ? R.string.betbig : R.string.betsamll) + "");
                holder.setText(R.id.tvTxt3, WordUtil.getString(baQixiao % 2 == 0 ? R.string.betdouble : R.string.betsingle) + "");

                int bigcolorId = baQixiao > 24 ? R.drawable.kj_red : R.drawable.kj_green;
                holder.setBackgroundRes(R.id.tvTxt2, bigcolorId);

                holder.setBackgroundRes(R.id.tvTxt3, baQixiao % 2 == 0 ? R.drawable.kj_red : R.drawable.kj_green);

                holder.setText(R.id.tvTxt4, color);
                holder.setBackgroundRes(R.id.tvTxt4, colorId);
                // Takes the seventh field of spare_2 after removing brackets and quotes:
                // [1,2,3,4,5,6,"x"] shows x. spare_2 needs at least seven comma-separated fields.
                String replace = bean.getSpare_2().replaceAll("\\[", "").replaceAll("\\]", "");
                String[] splie = replace.split(",");
                String three = splie[6].replaceAll("\"", "");
                holder.setText(R.id.tvTxt5, three);
            }
        };


        return baseQuickAdapter;
    }
}
