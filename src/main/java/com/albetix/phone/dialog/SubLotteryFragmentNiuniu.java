/*
 * Runs one betting round of a two-sided card game inside a bottom dialog. It loads the round's
 * areas, odds, totals and timing from the server, lets the user stack chips on six areas, and
 * animates chips, dealt cards and payouts. A one-second CountDownTimer compares wall-clock time
 * with mFinishTime and mSealingTim and moves gameStatus from open betting to drawing. onOpenAward
 * then moves it to drawn, and a chain of delayed Handler messages sweeps losing chips, pays
 * winners, resets the table and runs a four-second countdown back to betting. Local bets stay in
 * betPreOrderList, betsPreOrder and chipViewsPreOrder until the confirm button sends them through
 * onBetPush; on success they move into betOrderList and bets, and the rebet button replays bets.
 * Server pushes arrive through onLotteryBet, onLotteryProfit, onLotterySync and onOpenAward, and
 * most of them are filtered by lottery type.
 */
package com.albetix.phone.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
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

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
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
import com.albetix.phone.custom.WeakRefHandler;
import com.albetix.phone.glide.ImgLoader;
import com.albetix.phone.http.HttpCallback;
import com.albetix.phone.http.HttpUtil;
import com.albetix.phone.http.JsonBean;
import com.albetix.phone.utils.CommonUtil;
import com.albetix.phone.utils.DisplayHelper;
import com.albetix.phone.utils.DpUtil;
import com.albetix.phone.utils.ScreenDimenUtil;
import com.albetix.phone.utils.SpUtil;
import com.albetix.phone.utils.TimeUtil;
import com.albetix.phone.utils.WordUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts as the click listener for the six betting frames and the two chip paging arrows; the other
 * ids handled in onClick open live-room windows or dismiss the dialog.
 */
public class SubLotteryFragmentNiuniu extends BaseSubLotteryFragment implements View.OnClickListener {
    /**
     * Parent layout for the confirm popups that makeConfirmView adds above each betting frame and
     * that onBetClear and clearAllConfirm remove again.
     */
    public RelativeLayout loContent;
    /**
     * loStartGameTips is shown while betting is open, loToStartGameTips carries the four-second
     * countdown of the close state, and loResultTips is hidden when that countdown starts.
     */
    private View loStartGameTips, loResultTips, loToStartGameTips;
    /**
     * Chip landing areas. Each tag holds an Integer count of chips that have finished flying in;
     * it caps an area at 30 chips and lets payout skip empty areas, and closeAndReadyToBegain
     * resets it to 0.
     */
    private View loBet1, loBet2, loBet3, loBet4, loBet5, loBet6;// 下注
    /**
     * tvStartGameCountDown shows the whole seconds left until mFinishTime and never goes below 0;
     * tvToStartGameCountDown shows the 4-to-0 count before the next round.
     */
    private TextView tvToStartGameCountDown, tvStartGameCountDown;// 开始游戏倒计时
    /**
     * Sure and cancel buttons of the confirm popup touched last; makeConfirmView hides the
     * previous pair before taking the new one, and onBetClear sets both to null.
     */
    public ImageView ivConfirmSure;
    public ImageView ivConfirmCancel;
    /**
     * Last successful bet view response, holding issue, name, time, sealingTim, ways and
     * left_coin. It stays null until the first load, and onBetClick ignores taps while it is null.
     */
    private JSONObject mData;
    /**
     * The single active per-second ticker; showView cancels the previous one before starting
     * another, and onDestroy cancels it.
     */
    private CountDownTimer mTimer;
    private String mType;
    private String mLiveUid;
    /**
     * Epoch second at which the round's time runs out, set as the current second plus the server's
     * time; onLotterySync can move it while the timer is running.
     */
    private long mFinishTime;
    /**
     * Each tag holds the area's running total of all players' bets. It is a String from the server
     * or the reset value "0", or an Integer once onChipStart has added a chip; String.valueOf
     * reads both forms.
     */
    private TextView totalBet1, totalBet2, totalBet3, totalBet4, totalBet5, totalBet6;
    private TextView mineBet1, mineBet2, mineBet3, mineBet4, mineBet5, mineBet6;
    private TextView betTitle1, betTitle2, betTitle3, betTitle4, betTitle5, betTitle6;
    /**
     * Payout multipliers, shown as X followed by the option's value.
     */
    private TextView betRate1, betRate2, betRate3, betRate4, betRate5, betRate6;
    public ImageView ivLeftChip, ivRightChip;// 筹码列表左右翻页
    /**
     * Shows the balance after conversion by setCoin.
     */
    private TextView mMoneyView;
    /**
     * Rebet button, enabled only when setReBetStatus allows it.
     */
    private TextView tvReBet;
    private ImageView vMusic;
    private RecyclerView recyclerViewChip;
    private GameChipAdapter chipAdapter;
    /**
     * Position of the user-editable chip in the chip list. getChipList sets it to the last index
     * when the persisted custom amount differs from the remembered chip, and to 0 otherwise.
     */
    private int editAmoutPos = 0;
    /**
     * True while a Betting request is in flight, so onBetPush ignores further confirm taps until
     * onSuccess or onError clears it.
     */
    private boolean isCallback = false;

    /**
     * Avatars of the top five bettors; vTop1 to vTop5 match indexes 0 to 4 of top5IDArray.
     */
    private CircleImageView vTop1, vTop2, vTop3, vTop4, vTop5;// 头像
    /**
     * Tappable betting frames. Each tag holds the area's LotteryOptionBean, set by updateDestInfo
     * and cloned for every bet, and their ids key betPreOrderList, betOrderList and confirmViews.
     */
    private LinearLayout betBolder1, betBolder2, betBolder3, betBolder4, betBolder5, betBolder6;// 下注

    private View betTopBolder1, betTopBolder2;
    /**
     * Seconds of betting left according to the latest server data; it sets the CountDownTimer
     * length and mFinishTime.
     */
    private int betLeftTime;
    /**
     * Display balance: the raw coin divided by 10 and formatted to two decimals, so left_coin 1234
     * gives "123.40". onBetClick parses it to check a chip amount.
     */
    private String balance;
    private TextView tvResultTipsArea;
    /**
     * Overlay layout that holds flying chips and dealt cards. Both are placed with margins copied
     * from their start view and then moved by translation.
     */
    private RelativeLayout loGameRoot;
    /**
     * Spot that losing chips fly to and that restored chips start from.
     */
    private View loGu;
    /**
     * True from the start of drawing until the close countdown reaches 0. It stops the five-second
     * trigger from firing again, defers self bets in onLotteryBetCach and keeps rebet disabled.
     */
    private boolean isFinance;

    /**
     * Start point for chips of bettors who are not in the top five, and end point for chips that
     * are not paid to a listed winner.
     */
    private View vPlayer;// 使用哪个头像飞筹码
    private ArrayList<String> mLastResultList = new ArrayList<>();
    /**
     * Uids of the top five bettors in avatar order. indexOf gives 0 to 4 for vTop1 to vTop5, or
     * -1, which falls back to vPlayer.
     */
    private ArrayList<String> top5IDArray = new ArrayList<>();
    /**
     * Profit pushes for top-five users received after the latest bet push. onWinnerChips gives
     * each of them an equal share of the chips, and onLotteryBet clears the list.
     */
    private ArrayList<JSONObject> winUsersArray = new ArrayList<>();
    /**
     * The same five avatar views as vTop1 to vTop5, in index order, so loadTop5Users can fill them
     * by position.
     */
    private ArrayList<CircleImageView> topImgViews = new ArrayList<>();
    /**
     * Every chip view on the table, in the order added. A chip's tag is its area title until a
     * losing sweep retags it "loGu".
     */
    ArrayList<View> chipViews = new ArrayList<>();
    /**
     * Message codes for mHandler; each is handled in mCallback, and together they chain the award
     * sequence with fixed delays.
     */
    private final int MESSAGE_WHAT_ONLOTTERYBET = 2;
    private final int MESSAGE_WHAT_CLOSEANDREADYTOBEGAIN = 3;
    private final int MESSAGE_WHAT_ONWINNERCHIPSTOWINAREA = 4;
    private final int MESSAGE_WHAT_ONWINNERCHIPS = 5;
    private final int MESSAGE_WHAT_REMOVEPAI = 6;
    private final int MESSAGE_WHAT_ONLOSERCLEARCHIPS = 7;
    private final int MESSAGE_WHAT_SHOWNIU = 8;
    /**
     * Seconds before mFinishTime at which betting closes and drawing begins.
     */
    private int mSealingTim;
    /**
     * Sound switch persisted under "gamemusic". onDestroy forces it to false so that animation
     * callbacks which check it do not play on the released pool.
     */
    private boolean gamemusic = true;
    /**
     * Created in initMusic, then released and set to null in onDestroy.
     */
    private SoundPool mSoundPool = null;
    /**
     * Keys 1 to 5 hold the sample ids of the five raw sounds, in the order initMusic loads them.
     */
    private HashMap<Integer, Integer> soundID = new HashMap();
    // 0--未玩,2--游戏开始,3--游戏结束,4--延时恢复0状态(用来重新开始)
    private final int GAMESTATUS_PLAYING = 0;// 未玩
    private final int GAMESTATUS_DRAWING = 2;// 游戏开始
    private final int GAMESTATUS_DRAWED = 3;// 游戏结束
    private final int GAMESTATUS_CLOSE = 4;// 延时恢复0状态(用来重新开始)
    /**
     * Always changed through setGameStatus, which ignores a repeated value. Bets and rebets are
     * accepted only in GAMESTATUS_PLAYING, the state in which betting is open.
     */
    private volatile int gameStatus = GAMESTATUS_PLAYING;// 游戏当前状态 0:未玩
    /**
     * Chips of the last confirmed submission, replayed by the rebet button. onBetPush adds to it
     * on success, and the first manual bet of a new round empties it.
     */
    private ArrayList<GameChipBean> bets = new ArrayList<>();// 再次投注列表
    /**
     * Set once a rebet replay starts. Manual bets later in that round then keep the rebet list,
     * and rebet stays disabled.
     */
    private boolean betAgain = false;// 再次投注
    /**
     * Guards the one-time clearing of bets per round; both flags are reset when the round reaches
     * GAMESTATUS_DRAWED.
     */
    private boolean betClear = false;// 是否清除筹码
    /**
     * Award "niu" object, read for the blue_niu and red_niu labels.
     */
    JSONObject resultNiu;
    /**
     * Award "winWays" array; MESSAGE_WHAT_SHOWNIU checks it for the blue-side win.
     */
    JSONArray winways;
    /**
     * Blue-side card names from the award result; they become card faces at the even positions of
     * licensingList.
     */
    public ArrayList<String> paiResultListBlue = new ArrayList<>();
    /**
     * Red-side card names; they become card faces at the odd positions.
     */
    public ArrayList<String> paiResultListRed = new ArrayList<>();
    /**
     * Maps each option title to its "st" text. updateDestInfo fills it, and a non-empty map is
     * taken as the sign that area data has loaded.
     */
    private HashMap<String, String> waysLanguageMap = new HashMap<String, String>();
    /**
     * Card views on the table. onLicensing adds ten in order, and onLicensingOpen uses the even
     * indexes for blue and the odd ones for red.
     */
    private ArrayList<ImageView> licensingList = new ArrayList();
    /**
     * Issue of the last successful submission; rebet stays disabled while it equals the current
     * issue.
     */
    public String issueBet = "";
    int shaiziMusic;

    @Override
    public int getLayoutId() {
        return R.layout.dialog_sub_lotteryniuniu;
    }

    @Override
    public int getDialogStyle() {
        return R.style.dialog2;
    }

    /**
     * The window is full width, 405dp high and pinned to the bottom. FLAG_NOT_TOUCH_MODAL lets
     * touches outside the window reach the window behind, and the soft keyboard stays hidden.
     */
    @Override
    public void setWindowAttributes(Window window) {
        window.setWindowAnimations(R.style.bottomToTopAnim);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = DpUtil.dp2px(405);
        params.gravity = Gravity.BOTTOM;
        params.flags = params.flags | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        window.setAttributes(params);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    @Override
    public boolean canCancel() {
        return false;
    }

    /**
     * Binds every view, restores the chip selection and the sound setting, then starts the first
     * data load and the top-five load. setTypeAndLiveID must already have run, because both
     * requests use mType and mLiveUid.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Raised to 1500 while this game is open and set back to 0 in onDestroy.
        LiveActivity.LotteryAwardDelayTime = 1500;
        // Announces a BetStatus of "0" on the EventBus as the dialog opens.
        betStatus = new BetStatus();
        betStatus.setStatus("0");
        EventBus.getDefault().post(betStatus);
        loContent = mRootView.findViewById(R.id.loContent);
        loStartGameTips = mRootView.findViewById(R.id.loStartGameTips);
        loResultTips = mRootView.findViewById(R.id.loResultTips);
        loToStartGameTips = mRootView.findViewById(R.id.loToStartGameTips);
        tvToStartGameCountDown = mRootView.findViewById(R.id.tvToStartGameCountDown);
        tvResultTipsArea = mRootView.findViewById(R.id.tvResultTipsArea);
        tvStartGameCountDown = mRootView.findViewById(R.id.tvStartGameCountDown);
        tvReBet = mRootView.findViewById(R.id.tvReBet);
        // Passes a copy because onLotteryRebet clears bets before it iterates; passing the live
        // list would make it iterate an emptied list and replay nothing.
        tvReBet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onLotteryRebet((List<GameChipBean>) bets.clone());
            }
        });
        loBet1 = mRootView.findViewById(R.id.loBet1);
        loBet2 = mRootView.findViewById(R.id.loBet2);
        loBet3 = mRootView.findViewById(R.id.loBet3);
        loBet4 = mRootView.findViewById(R.id.loBet4);
        loBet5 = mRootView.findViewById(R.id.loBet5);
        loBet6 = mRootView.findViewById(R.id.loBet6);
        totalBet1 = mRootView.findViewById(R.id.totalBet1);
        totalBet2 = mRootView.findViewById(R.id.totalBet2);
        totalBet3 = mRootView.findViewById(R.id.totalBet3);
        totalBet4 = mRootView.findViewById(R.id.totalBet4);
        totalBet5 = mRootView.findViewById(R.id.totalBet5);
        totalBet6 = mRootView.findViewById(R.id.totalBet6);
        mineBet1 = mRootView.findViewById(R.id.mineBet1);
        mineBet2 = mRootView.findViewById(R.id.mineBet2);
        mineBet3 = mRootView.findViewById(R.id.mineBet3);
        mineBet4 = mRootView.findViewById(R.id.mineBet4);
        mineBet5 = mRootView.findViewById(R.id.mineBet5);
        mineBet6 = mRootView.findViewById(R.id.mineBet6);
        betTitle1 = mRootView.findViewById(R.id.betTitle1);
        betTitle2 = mRootView.findViewById(R.id.betTitle2);
        betTitle3 = mRootView.findViewById(R.id.betTitle3);
        betTitle4 = mRootView.findViewById(R.id.betTitle4);
        betTitle5 = mRootView.findViewById(R.id.betTitle5);
        betTitle6 = mRootView.findViewById(R.id.betTitle6);
        betRate1 = mRootView.findViewById(R.id.betRate1);
        betRate2 = mRootView.findViewById(R.id.betRate2);
        betRate3 = mRootView.findViewById(R.id.betRate3);
        betRate4 = mRootView.findViewById(R.id.betRate4);
        betRate5 = mRootView.findViewById(R.id.betRate5);
        betRate6 = mRootView.findViewById(R.id.betRate6);
        vTop1 = mRootView.findViewById(R.id.vTop1);
        vTop2 = mRootView.findViewById(R.id.vTop2);
        vTop3 = mRootView.findViewById(R.id.vTop3);
        vTop4 = mRootView.findViewById(R.id.vTop4);
        vTop5 = mRootView.findViewById(R.id.vTop5);
        // Filled in the same order as top5IDArray, so avatar i matches uid i.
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
        betTopBolder1 = mRootView.findViewById(R.id.betTopBolder1);
        betTopBolder2 = mRootView.findViewById(R.id.betTopBolder2);
        // All six frames share onClick, which turns a tap into a bet of the selected chip.
        betBolder1.setOnClickListener(this);
        betBolder2.setOnClickListener(this);
        betBolder3.setOnClickListener(this);
        betBolder4.setOnClickListener(this);
        betBolder5.setOnClickListener(this);
        betBolder6.setOnClickListener(this);
        ivLeftChip = mRootView.findViewById(R.id.ivLeftChip);
        ivRightChip = mRootView.findViewById(R.id.ivRightChip);
        // The arrows scroll the chip list one item beyond the first or last visible item.
        ivLeftChip.setOnClickListener(this);
        ivRightChip.setOnClickListener(this);
        // Sounds are loaded before the switch is read; loading does not depend on the switch, only
        // playback does.
        initMusic();
        gamemusic = SpUtil.getInstance().getBooleanValue("gamemusic", true);
        vMusic = mRootView.findViewById(R.id.vMusic);
        vMusic.setImageResource(gamemusic ? R.mipmap.yfks_icon_xxkq : R.mipmap.yfks_icon_xxgb);
        vMusic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flips and persists the switch. Every play call checks it, so the change takes
                // effect on the next sound.
                gamemusic = !gamemusic;
                SpUtil.getInstance().setBooleanValue("gamemusic", gamemusic);
                vMusic.setImageResource(gamemusic ? R.mipmap.yfks_icon_xxkq : R.mipmap.yfks_icon_xxgb);
            }
        });
        mRootView.findViewById(R.id.money).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the balance opens the charge screen.
                ChargeActivity.forward(mContext);
            }
        });
        vPlayer = mRootView.findViewById(R.id.vPlayer);
        loGameRoot = mRootView.findViewById(R.id.loGameRoot);
        loGu = mRootView.findViewById(R.id.loGu);
        mMoneyView = mRootView.findViewById(R.id.money);
        recyclerViewChip = mRootView.findViewById(R.id.recyclerViewChip);
        recyclerViewChip = mRootView.findViewById(R.id.recyclerViewChip);
        recyclerViewChip.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        // getChipList runs as the constructor argument before setEditAmoutPos, so editAmoutPos
        // already points at the custom chip when the adapter receives it.
        chipAdapter = new GameChipAdapter(0, getChipList());
        chipAdapter.setEditAmoutPos(editAmoutPos);
        recyclerViewChip.setAdapter(chipAdapter);
        chipAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The first tap on the custom chip only selects it; a second tap while it is
                // selected opens the amount dialog.
                if (position == editAmoutPos && chipAdapter.getCurrentPos() == editAmoutPos) {
                    showAmountDialog();
                }
                chipAdapter.setCurrentPos(position);
                // Persists the selected chip position.
                SpUtil.getInstance().setIntValue("current_position", position);
            }
        });
        // Opens the result history list.
        mRootView.findViewById(R.id.loShow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HistoryBet();
            }
        });
        // Timing starts at 0 and is filled by showView once the first response arrives.
        mSealingTim = 0;
        // Passing true makes showView rebuild the areas and restore the chips and own bets from
        // the response.
        loadData(true);
        loadTop5Users();

    }

    /**
     * Uses a SoundPool with up to 5 simultaneous streams; any failure while creating it or loading
     * a sound is ignored.
     */
    private void initMusic() {
        try {
            mSoundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 5);
            soundID.put(1, mSoundPool.load(mContext, R.raw.game_addchip, 1));
            soundID.put(2, mSoundPool.load(mContext, R.raw.game_closechip, 1));
            soundID.put(3, mSoundPool.load(mContext, R.raw.baijiale_fapai, 1));
            soundID.put(4, mSoundPool.load(mContext, R.raw.baijiale_fanpai, 1));
            soundID.put(5, mSoundPool.load(mContext, R.raw.game_opening, 1));
        } catch (Exception e) {
        }
    }

    /**
     * Requests the bet view info for mType and mLiveUid. On code 0 the first string is parsed into
     * mData and shown; otherwise the server message appears as a toast.
     */
    public void loadData(boolean isFirst) {
        HttpUtil.getBetViewInfo(getType(), mLiveUid, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    mData = JSON.parseObject(info[0]);
                    showView(isFirst);
                } else {
                    ToastUtils.show(msg);
                    FragmentManager manager = null;
                    if (mContext instanceof LiveAudienceActivity) {
                        manager = ((LiveAudienceActivity) mContext).getSupportFragmentManager();
                    } else if (mContext instanceof LiveAnchorActivity) {
                        manager = ((LiveAnchorActivity) mContext).getSupportFragmentManager();

                    }
                    if (manager != null) {
                        try {
                            getActivity();
                        } catch (Exception ex) {

                        }
                    }
                }
            }
        });
        // For later rounds the two history lists refresh right away, without waiting for the
        // response above.
        if (!isFirst) {
            loadTZJLData(1);
            loadKJZLData(0);
        }

    }

    /**
     * Fetches the same info only to refresh balance, leaving the areas and the timer alone.
     * onOpenAward calls it so that the close state can show the balance after the round.
     */
    private void loadBalanceData() {
        HttpUtil.getBetViewInfo(getType(), mLiveUid, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    JSONObject obj = JSON.parseObject(info[0]);
                    double coin = obj.getFloat("left_coin");
                    // Stored as the coin divided by 10 with two decimals, so 250 becomes "25.00".
                    balance = String.format(Locale.ENGLISH, "%.2f", coin / 10);
                }
            }
        });
    }

    /**
     * Applies mData. It optionally rebuilds the areas, then restarts the countdown from the
     * server's time and sealingTim, restores face-down cards if none are on the table, and updates
     * the balance. Any exception, such as one from a missing key, abandons the remaining steps
     * silently.
     */
    @SuppressLint("DefaultLocale")
    private void showView(boolean UpdateCaoZhuo) {
        if (UpdateCaoZhuo) {
            updateDestInfo();
        }
        try {
            float amount = SpUtil.getInstance().getIntValue("current_amount", 2);
            int resId = SpUtil.getInstance().getIntValue("current_resid", R.mipmap.ic_chip_1);
            mWay = parseKey(mData, "name");
            mSealingTim = mData.getInteger("sealingTim");
            betLeftTime = mData.getInteger("time");
            // Anchoring to the wall clock lets each tick recompute the time left from mFinishTime,
            // so onLotterySync can correct it without restarting the timer.
            mFinishTime = System.currentTimeMillis() / 1000 + betLeftTime;
            // Prevents two timers from ticking when a later load calls showView again.
            if (mTimer != null) {
                mTimer.cancel();
            }
            onLoadHistroy2();
            // Ticks once per second for betLeftTime seconds. onFinish does nothing, because
            // updateTimeUI already acts on the time left.
            mTimer = new CountDownTimer(betLeftTime * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    long currentSecond = System.currentTimeMillis() / 1000;
                    // Time left until sealing, not until finish: with mFinishTime 40 seconds ahead
                    // and mSealingTim 10, the text is secToTime(30).
                    String time = TimeUtil.secToTime((int) (mFinishTime - currentSecond - mSealingTim));
                    FragmentManager manager = null;
                    if (mContext instanceof LiveAudienceActivity) {
                        manager = ((LiveAudienceActivity) mContext).getSupportFragmentManager();
                    } else if (mContext instanceof LiveAnchorActivity) {
                        manager = ((LiveAnchorActivity) mContext).getSupportFragmentManager();
                    }
                    // Forwards to the confirm fragment only while it is attached and registered
                    // under "BettingConfirm".
                    if (bettingConfirmFragment != null && bettingConfirmFragment.isAdded() && manager.findFragmentByTag("BettingConfirm") != null) {
                        bettingConfirmFragment.onTimer(mData, time);
                    }
                    // Drives the game status from the time left.
                    updateTimeUI();
                }

                @Override
                public void onFinish() {

                }
            };
            mTimer.start();
            // On first display the cards appear already in place, so a user who joins mid-round
            // sees the table as dealt.
            if (licensingList.isEmpty() && UpdateCaoZhuo) {
                onLicensingNoAnimate();
            }
            // left_coin is kept raw in the user bean and divided by 10 for display.
            double coin = mData.getFloat("left_coin");
            balance = String.format(Locale.ENGLISH, "%.2f", coin / 10);
            setCoin(balance);
            AppConfig.getInstance().getUserBean().setCoin(coin + "");
        } catch (Exception e) {

        }
    }

    /**
     * Rebuilds the six areas from the "ways" in mData. Each group name selects two options, and
     * each option title selects a frame whose total, label, multiplier and option tag are filled.
     * For each option it also restores the user's submitted amount as a confirm popup without
     * buttons, and places the round's existing chips on the area without a flight.
     */
    private void updateDestInfo() {
        // Runs before the areas are set, so rebet is judged on the issue of the newly loaded data.
        setReBetStatus(true);
        JSONArray ways = mData.getJSONArray("ways");
        for (int i = 0; i < ways.size(); i++) {
            JSONObject jsonObject = ways.getJSONObject(i);
            String name = jsonObject.getString("name");
            JSONArray options = jsonObject.getJSONArray("options");
            // The first group holds the win options for the two sides, which use "st" as their
            // label.
            if (name != null && name.equals("猜胜负")) {
                for (int j = 0; j < options.size(); j++) {
                    JSONObject jsonObjectsub = (JSONObject) options.get(j);
                    String title = jsonObjectsub.getString("title");
                    String st = jsonObjectsub.getString("st");
                    waysLanguageMap.put(title, st);
                    String value = jsonObjectsub.getString("value");
                    String betall = jsonObjectsub.getString("betall");
                    String betmine = jsonObjectsub.getString("betmine");
                    // A missing total shows as 0.
                    betall = TextUtils.isEmpty(betall) ? "0" : betall;
                    JSONArray jsonArray = jsonObjectsub.getJSONArray("betlist");
                    // The whole option is also parsed into a LotteryOptionBean, which becomes the
                    // frame tag that every bet clones.
                    LotteryOptionBean bean2 = JSON.parseObject(options.getString(j), LotteryOptionBean.class);
                    View targetView = null;
                    if (title != null && title.equals("蓝方胜")) {
                        targetView = betBolder1;
                        totalBet1.setText(getCoin(betall));
                        totalBet1.setTag(betall);
                        betTitle1.setText(st);
                        betRate1.setText("X" + value);
                        betBolder1.setTag(bean2);
                        mineBet1.setText(st);
                    } else if (title != null && title.equals("红方胜")) {
                        targetView = betBolder2;
                        totalBet2.setText(getCoin(betall));
                        totalBet2.setTag(betall);
                        betTitle2.setText(st);
                        betRate2.setText("X" + value);
                        betBolder2.setTag(bean2);
                        mineBet2.setText(st);
                    }
                    // betmine is the user's amount already held on the server for this area. A
                    // positive value goes into betOrderList as a submitted order, and its confirm
                    // popup shows the total with both buttons hidden, since there is nothing left
                    // to confirm.
                    betmine = TextUtils.isEmpty(betmine) ? "0" : betmine;
                    int mBetmine = Integer.valueOf(betmine);
                    if (mBetmine > 0 && targetView != null) {
                        ArrayList<LotteryOptionBean> list = betOrderList.get(targetView.getId());
                        if (list == null) {
                            list = new ArrayList<>();
                        }
                        bean2.setAmount(mBetmine);
                        list.add(bean2);
                        betOrderList.put(targetView.getId(), list);
                        View targetView1 = makeConfirmView(targetView);
                        setupConfirmView(targetView1);
                        ivConfirmCancel.setVisibility(View.INVISIBLE);
                        ivConfirmSure.setVisibility(View.INVISIBLE);
                    }
                    // Each betlist entry becomes one chip placed from loGu with zero duration.
                    // Sound plays only when the list holds exactly one entry, so restoring [100,
                    // 200] is silent and restoring [100] plays once.
                    if (jsonArray != null && jsonArray.size() > 0) {
                        for (Object object : jsonArray) {
                            GameChipBean bean = new GameChipBean();
                            bean.setAmount(Integer.valueOf(object.toString()));
                            bean.setArea(title);
                            onAddChipToOrderedArea(bean, jsonArray.size() - 1 == 0);
                        }
                    }
                }
            } else if (name != null && name.equals("猜蓝方牛")) {
                // Blue-side hand options. Their labels are the title with the underscore removed,
                // so "蓝方_牛牛" shows as "蓝方牛牛"; the restore steps match the first group.
                for (int j = 0; j < options.size(); j++) {
                    JSONObject jsonObjectsub = (JSONObject) options.get(j);
                    String title = jsonObjectsub.getString("title");
                    String st = jsonObjectsub.getString("st");
                    waysLanguageMap.put(title, st);
                    String value = jsonObjectsub.getString("value");
                    String betall = jsonObjectsub.getString("betall");
                    String betmine = jsonObjectsub.getString("betmine");
                    betall = TextUtils.isEmpty(betall) ? "0" : betall;
                    JSONArray jsonArray = jsonObjectsub.getJSONArray("betlist");
                    LotteryOptionBean bean2 = JSON.parseObject(options.getString(j), LotteryOptionBean.class);
                    View targetView = null;
                    if (title != null && title.equals("蓝方_无牛")) {
                        targetView = betBolder3;
                        totalBet3.setText(getCoin(betall));
                        totalBet3.setTag(betall);
                        betTitle3.setText(title.replace("_", ""));
                        betRate3.setText("X" + value);
                        betBolder3.setTag(bean2);
                        mineBet3.setText(title.replace("_", ""));
                    } else if (title != null && title.equals("蓝方_牛牛")) {
                        targetView = betBolder4;
                        totalBet4.setText(getCoin(betall));
                        totalBet4.setTag(betall);
                        betTitle4.setText(title.replace("_", ""));
                        betRate4.setText("X" + value);
                        betBolder4.setTag(bean2);
                        mineBet4.setText(title.replace("_", ""));
                    }
                    betmine = TextUtils.isEmpty(betmine) ? "0" : betmine;
                    int mBetmine = Integer.valueOf(betmine);
                    if (mBetmine > 0 && targetView != null) {
                        ArrayList<LotteryOptionBean> list = betOrderList.get(targetView.getId());
                        if (list == null) {
                            list = new ArrayList<>();
                        }
                        bean2.setAmount(mBetmine);
                        list.add(bean2);
                        betOrderList.put(targetView.getId(), list);
                        View targetView1 = makeConfirmView(targetView);
                        setupConfirmView(targetView1);
                        ivConfirmCancel.setVisibility(View.INVISIBLE);
                        ivConfirmSure.setVisibility(View.INVISIBLE);
                    }
                    if (jsonArray != null && jsonArray.size() > 0) {
                        for (Object object : jsonArray) {
                            GameChipBean bean = new GameChipBean();
                            bean.setAmount(Integer.valueOf(object.toString()));
                            bean.setArea(title);
                            onAddChipToOrderedArea(bean, jsonArray.size() - 1 == 0);
                        }
                    }
                }
            } else if (name != null && name.equals("猜红方牛")) {
                // Red-side hand options, handled like the blue ones but with frames 5 and 6.
                for (int j = 0; j < options.size(); j++) {
                    JSONObject jsonObjectsub = (JSONObject) options.get(j);
                    String title = jsonObjectsub.getString("title");
                    String st = jsonObjectsub.getString("st");
                    waysLanguageMap.put(title, st);
                    String value = jsonObjectsub.getString("value");
                    String betall = jsonObjectsub.getString("betall");
                    String betmine = jsonObjectsub.getString("betmine");
                    betall = TextUtils.isEmpty(betall) ? "0" : betall;
                    JSONArray jsonArray = jsonObjectsub.getJSONArray("betlist");
                    LotteryOptionBean bean2 = JSON.parseObject(options.getString(j), LotteryOptionBean.class);
                    View targetView = null;
                    if (title != null && title.equals("红方_无牛")) {
                        targetView = betBolder5;
                        totalBet5.setText(getCoin(betall));
                        totalBet5.setTag(betall);
                        betTitle5.setText(title.replace("_", ""));
                        betRate5.setText("X" + value);
                        betBolder5.setTag(bean2);
                        mineBet5.setText(title.replace("_", ""));
                    } else if (title != null && title.equals("红方_牛牛")) {
                        targetView = betBolder6;
                        totalBet6.setText(getCoin(betall));
                        totalBet6.setTag(betall);
                        betTitle6.setText(title.replace("_", ""));
                        betRate6.setText("X" + value);
                        betBolder6.setTag(bean2);
                        mineBet6.setText(title.replace("_", ""));
                    }
                    betmine = TextUtils.isEmpty(betmine) ? "0" : betmine;
                    int mBetmine = Integer.valueOf(betmine);
                    if (mBetmine > 0 && targetView != null) {
                        ArrayList<LotteryOptionBean> list = betOrderList.get(targetView.getId());
                        if (list == null) {
                            list = new ArrayList<>();
                        }
                        bean2.setAmount(mBetmine);
                        list.add(bean2);
                        betOrderList.put(targetView.getId(), list);
                        View targetView1 = makeConfirmView(targetView);
                        setupConfirmView(targetView1);
                        ivConfirmCancel.setVisibility(View.INVISIBLE);
                        ivConfirmSure.setVisibility(View.INVISIBLE);
                    }
                    if (jsonArray != null && jsonArray.size() > 0) {
                        for (Object object : jsonArray) {
                            GameChipBean bean = new GameChipBean();
                            bean.setAmount(Integer.valueOf(object.toString()));
                            bean.setArea(title);
                            onAddChipToOrderedArea(bean, jsonArray.size() - 1 == 0);
                        }
                    }
                }
            }
        }
    }

    /**
     * Shows a balance converted by exchangeLocalMoney, or the raw string if the conversion throws.
     */
    private void setCoin(String coin) {
        try {
            mMoneyView.setText(AppConfig.getInstance().exchangeLocalMoney(coin, true));
        } catch (Exception ex) {
            mMoneyView.setText(coin);
        }
    }

    /**
     * Converts an amount for display and returns the input unchanged if the conversion throws.
     */
    private String getCoin(String coin) {
        try {
            coin = AppConfig.getInstance().exchangeLocalMoney(coin, false);
        } catch (Exception ex) {
        }
        return coin;
    }

    /**
     * Returns "" instead of null when the object is null or lacks the key.
     */
    private String parseKey(JSONObject obj, String key) {
        return obj != null && obj.containsKey(key) ? obj.getString(key) : "";
    }

    /**
     * Loads up to five top bettors. On success it rebuilds top5IDArray in response order and loads
     * each photo into the avatar at the same index; it skips photo strings of three characters or
     * fewer and skips loading when the activity is destroyed.
     */
    private void loadTop5Users() {
        HttpUtil.getBetTop5Info(getType(), mLiveUid, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0 && info != null && info.length > 0) {
                    // Cleared only on a successful non-empty response, so a failed load keeps the
                    // previous order.
                    top5IDArray.clear();
                    for (int i = 0; i < info.length; i++) {
                        if (i < 5 && i < info.length) {
                            JSONObject obj = JSON.parseObject(info[i]);
                            // Read through getLongValue, so a numeric uid and a string uid both
                            // end up as a decimal string.
                            String uid = String.valueOf(obj.getLongValue("uid"));
                            top5IDArray.add(uid);
                            String photo = obj.getString("photo");
                            CircleImageView imageView = topImgViews.get(i);
                            if (photo != null && photo.length() > 3 && mContext != null && getActivity() != null && !getActivity().isDestroyed()) {
                                ImgLoader.displayAvatar(photo, imageView);
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * The single entry point for state changes. It returns when the status is unchanged, so
     * callers may call it on every tick and the side effects still run only once per change.
     */
    private void setGameStatus(int status) {
        if (status == gameStatus) {
            return;
        }
        gameStatus = status;
        switch (status) {
            // Betting opens: fresh cards are dealt with animation, the betting tip shows and rebet
            // is re-evaluated.
            case GAMESTATUS_PLAYING://可下注
                onLicensing();
                loToStartGameTips.setVisibility(View.GONE);
                loStartGameTips.setVisibility(View.VISIBLE);
                setReBetStatus(true);

                break;
            // Betting closes: unconfirmed bets are dropped and rebet is disabled.
            case GAMESTATUS_DRAWING://游戏开始
                onBetClear();
                setReBetStatus(false);
                break;
            // Award received: the opening sound plays, the cards flip, and the hand labels appear
            // 2500 ms later.
            case GAMESTATUS_DRAWED://游戏结束
                setReBetStatus(false);
                betAgain = false;
                betClear = false;
                if (gamemusic) {
                    mSoundPool.play(soundID.get(5), 1, 1, 0, 0, 1);
                }
                onLicensingOpen();

                loStartGameTips.setVisibility(View.GONE);
                if (mHandler != null) {
                    mHandler.sendEmptyMessageDelayed(MESSAGE_WHAT_SHOWNIU, 2500);
                }


                break;
            // Round reset: the cards are collected, the balance is shown, and a count runs from 4
            // to 0 over 4000 ms; at 0 the flags clear and betting reopens. Submitted orders and
            // popups are cleared, and the next round's data is loaded.
            case GAMESTATUS_CLOSE://封盘,4秒倒计时
                setReBetStatus(false);
                removeLicensing();
                setCoin(balance);
                loStartGameTips.setVisibility(View.GONE);
                loResultTips.setVisibility(View.GONE);
                loToStartGameTips.setVisibility(View.VISIBLE);
                tvToStartGameCountDown.setText("4");
                CommonUtil.startShakeByPropertyAnim(tvToStartGameCountDown, 0.6f, 1.0f,
                        16, 2000, 1);
                ValueAnimator animator = ValueAnimator.ofInt(4, 0);
                // A null interpolator makes the count linear, so each number shows for about one
                // second.
                animator.setInterpolator(null);
                animator.setDuration(4000);
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator valueAnimator) {
                        int value = (int) valueAnimator.getAnimatedValue();
                        tvToStartGameCountDown.setText(value + "");
                        // setGameStatus ignores any repeated report of 0.
                        if (value == 0) {
                            isFinance = false;
                            isOpening = false;
                            setGameStatus(GAMESTATUS_PLAYING);
                        }
                    }
                });
                animator.start();
                // Runs before loadData, so the reload restores submitted bets into empty
                // structures.
                clearAllConfirm();
                loadData(false);
                break;
        }
    }

    /**
     * Starts drawing only once area data has loaded, and sets isFinance first so the timer does
     * not trigger it again.
     */
    private void begainAnimationShaigu() {
        if (waysLanguageMap.size() < 1) {
            return;
        }
        isFinance = true;
        setGameStatus(GAMESTATUS_DRAWING);
    }

    /**
     * Resets the chip counts, win highlights, totals and labels for the next round. The chip views
     * were already removed during payout, so the list is only emptied here before the close
     * countdown starts.
     */
    private void closeAndReadyToBegain() {
        loBet1.setTag(0);
        loBet2.setTag(0);
        loBet3.setTag(0);
        loBet4.setTag(0);
        loBet5.setTag(0);
        loBet6.setTag(0);
        betBolder1.setBackgroundResource(R.mipmap.bg_game_niuniu_tzk1);
        betBolder2.setBackgroundResource(R.mipmap.bg_game_niuniu_tzk2);
        betBolder3.setBackgroundResource(R.mipmap.bg_game_niuniu_tzk3);
        betBolder4.setBackgroundResource(R.mipmap.bg_game_niuniu_tzk4);
        betBolder5.setBackgroundResource(R.mipmap.bg_game_niuniu_tzk5);
        betBolder6.setBackgroundResource(R.mipmap.bg_game_niuniu_tzk6);
        mRootView.findViewById(R.id.win_t1).setVisibility(View.INVISIBLE);
        mRootView.findViewById(R.id.win_t2).setVisibility(View.INVISIBLE);
        mRootView.findViewById(R.id.image_win_i1).setVisibility(View.INVISIBLE);
        mRootView.findViewById(R.id.image_win_i2).setVisibility(View.INVISIBLE);
        totalBet1.setText("0");
        totalBet2.setText("0");
        totalBet3.setText("0");
        totalBet4.setText("0");
        totalBet5.setText("0");
        totalBet6.setText("0");
        totalBet1.setTag("0");
        totalBet2.setTag("0");
        totalBet3.setTag("0");
        totalBet4.setTag("0");
        totalBet5.setTag("0");
        totalBet6.setTag("0");
        mineBet1.setText(betTitle1.getText());
        mineBet2.setText(betTitle2.getText());
        mineBet3.setText(betTitle3.getText());
        mineBet4.setText(betTitle4.getText());
        mineBet5.setText(betTitle5.getText());
        mineBet6.setText(betTitle6.getText());
        chipViews.clear();
        closeShaiguBoxAnimation();
    }

    /* 切换到封盘倒计时状态 */
    private void closeShaiguBoxAnimation() {
        setGameStatus(GAMESTATUS_CLOSE);
    }

    /**
     * Writes the sum of pending and submitted amounts for the frame this popup belongs to. It
     * returns the popup when that sum is 0, so the caller can remove it, and null otherwise;
     * pending 100 plus submitted 200 shows 300. parentView must already be in confirmViews.
     */
    public View setupConfirmView(View parentView) {
        TextView moneyView = parentView.findViewById(R.id.tvMoney);
        SparseArray<View> array = confirmViews;
        // Finds the frame id by looking the popup up among the confirmViews values.
        int index = array.indexOfValue(parentView);
        int key = array.keyAt(index);

        ArrayList<LotteryOptionBean> preOrderlist = betPreOrderList.get(key);
        ArrayList<LotteryOptionBean> orderlist = betOrderList.get(key);
        int allAmount = 0;
        if (preOrderlist != null) {
            for (LotteryOptionBean bean : preOrderlist) {
                allAmount += bean.getAmount();
            }
        }
        if (orderlist != null) {
            for (LotteryOptionBean bean : orderlist) {
                allAmount += bean.getAmount();
            }
        }
        moneyView.setText(AppConfig.getInstance().exchangeLocalMoney(String.valueOf(allAmount)));
        if (allAmount == 0) {
            return parentView;
        }

        return null;
    }


    /**
     * Builds the chip list. The chip used last, if any, comes first, then 2, 10, 100, 200, 500 and
     * 1000 without repeating it, then the custom amount (default 5000) as the editable chip. With
     * last chip 100 the list is 100, 2, 10, 200, 500, 1000, 5000 and editAmoutPos is 6. With last
     * chip 5000 and custom amount 5000, the first chip is the editable one and editAmoutPos is 0.
     */
    private List<ChipBean> getChipList() {
        int current = SpUtil.getInstance().getIntValue("current_betmoney", 0);
        List<ChipBean> chips = new ArrayList<>();
        if (current > 0) {
            ChipBean bean = new ChipBean();
            bean.setAmount(current);
            chips.add(bean);
        }
        if (current != 2) {
            ChipBean bean = new ChipBean();
            bean.setAmount(2);
            chips.add(bean);
        }
        if (current != 10) {
            ChipBean bean = new ChipBean();
            bean.setAmount(10);
            chips.add(bean);
        }
        if (current != 100) {
            ChipBean bean = new ChipBean();
            bean.setAmount(100);
            chips.add(bean);
        }
        if (current != 200) {
            ChipBean bean = new ChipBean();
            bean.setAmount(200);
            chips.add(bean);
        }
        if (current != 500) {
            ChipBean bean = new ChipBean();
            bean.setAmount(500);
            chips.add(bean);
        }
        if (current != 1000) {
            ChipBean bean = new ChipBean();
            bean.setAmount(1000);
            chips.add(bean);
        }


        int amount = SpUtil.getInstance().getIntValue("amount", 5000);
        if (current != amount) {
            ChipBean lastBean = new ChipBean();
            lastBean.setAmount(amount);
            chips.add(lastBean);
            editAmoutPos = chips.size() - 1;
        } else {
            editAmoutPos = 0;
        }

        return chips;
    }

    @Override
    public JSONObject getData() {
        return mData;
    }

    /**
     * Opens the amount dialog; a confirmed amount replaces the custom chip.
     */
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
     * Persists the amount under "amount" so getChipList uses it next time, then updates the chip
     * at editAmoutPos in place.
     */
    private void modifyLastChip(int amount) {
        SpUtil.getInstance().setIntValue("amount", amount);
        ChipBean bean = chipAdapter.getData().get(editAmoutPos);
        bean.setAmount(amount);
        chipAdapter.notifyDataSetChanged();
    }

    /**
     * Frame taps bet the selected chip's amount, but only while betting is open. The arrows page
     * the chip list, and the other ids leave the dialog for another live-room window.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.betBolder1 || id == R.id.betBolder2 || id == R.id.betBolder3
                || id == R.id.betBolder4 || id == R.id.betBolder5 || id == R.id.betBolder6) {
            if (gameStatus != GAMESTATUS_PLAYING) {//只有可下注状态才允许
                return;//不可用
            }
            // The first manual bet of a round empties the rebet list unless the round began with a
            // rebet; betClear stops it from clearing again.
            if (!betAgain) {
                if (!betClear) {
                    bets.clear();
                    betClear = true;
                }
            }
            // Uses the adapter's selected position, so the bet equals the chip shown as selected.
            ChipBean currentChipBean = chipAdapter.getItem(chipAdapter.getCurrentPos());
            float money = currentChipBean.getAmount();
            onBetClick(v, money);
        } else if (id == R.id.ivLeftChip) {
            try {
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerViewChip.getLayoutManager();
                int position = layoutManager.findFirstVisibleItemPosition();
                recyclerViewChip.scrollToPosition(position - 1);
            } catch (Exception ex) {

            }
        } else if (id == R.id.ivRightChip) {
            try {
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerViewChip.getLayoutManager();
                int position = layoutManager.findLastVisibleItemPosition();
                recyclerViewChip.scrollToPosition(position + 1);
            } catch (Exception ex) {

            }
        } else if (id == R.id.btn_close) {//关闭
            dismiss();
        } else if (id == R.id.game_center) {//游戏
            ((LiveAudienceActivity) mContext).openLotteryWindow();
            dismiss();
        } else if (id == R.id.btn_red_pack) {//红包
            ((LiveActivity) mContext).openRedPackSendWindow();
            dismiss();
        } else if (id == R.id.btn_gift) {//显示礼物

            ((LiveAudienceActivity) mContext).openGiftWindow();
        } else if (id == R.id.btn_chat) {//显示聊天
            // Fades the dialog out over 200 ms and hides it 100 ms later before opening chat.
            Animation alphaAnim = new AlphaAnimation(1, 0);
            alphaAnim.setDuration(200);
            mRootView.startAnimation(alphaAnim);
            mRootView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mRootView.setVisibility(View.GONE);
                    ((LiveActivity) mContext).openChatWindow();
                }
            }, 100);
        }
    }


    /**
     * Compares the time left with mSealingTim. Once it is below that value, drawing starts unless
     * the round is already drawn, and last5 resets. Otherwise, at 5 seconds or less, it starts
     * drawing once and shakes the counter, guarded by last5 and isFinance. With mSealingTim 10, a
     * time of 12 does nothing and 9 starts drawing; with mSealingTim 0, a time of 5 starts it.
     */
    private void updateTimeUI() {
        long currentSecond = System.currentTimeMillis() / 1000;
        long time = mFinishTime - currentSecond;
        if (time < mSealingTim) {
            last5 = false;
            if (gameStatus != GAMESTATUS_DRAWED) {//游戏未结束时开始开奖流程
                begainAnimationShaigu();
            }
        } else {
            if (!isFinance) {
                if (time <= 5 && !last5) {
                    if (gameStatus != GAMESTATUS_DRAWED) {//游戏未结束时开始开奖流程
                        begainAnimationShaigu();
                    }
                    CommonUtil.startShakeByPropertyAnim(tvStartGameCountDown, 0.6f, 1.0f,
                            16, 2000, 1);
                    last5 = true;
                }
            }
        }
        // The display never goes below 0, even when the award arrives late.
        tvStartGameCountDown.setText(Math.max(time, 0) + "");
    }

    /**
     * Set when the five-second trigger fires, so it fires only once; it resets once the time drops
     * below mSealingTim.
     */
    boolean last5 = false;

    /*回调*/
    public void UpdateShowInfo(String rootId) {

    }

    /**
     * 添加筹码-点击投注
     */
    public void addChip(GameChipBean bean, boolean b) {
        // Both paths lead to onChipStart, which updates the total and flies the chip.
        onChipStart(bean, b);
    }

    /*投注*/
    private void onChipStart(GameChipBean bean, boolean isMyselfBet) {
        // Maps the area title to its landing area and total, and maps the start index to an avatar
        // (vPlayer for -1 or any other value). It adds the amount to the total and then flies a
        // chip. A push for the user's own bet updates only the total, because that chip was
        // already flown when the bet was placed locally.
        if (bean == null) {
            return;
        }

        View targetView = loBet1;
        TextView totalTextView = totalBet1;
        switch (bean.getArea()) {
            case "蓝方胜":
                targetView = loBet1;
                totalTextView = totalBet1;
                break;
            case "红方胜":
                targetView = loBet2;
                totalTextView = totalBet2;
                break;
            case "蓝方_无牛":
                targetView = loBet3;
                totalTextView = totalBet3;
                break;
            case "蓝方_牛牛":
                targetView = loBet4;
                totalTextView = totalBet4;
                break;
            case "红方_无牛":
                targetView = loBet5;
                totalTextView = totalBet5;
                break;
            case "红方_牛牛":
                targetView = loBet6;
                totalTextView = totalBet6;
                break;
        }
        View fromView = vPlayer;
        switch (bean.getStartViewIndex()) {
            case 0:
                fromView = vTop1;
                break;
            case 1:
                fromView = vTop2;
                break;
            case 2:
                fromView = vTop3;
                break;
            case 3:
                fromView = vTop4;
                break;
            case 4:
                fromView = vTop5;
                break;
        }
        // A tag of "200" plus a 100 chip shows and stores 300.
        int totalMoney = totalTextView.getTag() != null ? Integer.valueOf(String.valueOf(totalTextView.getTag())) : 0;
        totalMoney += bean.getAmount();
        totalTextView.setText(getCoin(String.valueOf(totalMoney)));
        totalTextView.setTag(totalMoney);
        if (!isMyselfBet) {
            String uid = bean.getUid();
            if (!uid.equals(AppConfig.getInstance().getUid())) {
                addChipView(fromView, targetView, bean, true, 500, false);

            }
        } else {
            addChipView(fromView, targetView, bean, true, 500, true);
        }

    }

    /**
     * 飞筹码
     */
    public void addChipView(View fromView, View targetView, GameChipBean bean, boolean playSound, long delayTime, boolean isMyselfBet) {
        // Adds a 24dp chip at fromView's top and left margins inside loGameRoot and registers it
        // in chipViews, and also in chipViewsPreOrder when it is the user's own unsubmitted bet.
        // It then translates the chip by the screen distance to the area, plus a random offset
        // that keeps it inside the area. The landing count in the area tag grows when the flight
        // ends.
        int[] toPosition = new int[2];
        targetView.getLocationOnScreen(toPosition);
        int[] fromPosition = new int[2];
        fromView.getLocationOnScreen(fromPosition);
        float fromX = toPosition[0] - fromPosition[0];
        float fromY = toPosition[1] - fromPosition[1];
        Random random = new Random();
        View chipView = makeChipLayout(bean);
        RelativeLayout.LayoutParams params0 = new RelativeLayout.LayoutParams(DpUtil.dp2px(24), DpUtil.dp2px(24));
        params0.topMargin = fromView.getTop();
        params0.leftMargin = fromView.getLeft();
        chipView.setLayoutParams(params0);
        loGameRoot.addView(chipView);
        chipView.setTag(bean.getArea());
        chipViews.add(chipView);
        if (isMyselfBet) {
            chipViewsPreOrder.add(chipView);
        }
        try {
            // The bound is the area size minus the chip size. If the area is not laid out or is no
            // wider than 24dp, nextInt throws and the catch skips the flight, so the chip stays at
            // its start and is not counted.
            float sx = (float) random.nextInt(targetView.getWidth() - DpUtil.dp2px(24));
            float sy = (float) random.nextInt(targetView.getHeight() - DpUtil.dp2px(24));
            chipView.animate().translationX(fromX + sx).translationY(fromY + sy).setDuration(delayTime)
                    .setInterpolator(new AccelerateInterpolator()).setListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (gamemusic) {
                        if (playSound) {
                            playAddChipMusic();
                        }
                    }
                    // The tag is null until the first landing in a round and counts as 0.
                    Integer tag = (Integer) targetView.getTag();
                    if (tag == null) {
                        tag = 0;
                    }
                    int count = tag + 1;
                    targetView.setTag(count);
                    // The 31st landing removes the area's oldest chip and sets the count back to
                    // 30, so an area holds at most 30 chips.
                    if (count > 30) {//超过30个时删掉该区域最前面的一个,防止筹码过多
                        ArrayList<View> removeViews = new ArrayList<>();
                        for (View view : chipViews) {
                            if (bean.getArea().equals(view.getTag())) {
                                targetView.setTag(tag);
                                removeViews.add(view);
                                break;
                            }
                        }
                        for (View view : removeViews) {
                            loGameRoot.removeView(view);
                            chipViews.remove(view);
                        }
                        removeViews.clear();
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            }).start();
        } catch (Exception ex) {

        }

    }

    /* 把已有的投注从骰盅飞到对应区域,不播放飞行动画 */
    public void onAddChipToOrderedArea(GameChipBean bean, boolean playSound) {
        // Zero duration makes restored chips appear at once; whether sound plays is up to the
        // caller.
        if (bean == null) {
            return;
        }
        View targetView = loBet1;
        switch (bean.getArea()) {
            case "蓝方胜":
                targetView = loBet1;
                break;
            case "红方胜":
                targetView = loBet2;
                break;
            case "蓝方_无牛":
                targetView = loBet3;
                break;
            case "蓝方_牛牛":
                targetView = loBet4;
                break;
            case "红方_无牛":
                targetView = loBet5;
                break;
            case "红方_牛牛":
                targetView = loBet6;
                break;
        }
        addChipView(loGu, targetView, bean, playSound, 0, false);
    }

    /**
     * Handles a bet push from any player. While the award is running it is retried every 200 ms,
     * and pushes for another lottery type or issue are ignored. Each way and money pair becomes a
     * chip flown from the bettor's avatar, or from vPlayer when the uid is not in the top five.
     */
    public void onLotteryBet(JSONObject obj) {
        if (isOpening) {
            Message msg = Message.obtain();
            msg.obj = obj;
            msg.what = MESSAGE_WHAT_ONLOTTERYBET;
            mHandler.sendMessageDelayed(msg, 200);
            return;
        }
        // A new bet belongs to the next round, so stale winner profits are dropped.
        if (winUsersArray.size() > 0) {
            winUsersArray.clear();
        }
        String lotteryType = obj.getString("lotteryType");
        try {
            // If the comparison throws, for example before any data has loaded, the push is still
            // processed.
            if (!lotteryType.equals(mType) || !getData().getString("issue").equals(obj.getString("issue"))) {
                //不是最新一期
                return;
            }
        } catch (Exception ex) {

        }
        String uid = obj.getString("uid");
        int targetViewIndex = top5IDArray.indexOf(uid);
        JSONArray ways = obj.getJSONArray("way");
        JSONArray money = obj.getJSONArray("money");
        for (int i = 0; i < ways.size(); i++) {
            String way = ways.getString(i);
            int moneyValue = money.getInteger(i);
            GameChipBean bean = new GameChipBean();
            bean.setUid(uid);
            String areaName = null;
            // Matched by substring; ways that match none of the six titles are skipped.
            if (way.contains("蓝方胜")) {
                areaName = "蓝方胜";
            } else if (way.contains("红方胜")) {
                areaName = "红方胜";
            } else if (way.contains("蓝方_无牛")) {
                areaName = "蓝方_无牛";
            } else if (way.contains("蓝方_牛牛")) {
                areaName = "蓝方_牛牛";
            } else if (way.contains("红方_无牛")) {
                areaName = "红方_无牛";
            } else if (way.contains("红方_牛牛")) {
                areaName = "红方_牛牛";
            }
            if (areaName != null) {
                bean.setArea(areaName);
                bean.setAmount(moneyValue);
                bean.setStartViewIndex(targetViewIndex);
                // A push for the user's own bet means the server holds it, so rebet is
                // re-evaluated.
                if (uid.equals(AppConfig.getInstance().getUid())) {
                    setReBetStatus(true);
                }
                addChip(bean, false);
            }
        }
    }

    /**
     * Keeps profit pushes only for top-five users, since only they have an avatar that can receive
     * chips.
     */
    public void onLotteryProfit(JSONObject object) {
        String uid = object.getString("uid");
        if (top5IDArray.contains(uid)) {
            winUsersArray.add(object);
        }
    }


    /**
     * 加特定筹码--
     */
    public void onLotteryBetCach(JSONObject obj) {
        // Handles the user's own local bet built by onBet. It is ignored during the award,
        // requeued after 1000 ms as a MESSAGE_WHAT_ONLOTTERYBET message while drawing, and ignored
        // for another lottery type. Otherwise the bet is recorded in betsPreOrder and its chip
        // flies from vPlayer as a pending bet.
        if (isOpening) {
            // 开奖时不能下注
            return;
        }
        if (isFinance) {
            Message msg = Message.obtain();
            msg.obj = obj;
            msg.what = MESSAGE_WHAT_ONLOTTERYBET;
            mHandler.sendMessageDelayed(msg, 1000);
            return;
        }
        String lotteryType = obj.getString("lotteryType");
        if (!lotteryType.equals(mType)) {
            return;
        }
        String way = obj.getString("way");
        int money = obj.getIntValue("totalMoney");
        String uid = obj.getString("uid");
        GameChipBean bean = new GameChipBean();
        bean.setUid(uid);
        // The raw way string is kept when no area title matches.
        String areaName = way;
        if (way.contains("蓝方胜")) {
            areaName = "蓝方胜";
        } else if (way.contains("红方胜")) {
            areaName = "红方胜";
        } else if (way.contains("蓝方_无牛")) {
            areaName = "蓝方_无牛";
        } else if (way.contains("蓝方_牛牛")) {
            areaName = "蓝方_牛牛";
        } else if (way.contains("红方_无牛")) {
            areaName = "红方_无牛";
        } else if (way.contains("红方_牛牛")) {
            areaName = "红方_牛牛";
        }
        bean.setArea(areaName);
        bean.setAmount(money);
        bean.setStartViewIndex(-1);
        // Pending own bets disable rebet until they are confirmed or cleared.
        if (uid.equals(AppConfig.getInstance().getUid())) {
            betsPreOrder.add(bean);
            setReBetStatus(false);
        }
        addChip(bean, true);
    }

    /**
     * Inflates a chip that shows the amount over the bean's background resource.
     */
    public View makeChipLayout(GameChipBean bean) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.layoutchip, null);
        TextView moneyView = view.findViewById(R.id.tv_amount);
        moneyView.setText("" + bean.getAmount());
        view.setBackgroundResource(bean.getResId());
        return view;
    }

    /**
     * Enables rebet only when data has loaded, b is true, drawing has not begun, the rebet list is
     * not empty, no rebet has run this round and nothing has been submitted for the current issue.
     * Any exception disables it.
     */
    public void setReBetStatus(boolean b) {
        try {
            if (getData() != null) {
                String issue = getData().getString("issue");
                if (isFinance || !b || bets.isEmpty() || betAgain || issueBet.equals(issue)) {
                    tvReBet.setEnabled(false);
                } else {
                    tvReBet.setEnabled(true);
                }
            } else {
                tvReBet.setEnabled(false);
            }
        } catch (Exception ex) {
            tvReBet.setEnabled(false);
        }
    }

    /**
     * 再次投注
     */
    @Override
    public void onLotteryRebet(List<GameChipBean> listBet) {
        // Replays a saved list as ordinary frame taps, so each bet goes through the balance check
        // and the pending flow. An area title it cannot map hands the whole list to
        // onLotteryReBetFromOldVersionDialog and stops, leaving the earlier entries already
        // placed.
        if (gameStatus != GAMESTATUS_PLAYING) {//只有可下注状态才允许
            return;//不可用
        }
        betAgain = true;
        // bets is refilled only when the replayed bets are submitted.
        bets.clear();
        for (GameChipBean bean : listBet) {
            View targetView = null;
            switch (bean.getArea()) {
                case "蓝方胜":
                    targetView = betBolder1;
                    break;
                case "红方胜":
                    targetView = betBolder2;
                    break;
                case "蓝方_无牛":
                    targetView = betBolder3;
                    break;
                case "蓝方_牛牛":
                    targetView = betBolder4;
                    break;
                case "红方_无牛":
                    targetView = betBolder5;
                    break;
                case "红方_牛牛":
                    targetView = betBolder6;
                    break;
                default:
                    onLotteryReBetFromOldVersionDialog(listBet);
                    return;
            }
            onBetClick(targetView, bean.getAmount());
        }

    }

    /**
     * Turns a tapped option into a local bet. The way is the title wrapped in a JSON array string,
     * and the amount is persisted as current_betmoney so getChipList puts that chip first next
     * time; the result goes to onLotteryBetCach.
     */
    public void onBet(LotteryOptionBean bean, float money) {
        JSONArray wayArray = new JSONArray();
        JSONArray moneyArray = new JSONArray();
        if (mWay != null && (mWay.contains("连肖") || mWay.contains("连尾") || mWay.contains("不中") || mWay.contains("特码连肖") || mWay.contains("连码"))) {
            moneyArray.add(money);
        }
        if (mWay != null && !mWay.contains("连肖") && !mWay.contains("连尾") && !mWay.contains("不中") && !mWay.contains("特码连肖") && !mWay.contains("连码")) {
            moneyArray.add(money);
        }
        wayArray.add(String.format(Locale.ENGLISH, "%s", bean.getTitle()));
        int iMoney = (int) money;
        SpUtil.getInstance().setIntValue("current_betmoney", iMoney);
        JSONObject object = new JSONObject();
        object.put("way", wayArray.toString());
        object.put("totalMoney", money);
        object.put("lotteryType", mType);
        object.put("uid", AppConfig.getInstance().getUid());
        onLotteryBetCach(object);
    }

    /**
     * 提交到服务器
     */
    public void onBetPush() {
        // Submits all pending bets as one request. Amounts are summed per option title: two 100
        // chips on one title and 10 on another send 200 and 10, with the matching titles at the
        // same positions because both arrays are filled in one loop. The total must not exceed the
        // user bean's coin divided by 10.
        if (isCallback) {
            return;
        }
        final List<LotteryOptionBean> mBetList = new ArrayList<>();

        for (int i = 0; i < betPreOrderList.size(); i++) {
            ArrayList<LotteryOptionBean> list = betPreOrderList.valueAt(i);
            mBetList.addAll(list);
        }

        // When nothing is pending, a warning is shown instead of sending a request.
        if (mBetList.size() == 0) {
            ToastUtils.show(WordUtil.getString(R.string.LobbyBet_selecte_Warning));
            return;
        }


        double balance = 0;
        if (AppConfig.getInstance().getUserBean() != null) {
            balance = Float.parseFloat(AppConfig.getInstance().getUserBean().getCoin()) / 10.0;
        }
        float allBetMoney = 0;

        JSONArray wayArray = new JSONArray();
        JSONArray moneyArray = new JSONArray();

        Map<String, Float> values = new HashMap<>();

        for (LotteryOptionBean bean : mBetList) {
            allBetMoney += bean.getAmount();
            Float betMoney = (float) (0 + bean.getAmount());
            String title = bean.getTitle();
            Float money = values.get(title);
            if (money != null) {
                values.put(title, money + betMoney);
            } else {
                values.put(title, betMoney);
            }
        }
        Set<String> keys = values.keySet();

        for (String string : keys) {
            moneyArray.add(values.get(string));
            wayArray.add(String.format(Locale.ENGLISH, "%s", string));
        }
        if (balance < allBetMoney) {
            ToastUtils.show(WordUtil.getString(R.string.LobbyLotteryVC_NoBalance));
            return;
        }
        // The live uid and the issue come from the hosting activity when it provides them, and
        // otherwise from this dialog's data.
        String liveUid = "0";

        if (mContext instanceof LiveAudienceActivity) {
            liveUid = ((LiveAudienceActivity) mContext).getLiveUid();
        } else if (mContext instanceof LiveAnchorActivity) {
            liveUid = ((LiveAnchorActivity) mContext).getLiveUid();
        }
        String type;
        String issue;
        if (mContext instanceof LotteryActivity) {
            type = ((LotteryActivity) mContext).getLotteryType();
            issue = ((LotteryActivity) mContext).getLotteryIssue();
        } else {
            type = getType();
            issue = getData().getString("issue");
        }
        // Set just before sending; both callbacks clear it.
        isCallback = true;
        HttpUtil.Betting(type, moneyArray.toString(), wayArray.toString(), System.currentTimeMillis() / 1000, issue, mWay, liveUid, new HttpCallback() {
            @Override
            public void onError(Response<JsonBean> response) {
                // A failed request drops the pending bets and their chips.
                super.onError(response);
                isCallback = false;
                response.message();
                onBetClear();
            }

            @SuppressLint("DefaultLocale")
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                isCallback = false;
                if (code == 0) {
                    //投注成功
                    bets.addAll(betsPreOrder);
                    // On success the pending bets become the rebet list and merge into
                    // betOrderList per frame. betsPreOrder and chipViewsPreOrder are emptied
                    // before onBetClear, so the submitted chips stay on the table and the area
                    // counts are not decremented.
                    betsPreOrder.clear();
                    int size = betPreOrderList.size();
                    for (int i = 0; i < size; i++) {
                        int id = betPreOrderList.keyAt(i);
                        ArrayList<LotteryOptionBean> old = betOrderList.get(id);
                        if (old == null) {
                            old = new ArrayList<>();
                        }
                        ArrayList<LotteryOptionBean> list = betPreOrderList.get(id);
                        old.addAll(list);
                        betOrderList.put(id, old);
                    }
                    chipViewsPreOrder.clear();
                    onBetClear();
                    mBetList.clear();
                    // Marks this issue as submitted, which keeps rebet disabled until the issue
                    // changes.
                    issueBet = issue;
                    JSONObject obj = JSON.parseObject(info[0]);
                    String coin = obj.getString("left_coin");
                    float left = Float.parseFloat(coin);
                    // A reported balance that is higher than the stored one, and not 0, is not
                    // applied.
                    if (left > Float.parseFloat(AppConfig.getInstance().getUserBean().getCoin()) && left != 0) {
                        return;
                    }
                    AppConfig.getInstance().getUserBean().setCoin(coin);
                    // Stored raw and shown divided by 10.
                    String balance = String.format(Locale.ENGLISH, "%.2f", Float.parseFloat(coin) / 10.0);
                    if (mContext instanceof LotteryActivity) {
                        ((LotteryActivity) mContext).setMoney(balance);
                    } else {
                        onMoneyChange(balance);
                    }
                } else {
                    // A rejected bet shows the server message and drops the pending bets.
                    ToastUtils.show(msg);
                    onBetClear();
                }
            }
        });

    }

    /**
     * Applies a timing sync for this lottery type. mFinishTime and mSealingTim move, and the
     * running timer uses the new values on its next tick.
     */
    public void onLotterySync(JSONObject obj) {
        JSONObject object = obj.getJSONObject("lotteryInfo");
        if (object == null) {
            return;
        }
        String type = object.getString("lotteryType");
        if (type.equals(mType)) {
            betLeftTime = object.getInteger("time");
            mSealingTim = object.getInteger("sealingTim");
            mFinishTime = System.currentTimeMillis() / 1000 + betLeftTime;
        }
    }

    /**
     * Must be called before onActivityCreated, because the first requests there use both values.
     */
    @Override
    public void setTypeAndLiveID(String type, String liveUid) {
        mType = type;
        mLiveUid = liveUid;

    }

    @Override
    public String getType() {
        return mType;
    }

    /**
     * Updates the display balance and refreshes one history list; money is already in display
     * form.
     */
    @Override
    public void onMoneyChange(String money) {
        balance = money;
        setCoin(money);
        loadTZJLData(1);
    }

    /**
     * Takes a raw coin value, stores it in the user bean and shows it divided by 10, so "1234"
     * shows as "123.40".
     */
    public void onMoneyChangePB(String balance) {
        AppConfig.getInstance().getUserBean().setCoin(balance);
        String balance2 = String.format(Locale.ENGLISH, "%.2f", Float.parseFloat(balance) / 10.0);
        onMoneyChange(balance2);
    }

    /**
     * Time of the last chip-landing sound, used for throttling.
     */
    long lastPlayAddChipTime = 0l;

    /**
     * Plays at most one chip sound per 300 ms, so a burst of landing chips sounds once instead of
     * stacking.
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

    /**
     * True from the award until the close countdown ends. Bets pushed in that time are delayed,
     * and a second award is ignored.
     */
    private boolean isOpening = false;
    /**
     * Retry count for awards that arrive before area data. It is static, so every instance of this
     * class shares it.
     */
    static int repeatCount;
    /**
     * Award kept for the highlight step, which runs after several delays.
     */
    private JSONObject resultOBJ;

    /**
     * 开奖
     */
    public void onOpenAward(JSONObject obj) {
        // Starts the award. If area data has not loaded it retries once a second up to 4 times,
        // then goes on anyway. For this lottery type it stores the result, splits the card names
        // for each side, flips the cards through GAMESTATUS_DRAWED and, 3000 ms later, starts
        // sweeping the losing chips.
        if (isOpening) {
            return;
        }

        // The balance is refreshed now so the close state shows the value after the round.
        loadBalanceData();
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
        String type = obj.getString("lotteryType");
        if (!type.equals(getType())) {
            return;
        }
        resultOBJ = obj;
        isFinance = true;
        isOpening = true;
        winways = obj.getJSONArray("winWays");
        resultNiu = obj.getJSONObject("niu");
        paiResultListBlue.clear();
        paiResultListRed.clear();
        // The result string holds both sides separated by "|", each prefixed with its side label
        // and listing cards separated by commas. The prefixes are removed so that index 0 is blue
        // and index 1 is red.
        String[] paiList = obj.getString("result").replaceAll("蓝方:", "").replaceAll("红方:", "").split("\\|");
        paiResultListBlue.addAll(Arrays.asList(paiList[0].split(",")));
        paiResultListRed.addAll(Arrays.asList(paiList[1].split(",")));
        // Reloads the top five so the payout avatars match the latest list.
        loadTop5Users();
        setGameStatus(GAMESTATUS_DRAWED);
        Message message = Message.obtain();
        // Passed as a string so the handler can test each area with contains.
        message.obj = winways.toJSONString();
        message.what = MESSAGE_WHAT_ONLOSERCLEARCHIPS;
        mHandler.sendMessageDelayed(message, 3000);
    }


    /**
     * Runs the award sequence in timed steps. After 3000 ms the losing areas are swept; 1000 ms
     * later the winning frames are highlighted and the swept chips spread over them; 1000 ms after
     * that all chips fly to the winners; and 6000 ms later the table is reset.
     */
    private Handler.Callback mCallback = new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                // Removes every card view at once.
                case MESSAGE_WHAT_REMOVEPAI:
                    for (ImageView imageView : licensingList) {
                        loGameRoot.removeView(imageView);
                    }
                    licensingList.clear();
                    break;
                // Deferred bet pushes re-enter onLotteryBet, which defers them again while the
                // award is still running.
                case MESSAGE_WHAT_ONLOTTERYBET:
                    JSONObject obj = (JSONObject) msg.obj;
                    onLotteryBet(obj);
                    break;
                case MESSAGE_WHAT_CLOSEANDREADYTOBEGAIN:
                    //重置
                    closeAndReadyToBegain();
                    break;
                case MESSAGE_WHAT_ONWINNERCHIPS:
                    onWinnerChips();
                    break;
                // Shows the winning side's icon and both hand labels above the cards; any win list
                // without the blue win shows the red icon.
                case MESSAGE_WHAT_SHOWNIU:
                    if (winways.contains("蓝方胜")) {
                        mRootView.findViewById(R.id.image_win_i1).setVisibility(View.VISIBLE);
                    } else {
                        mRootView.findViewById(R.id.image_win_i2).setVisibility(View.VISIBLE);
                    }
                    TextView tv1 = (TextView) mRootView.findViewById(R.id.win_t1);
                    tv1.setVisibility(View.VISIBLE);
                    tv1.setText(resultNiu.getString("blue_niu"));
                    tv1.bringToFront();
                    TextView tv2 = (TextView) mRootView.findViewById(R.id.win_t2);
                    tv2.setVisibility(View.VISIBLE);
                    tv2.setText(resultNiu.getString("red_niu"));
                    tv2.bringToFront();
                    break;
                case MESSAGE_WHAT_ONLOSERCLEARCHIPS:
                    // Starts with all six areas, then sweeps each area that is missing from the
                    // win list and removes it, so the list passed on holds only the winning areas.
                    String winwayStroes = (String) msg.obj;
                    ArrayList<String> allWins = new ArrayList<>();
                    allWins.add("蓝方胜");
                    allWins.add("红方胜");
                    allWins.add("蓝方_无牛");
                    allWins.add("蓝方_牛牛");
                    allWins.add("红方_无牛");
                    allWins.add("红方_牛牛");
                    if (!winwayStroes.contains("蓝方胜")) {
                        onChipPutTheFailed("蓝方胜");
                        allWins.remove("蓝方胜");
                    }
                    if (!winwayStroes.contains("红方胜")) {
                        onChipPutTheFailed("红方胜");
                        allWins.remove("红方胜");
                    }
                    if (!winwayStroes.contains("蓝方_无牛")) {
                        onChipPutTheFailed("蓝方_无牛");
                        allWins.remove("蓝方_无牛");
                    }
                    if (!winwayStroes.contains("蓝方_牛牛")) {
                        onChipPutTheFailed("蓝方_牛牛");
                        allWins.remove("蓝方_牛牛");
                    }
                    if (!winwayStroes.contains("红方_无牛")) {
                        onChipPutTheFailed("红方_无牛");
                        allWins.remove("红方_无牛");
                    }
                    if (!winwayStroes.contains("红方_牛牛")) {
                        onChipPutTheFailed("红方_牛牛");
                        allWins.remove("红方_牛牛");
                    }
                    Message msgWin = Message.obtain();
                    msgWin.obj = allWins;
                    msgWin.what = MESSAGE_WHAT_ONWINNERCHIPSTOWINAREA;
                    mHandler.sendMessageDelayed(msgWin, 1000);
                    break;
                case MESSAGE_WHAT_ONWINNERCHIPSTOWINAREA:
                    // Gives each winning frame its win background.
                    JSONArray ways = resultOBJ.getJSONArray("winWays");
                    for (int i = 0; i < ways.size(); i++) {
                        String way = ways.getString(i);
                        if (way.equals("蓝方胜")) {
                            String code = waysLanguageMap.get(way);
                            betBolder1.setBackgroundResource(R.mipmap.bg_game_niuniu_tzk1_win);
                        } else if (way.equals("红方胜")) {
                            String code = waysLanguageMap.get(way);
                            betBolder2.setBackgroundResource(R.mipmap.bg_game_niuniu_tzk2_win);
                        } else if (way.equals("蓝方_无牛")) {
                            String code = waysLanguageMap.get(way);
                            betBolder3.setBackgroundResource(R.mipmap.bg_game_niuniu_tzk3_win);
                        } else if (way.equals("蓝方_牛牛")) {
                            String code = waysLanguageMap.get(way);
                            betBolder4.setBackgroundResource(R.mipmap.bg_game_niuniu_tzk4_win);
                        } else if (way.equals("红方_无牛")) {
                            String code = waysLanguageMap.get(way);
                            betBolder5.setBackgroundResource(R.mipmap.bg_game_niuniu_tzk5_win);
                        } else if (way.equals("红方_牛牛")) {
                            String code = waysLanguageMap.get(way);
                            betBolder6.setBackgroundResource(R.mipmap.bg_game_niuniu_tzk6_win);
                        }
                    }
                    // Spreads the swept chips over the winning areas, then pays out one second
                    // later.
                    onWinnerChipsToWinArea((ArrayList<String>) msg.obj);
                    if (mHandler != null) {
                        mHandler.sendEmptyMessageDelayed(MESSAGE_WHAT_ONWINNERCHIPS, 1000);
                    }
                    break;
            }
            return true;
        }
    };

    /* 输的区域的筹码收回到骰盅 */
    private void onChipPutTheFailed(String area) {
        // Flies every chip of a losing area to the centre of loGu and hides it. Each chip is
        // retagged "loGu" so the next step can reuse it, and the chip views stay in chipViews.
        try {
            View targetView = loBet1;
            switch (area) {
                case "蓝方胜":
                    targetView = loBet1;
                    break;
                case "红方胜":
                    targetView = loBet2;
                    break;
                case "蓝方_无牛":
                    targetView = loBet3;
                    break;
                case "蓝方_牛牛":
                    targetView = loBet4;
                    break;
                case "红方_无牛":
                    targetView = loBet5;
                    break;
                case "红方_牛牛":
                    targetView = loBet6;
                    break;
            }
            int[] areaPosition = new int[2];
            targetView.getLocationOnScreen(areaPosition);
            int[] guPosition = new int[2];
            loGu.getLocationOnScreen(guPosition);
            int currentIndex = 0;
            for (View chipView : chipViews) {
                if (chipView.getTag().equals(area)) {
                    chipView.setTag("loGu");
                    int[] chipPosition = new int[2];
                    chipView.getLocationOnScreen(chipPosition);
                    // translationXBy adds the distance from the chip's current screen position to
                    // loGu's centre.
                    float toX = guPosition[0] - chipPosition[0] + loGu.getWidth() / 2;
                    float toY = guPosition[1] - chipPosition[1] + loGu.getHeight() / 2;
                    int finalCurrentIndex = currentIndex;
                    chipView.animate().translationXBy(toX).translationYBy(toY).setDuration(500)
                            .setListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // Only the chip at the last index of chipViews plays the collect
                            // sound, so a call plays it at most once.
                            if (gamemusic && finalCurrentIndex == chipViews.size() - 1) {
                                mSoundPool.play(soundID.get(2), 1, 1, 0, 0, 1);
                            }
                            chipView.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    }).start();
                }
                currentIndex++;
            }
        } catch (Exception ex) {

        }
    }

    /**
     * Moves each swept chip to a randomly chosen winning area, at a random spot inside it, and
     * makes it visible as the flight starts. If the chosen area has no landed chips the chip is
     * skipped and stays hidden until payout.
     */
    public void onWinnerChipsToWinArea(ArrayList<String> winways) {
        int areaCount = winways.size();
        Random random = new Random();
        int currentIndex = 0;
        for (View view : chipViews) {
            if (view.getTag().equals("loGu")) {
                //随机取赢的区域
                String winControl = winways.get(random.nextInt(areaCount));
                View targetView = loBet1;
                switch (winControl) {
                    case "蓝方胜":
                        targetView = loBet1;
                        break;
                    case "红方胜":
                        targetView = loBet2;
                        break;
                    case "蓝方_无牛":
                        targetView = loBet3;
                        break;
                    case "蓝方_牛牛":
                        targetView = loBet4;
                        break;
                    case "红方_无牛":
                        targetView = loBet5;
                        break;
                    case "红方_牛牛":
                        targetView = loBet6;
                        break;
                }
                Integer winviewCount = (Integer) targetView.getTag();
                if (winviewCount == null) {
                    winviewCount = 0;
                }
                if (winviewCount == 0) {
                    continue;
                }
                int[] toPosition = new int[2];
                targetView.getLocationOnScreen(toPosition);
                int[] fromPosition = new int[2];
                view.getLocationOnScreen(fromPosition);
                float fromX = toPosition[0] - fromPosition[0];
                float fromY = toPosition[1] - fromPosition[1];
                try {
                    // As in addChipView, an area narrower than the chip makes nextInt throw, which
                    // leaves this chip in place.
                    float sx = (float) random.nextInt(targetView.getWidth() - DpUtil.dp2px(24));
                    float sy = (float) random.nextInt(targetView.getHeight() - DpUtil.dp2px(24));
                    int finalCurrentIndex = currentIndex;
                    view.animate().translationXBy(fromX + sx).translationYBy(fromY + sy)
                            .setDuration(500)
                            .setInterpolator(new AccelerateInterpolator()).setListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            view.setVisibility(View.VISIBLE);

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            if (gamemusic) {
                                if (finalCurrentIndex == chipViews.size() - 1) {
                                    mSoundPool.play(soundID.get(1), 1, 1, 0, 0, 1);
                                }
                            }
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    }).start();
                } catch (Exception ex) {

                }
            }
            currentIndex++;
        }
    }

    /**
     * 切换赢得筹码到自己上去
     */
    public void onWinnerChips() {
        // Lottery types "10" and "28" to "31" refresh the award history with loadKJZLData(0);
        // other types use the variant that takes "4".
        if (getType() != null && getType().equals("10") | getType().equals("28") | getType().equals("29") | getType().equals("30") | getType().equals("31")) {
            loadKJZLData(0);
        } else {
            loadKJZLData("4", 0);
        }
        loadTZJLData(1);
        // Splits all chips into consecutive groups of totalChips / (winners + 1). Each group flies
        // to one top-five winner's avatar in profit order, and the rest fly to vPlayer. With 12
        // chips and 2 winners each group holds 4: chips 0-3 go to the first winner, 4-7 to the
        // second and 8-11 to vPlayer.
        int targetCount = winUsersArray.size();
        int totalChips = chipViews.size();
        int winnerChipsCount = totalChips / (targetCount + 1);
        int currentIndexWinner = 0;
        int currentIndex = 0;
        for (View chipView : chipViews) {
            if (currentIndex == winnerChipsCount) {
                currentIndex = 0;
                currentIndexWinner++;
            }
            View targetView = vPlayer;
            // A winner whose uid is no longer in top5IDArray falls back to vPlayer.
            if (currentIndexWinner < targetCount) {
                JSONObject obj = winUsersArray.get(currentIndexWinner);
                String uid = obj.getString("uid");
                int targetViewIndex = top5IDArray.indexOf(uid);
                switch (targetViewIndex) {
                    case 0:
                        targetView = vTop1;
                        break;
                    case 1:
                        targetView = vTop2;
                        break;
                    case 2:
                        targetView = vTop3;
                        break;
                    case 3:
                        targetView = vTop4;
                        break;
                    case 4:
                        targetView = vTop5;
                        break;
                }
            }

            int[] toPosition = new int[2];
            chipView.getLocationOnScreen(toPosition);
            int[] fromPosition = new int[2];
            targetView.getLocationOnScreen(fromPosition);
            float fromX = fromPosition[0] - toPosition[0];
            float fromY = fromPosition[1] - toPosition[1];

            int finalCurrentIndex = currentIndex;
            chipView.animate().translationXBy(fromX).translationYBy(fromY).setDuration(500)
                    .setInterpolator(new AccelerateInterpolator())
                    .setListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            try {
                                if (gamemusic) {
                                    // Only the last chip of each group plays the collect sound.
                                    if (finalCurrentIndex == winnerChipsCount - 1) {
                                        mSoundPool.play(soundID.get(2), 1, 1, 0, 0, 1);
                                    }
                                }
                                // Each chip is removed from its parent when its flight ends, so
                                // the table is empty once payout finishes.
                                if (chipView != null) {
                                    chipView.setVisibility(View.GONE);
                                    if ((ViewGroup) chipView.getParent() != null) {
                                        ((ViewGroup) chipView.getParent()).removeView(chipView);
                                    }

                                }
                                // Shows the stored balance again and refreshes the bet history
                                // after each chip is removed.
                                onMoneyChange(balance);
                            } catch (Exception ex) {

                            }

                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    }).start();
            currentIndex++;
        }
        // Resets the table 6000 ms after payout starts.
        if (mHandler != null) {
            mHandler.sendEmptyMessageDelayed(MESSAGE_WHAT_CLOSEANDREADYTOBEGAIN, 6000);
        }
    }

    /**
     * Builds, without starting, an animation that waits delay ms and then slides a card to x at
     * half the screen width and y 0 with its rotation reset. At the end it plays the deal sound
     * and removes the card from licensingList and loGameRoot.
     */
    public AnimatorSet removeLicensingView(View fromView, View targetView, long delay) {
        int[] toPosition = new int[2];
        int centerX = ScreenDimenUtil.getInstance().getScreenWdith() / 2;
        toPosition[0] = centerX;
        toPosition[1] = 0;
        targetView.getLocationOnScreen(toPosition);
        int[] fromPosition = new int[2];
        fromView.getLocationOnScreen(fromPosition);
        AnimatorSet animatorSet = new AnimatorSet();
        // x and y are positions within the card's parent, so the card ends at the top of
        // loGameRoot.
        ObjectAnimator set = ObjectAnimator.ofFloat(fromView, "x", centerX);
        ObjectAnimator set1 = ObjectAnimator.ofFloat(fromView, "y", 0);
        ObjectAnimator set2 = ObjectAnimator.ofFloat(fromView, "rotation", 0);
        animatorSet.playTogether(set, set1, set2);
        animatorSet.setDuration(500).setStartDelay(delay);
        animatorSet.setInterpolator(new AccelerateInterpolator());
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (gamemusic) {
                    mSoundPool.play(soundID.get(3), 1, 1, 0, 0, 1);
                }
                licensingList.remove(fromView);
                loGameRoot.removeView(fromView);
            }
        });
        return animatorSet;
    }

    /* 牌全部翻出来 */
    private void onLicensingOpen() {
        // Flips the dealt cards to the result faces, dealing first if the table is empty. Blue
        // cards go to indexes 0, 2, 4, 6 and 8 and red cards to 1, 3, 5, 7 and 9, each card
        // flipping 150 ms after the previous one on its side. Each side needs at most five cards,
        // because ten views are dealt.
        if (licensingList.isEmpty()) {
            onLicensing();
        }
        if (gamemusic) {
            mSoundPool.play(soundID.get(4), 1, 1, 0, 0, 1);
        }
        int leftOrRight = 0;
        int index = 0;
        // 蓝方牌 放在偶数位置
        for (String item : paiResultListBlue) {
            // Card names become resource names, so "黑桃10" turns into "spade_10" and loads the
            // mipmap poker_spade_10.
            item = item.replace("黑桃", "spade_").replace("红心", "heart_").replace("梅花", "flower_")
                    .replace("方块", "rectangle_");
            item = item.toLowerCase();
            int id = mContext.getResources().getIdentifier("poker_" + item, "mipmap", mContext.getPackageName());
            onLicensing3D(licensingList.get(leftOrRight), id, index);
            leftOrRight += 2;
            index += 150;
        }
        // 红方牌 放在奇数位置
        leftOrRight = 1;
        index = 0;
        for (String item : paiResultListRed) {
            item = item.replace("黑桃", "spade_").replace("红心", "heart_").replace("梅花", "flower_")
                    .replace("方块", "rectangle_");
            item = item.toLowerCase();
            int id = mContext.getResources().getIdentifier("poker_" + item, "mipmap", mContext.getPackageName());
            onLicensing3D(licensingList.get(leftOrRight), id, index);
            leftOrRight += 2;
            index += 150;
        }
    }

    /* 发牌 */
    private void onLicensing() {
        // Deals ten cards from loStartLicensing to the views tagged licensingViewTag1 to
        // licensingViewTag10. Each flight lasts 300 ms and starts 300 ms after the previous one,
        // at 300, 600 and so on up to 3000 ms. If more than one card is already present it
        // returns, so a deal is never doubled.
        View targetView = mRootView.findViewById(R.id.loStartLicensing);
        if (licensingList.size() > 1) {
            return;
        }
        int startMillis = 0;
        int turningTime = 300;
        for (int i = 1; i < 11; i++) {
            startMillis += turningTime;
            ImageView imageView = mRootView.findViewWithTag("licensingViewTag" + i);
            addLicensingView(targetView, imageView, turningTime, startMillis, i);
        }
    }

    /* 发牌- 不播放动画 */
    private void onLicensingNoAnimate() {
        // Places the same ten cards with zero duration and delay, to restore a round already in
        // progress.
        View targetView = mRootView.findViewById(R.id.loStartLicensing);
        if (licensingList.size() > 1) {
            return;
        }
        for (int i = 1; i < 11; i++) {
            ImageView imageView = mRootView.findViewWithTag("licensingViewTag" + i);
            addLicensingView(targetView, imageView, 0, 0, i);
        }
    }

    /**
     * Adds a face-down 25x42dp card at fromView's margins in loGameRoot, hidden until its delayed
     * flight starts, then moves it onto targetView while it spins once. At the end it plays the
     * deal sound for animated deals only and tilts the card 40 degrees around its horizontal axis.
     */
    public void addLicensingView(View fromView, View targetView, long duration, long startDelay, int index) {
        int[] toPosition = new int[2];
        targetView.getLocationOnScreen(toPosition);
        int[] fromPosition = new int[2];
        fromView.getLocationOnScreen(fromPosition);
        float fromX = toPosition[0] - fromPosition[0];
        float fromY = toPosition[1] - fromPosition[1];
        ImageView licensionView = new ImageView(mContext);
        licensionView.setImageResource(R.mipmap.poker_back);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DpUtil.dp2px(25), DpUtil.dp2px(42));
        params.topMargin = fromView.getTop();
        params.leftMargin = fromView.getLeft();
        licensionView.setLayoutParams(params);
        loGameRoot.addView(licensionView);
        // Added to licensingList at once, before the flight, so onLicensingOpen can index cards
        // that are still moving.
        licensingList.add(licensionView);
        licensionView.setVisibility(View.INVISIBLE);
        licensionView.animate().translationX(fromX).translationY(fromY).setDuration(duration).setStartDelay(startDelay).rotation(360f)
                .setInterpolator(new AccelerateInterpolator()).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                licensionView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (gamemusic) {
                    if (duration != 0) {
                        mSoundPool.play(soundID.get(3), 1, 1, 0, 0, 1);
                    }
                }
                licensionView.setRotationX(40);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        }).start();
    }

    /* 收牌 */
    private void removeLicensing() {
        // Collects every card, with starts staggered by 100 ms. Ten cards finish by about 1400 ms,
        // inside the four-second close countdown, so licensingList is empty again before
        // onLicensing deals the next round.
        View targetView = mRootView.findViewById(R.id.loStartLicensing);
        AnimatorSet animatorSet = new AnimatorSet();
        ArrayList<Animator> animatorSets = new ArrayList<>();
        int timeOut = 0;
        for (ImageView imageView : licensingList) {
            AnimatorSet set = removeLicensingView(imageView, targetView, timeOut);
            animatorSets.add(set);
            timeOut += 100;
        }
        animatorSet.playTogether(animatorSets);
        animatorSet.start();
    }

    /* 翻牌:先压扁,换成牌面后再展开 */
    private void onLicensing3D(ImageView imageView, int id, long duration) {
        // Flips a card: after the given delay it squeezes the width to 0 over 150 ms, swaps in the
        // face image, then widens it back over 150 ms, so the swap happens while the card is
        // edge-on and unseen.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(imageView, "scaleX", 0f);
        objectAnimator.setDuration(150).setStartDelay(duration);
        objectAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                imageView.setImageResource(id);
                ObjectAnimator set = ObjectAnimator.ofFloat(imageView, "scaleX", 1f);
                set.setDuration(150).start();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        objectAnimator.start();


    }

    /**
     * Declared after mCallback because field initializers run in textual order; declaring it above
     * mCallback would hand a null callback to the handler. onDestroy clears its messages and sets
     * it to null.
     */
    private Handler mHandler = new WeakRefHandler(mCallback);

    /**
     * 点击下注区域
     */
    public void onBetClick(View view, float money) {
        // Books one chip on a frame as a pending bet. It needs loaded data and a display balance
        // of at least the chip amount; it clones the frame's option, sets its amount, appends it
        // to betPreOrderList under the frame id, opens or refreshes the frame's confirm popup with
        // both buttons, then calls onBet to fly the chip.
        if (mData == null) {
            return;
        }
        // Compared against a single chip rather than the pending total; onBetPush checks the total
        // before sending.
        if (Float.parseFloat(balance) < money) {
            ToastUtils.show(WordUtil.getString(R.string.LobbyLotteryVC_NoBalance));
            return;
        }
        setReBetStatus(true);
        LotteryOptionBean clone = null;
        try {
            // Frames without an option tag, such as before data loads, are ignored.
            if ((LotteryOptionBean) view.getTag() != null) {
                clone = ((LotteryOptionBean) view.getTag()).clone();
            }
        } catch (CloneNotSupportedException e) {
        }
        if (clone == null) {
            return;
        }
        ArrayList<LotteryOptionBean> list = betPreOrderList.get(view.getId());
        if (list == null) {
            list = new ArrayList<>();
        }
        list.add(clone);
        betPreOrderList.put(view.getId(), list);
        clone.setAmount((int) money);
        View targetView = makeConfirmView(view);
        setupConfirmView(targetView);
        onBet(clone, money);


    }

    /**
     * Chip views of pending own bets. onBetClear removes them from the table, and a successful
     * submission empties the list first so those chips stay.
     */
    public ArrayList<View> chipViewsPreOrder = new ArrayList<>();

    /**
     * Pending own bets in chip form; they move into bets on a successful submission.
     */
    public ArrayList<GameChipBean> betsPreOrder = new ArrayList<>();

    /* 清除投注 */
    public void onBetClear() {
        // Drops every pending bet. It decrements the landing count of each pending chip's area,
        // hides and forgets the confirm buttons, clears betPreOrderList, removes popups whose
        // total is now 0 and removes pending chip views from the table. Popups for frames with
        // submitted orders stay and show their submitted total.
        for (GameChipBean bean : betsPreOrder) {
            View targetView = loBet1;
            switch (bean.getArea()) {
                case "蓝方胜":
                    targetView = loBet1;
                    break;
                case "红方胜":
                    targetView = loBet2;
                    break;
                case "蓝方_无牛":
                    targetView = loBet3;
                    break;
                case "蓝方_牛牛":
                    targetView = loBet4;
                    break;
                case "红方_无牛":
                    targetView = loBet5;
                    break;
                case "红方_牛牛":
                    targetView = loBet6;
                    break;
            }
            try {
                // An area whose chip has not landed yet has a null tag, so the cast throws and the
                // decrement is skipped.
                targetView.setTag(((int) targetView.getTag()) - 1);
            } catch (Exception ex) {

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
        // Cleared before the popups are recomputed, so each one shows only its submitted amount.
        betPreOrderList.clear();
        int size = confirmViews.size();
        ArrayList<View> removeViewList = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            View view = confirmViews.valueAt(i);
            View removeView = setupConfirmView(view);
            if (removeView != null) {
                removeViewList.add(removeView);
            }

        }
        for (View view : removeViewList) {
            loContent.removeView(view);
            confirmViews.remove(confirmViews.keyAt(confirmViews.indexOfValue(view)));
        }
        for (View userChipsBets : chipViewsPreOrder) {
            loGameRoot.removeView(userChipsBets);
            chipViews.remove(userChipsBets);
        }
        chipViewsPreOrder.clear();
    }

    /* 清除所有确认框和已下注记录 */
    public void clearAllConfirm() {
        // Forgets submitted orders and removes every confirm popup at the end of a round.
        betOrderList.clear();
        int size = confirmViews.size();
        ArrayList<View> removeViewList = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            removeViewList.add(confirmViews.valueAt(i));
        }
        for (View view : removeViewList) {
            loContent.removeView(view);
        }
        confirmViews.clear();
    }

    /**
     * Returns the frame's confirm popup, creating it on first use, and makes its sure and cancel
     * buttons the active pair. A new popup is placed above the frame. If 65dp past the frame's
     * left edge would cross the screen width, it is shifted 16dp left of that edge; otherwise its
     * left margin is the frame's centre less 29dp. At 1px per dp, a frame at x 100 with width 200
     * gives a left margin of 100 + 100 - 29 = 171.
     */
    public View makeConfirmView(View parentView) {
        View targetView = confirmViews.get(parentView.getId());
        if (targetView == null) {
            targetView = LayoutInflater.from(mContext).inflate(R.layout.layoutliveconfirm, null);
            confirmViews.put(parentView.getId(), targetView);
            int[] location = new int[2];
            parentView.getLocationInWindow(location);
            int width = parentView.getWidth();
            int height = parentView.getHeight();
            int popWidth = DpUtil.dp2px(65);
            int jianju = 0;
            if ((location[0] + popWidth) > DisplayHelper.getScreenWidthPix(mContext)) {
                jianju = DpUtil.dp2px(8);
            } else {
                jianju = -width / 2 + DpUtil.dp2px(21);
            }
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // The vertical position is the frame's centre minus 110dp and minus loRecorddheight.
            params.topMargin = location[1] + height / 2 - DpUtil.dp2px(110) - loRecorddheight;
            params.leftMargin = location[0] - jianju - DpUtil.dp2px(8);
            targetView.setLayoutParams(params);
            loContent.addView(targetView);
        }

        // Hides the previous popup's buttons so only one pair is shown.
        if (ivConfirmCancel != null) {
            ivConfirmCancel.setVisibility(View.INVISIBLE);
        }
        if (ivConfirmSure != null) {
            ivConfirmSure.setVisibility(View.INVISIBLE);
        }
        ImageView ivConfirmCancel = targetView.findViewById(R.id.ivCancel);
        ImageView ivConfirmSure = targetView.findViewById(R.id.ivSure);
        this.ivConfirmCancel = ivConfirmCancel;
        this.ivConfirmSure = ivConfirmSure;
        ivConfirmCancel.setVisibility(View.VISIBLE);
        ivConfirmSure.setVisibility(View.VISIBLE);
        // Cancel drops all pending bets, not just this frame's.
        ivConfirmCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBetClear();
            }
        });
        ivConfirmSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /* 提交到服务器 */
                onBetPush();
            }
        });
        return targetView;
    }

    /*记录view 用来清除之前的投注,或者 重新投注*/
    public SparseArray<ArrayList<LotteryOptionBean>> betPreOrderList = new SparseArray<>();
    /**
     * Submitted orders per frame id. They are merged from betPreOrderList on success, restored
     * from betmine on load and cleared at the end of a round; setupConfirmView adds them to the
     * pending totals.
     */
    public SparseArray<ArrayList<LotteryOptionBean>> betOrderList = new SparseArray<>();

    /*记录view 用来清除之前的投注,或者 重新投注*/
    public SparseArray<View> confirmViews = new SparseArray<>();

    /**
     * Restores LotteryAwardDelayTime, stops the timer and removes all pending messages so no
     * delayed award step runs after destruction. It then silences and releases the sound pool,
     * cancels the getBetViewInfo request and dismisses any fragment tagged "LotteryBetFragment".
     */
    @Override
    public void onDestroy() {
        LiveActivity.LotteryAwardDelayTime = 0l;
        if (mTimer != null) {
            mTimer.cancel();
        }
        mHandler.removeCallbacksAndMessages(null);
        mHandler = null;
        // Turned off before the release so animation callbacks that check it skip the pool once it
        // is null.
        gamemusic = false;
        if (mSoundPool != null) {
            mSoundPool.autoPause();
            mSoundPool.release();
            mSoundPool = null;
        }
        FragmentManager manager = null;
        HttpUtil.cancel("getBetViewInfo");
        if (mContext instanceof LiveAudienceActivity) {
            manager = ((LiveAudienceActivity) mContext).getSupportFragmentManager();
        } else if (mContext instanceof LiveAnchorActivity) {
            manager = ((LiveAnchorActivity) mContext).getSupportFragmentManager();
        }
        if (manager != null) {
            LotteryBetFragment lotteryBetFragment = (LotteryBetFragment) manager.findFragmentByTag("LotteryBetFragment");
            if (lotteryBetFragment != null) {
                lotteryBetFragment.dismiss();
            }
        }
        super.onDestroy();
    }

    /**
     * Shows the result history for this lottery type; mContext must be a FragmentActivity.
     */
    private void HistoryBet() {
        LotteryResHistoryFragment dialogFragment = new LotteryResHistoryFragment();
        dialogFragment.setType(getType());
        dialogFragment.show(((FragmentActivity) (mContext)).getSupportFragmentManager(), "LotteryResHistory");
    }

}
