/*
 * Runs a lottery room for five-number results, with seven betting areas and chip views that fly
 * between the player, a gathering view and the areas. Server data reaches showView and
 * updateDestInfo, which bind titles, rates and the user's restored bets to the areas. Pushed bets
 * go through onLotteryBetCach. Pushed results go through onOpenAward, which calls onStartAward
 * 2000 ms later. From onStartAward the handler chains message 4 (winning areas take the gathered
 * chips), then 5 (all chips fly out), then 3 (table reset), each one second apart. setGameStatus
 * drives the phases, while the isOpening and isFinance flags, chipViews and each area view's
 * Integer tag are state shared by all these steps.
 */
package com.albetix.phone.activity;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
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
import com.albetix.phone.bean.GameChipBean;
import com.albetix.phone.bean.LotteryOptionBean;
import com.albetix.phone.bean.LotteryResBean;
import com.albetix.phone.bean.ViewBgBean;
import com.albetix.phone.custom.GameSSCNumberView;
import com.albetix.phone.custom.WeakRefHandler;
import com.albetix.phone.dialog.BettingConfirmFragment;
import com.albetix.phone.utils.CommonUtil;
import com.albetix.phone.utils.DpUtil;
import com.albetix.phone.utils.WordUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Random;

/**
 * Area names from the server map in a fixed order to views 1 to 7: 总和_大, 总和_小, 总和_单, 总和_双, 龙, 和
 * and 虎. This applies to the loBet, betBolder, betTitle and betRate views. Each switch below
 * repeats that mapping, so a new area has to be added to every one of them.
 */
public class CenterLotteryActivitySSC extends CenterLotteryBaseActivity {
    @Override
    public int getLayoutId() {
        // Every view looked up in main must exist in this layout, or findViewById returns null and
        // the later calls on it throw.
        return R.layout.activity_centerlotteryssc;
    }

    /**
     * Maps a digit from 0 to 9 to its ball image, and any other value falls back to the image for
     * 0. The Integer is unboxed by the switch, so a null argument throws NullPointerException.
     */
    @Override
    public int getNumberResID(Integer number) {
        int resId = R.mipmap.ic_gamessc_number0;
        switch (number) {
            case 1:
                resId = R.mipmap.ic_gamessc_number1;
                break;
            case 2:
                resId = R.mipmap.ic_gamessc_number2;
                break;
            case 3:
                resId = R.mipmap.ic_gamessc_number3;
                break;
            case 4:
                resId = R.mipmap.ic_gamessc_number4;
                break;
            case 5:
                resId = R.mipmap.ic_gamessc_number5;
                break;
            case 6:
                resId = R.mipmap.ic_gamessc_number6;
                break;
            case 7:
                resId = R.mipmap.ic_gamessc_number7;
                break;
            case 8:
                resId = R.mipmap.ic_gamessc_number8;
                break;
            case 9:
                resId = R.mipmap.ic_gamessc_number9;
                break;
            case 0:
                resId = R.mipmap.ic_gamessc_number0;
            default:
                break;
        }
        return resId;

    }

    /**
     * Set when a result is accepted and cleared only when the post-round countdown reaches 0.
     * While it is true, onOpenAward ignores further results and onLotteryBetCach keeps deferring
     * incoming bets.
     */
    private boolean isOpening = false;

    private TextView betTitle1;
    private TextView betTitle2;
    private TextView betTitle3;
    private TextView betTitle4;
    private TextView betTitle5;
    private TextView betTitle6;
    private TextView betTitle7;

    private TextView betRate1;
    private TextView betRate2;
    private TextView betRate3;
    private TextView betRate4;
    private TextView betRate5;
    private TextView betRate6;
    private TextView betRate7;

    // check box
    private LinearLayout betBolder1;
    private LinearLayout betBolder2;
    private LinearLayout betBolder3;
    private LinearLayout betBolder4;
    private LinearLayout betBolder5;
    private LinearLayout betBolder6;
    private LinearLayout betBolder7;

    // chip target
    private View loBet1;
    private View loBet2;
    private View loBet3;
    private View loBet4;
    private View loBet5;
    private View loBet6;
    private View loBet7;

    /**
     * Displays the drawn numbers. Status 2 starts it rolling through onStartLoop, and
     * setResultDatas fixes the final digits from onOpenAward or showView.
     */
    private GameSSCNumberView vResultShow;
    private RecyclerView rcLastResultTips;
    /**
     * The tips list and the last-result list both use adapters from getLastOpenResultListAdapter,
     * differing only in item layout. onStartAward feeds both of them the same one-item list.
     */
    private BaseQuickAdapter mTipsResultListAdapter;

    private RecyclerView mLastResultView;
    private BaseQuickAdapter lastOpenResultListAdapter;

    /**
     * Plays sound key 1 at most once per 300 ms. For example, calls at 1000 ms and 1200 ms play
     * once, because the second call is 200 ms after the last play, while a call at 1350 ms plays
     * again (350 ms). The timestamp updates even when gamemusic is off, so the window still
     * applies.
     */
    private void playAddChipMusic(){
        long timest=System.currentTimeMillis();
        if (timest-lastPlayAddChipTime<300){
            return;
        }
        lastPlayAddChipTime=timest;
        if(gamemusic){
            mSoundPool.play(
                    soundID.get(1),1, 1, 0, 0, 1);
        }
    }
    /**
     * Creates a pool of up to four simultaneous streams and loads four sounds under keys 1 to 4.
     * Key 1 plays when chips land, key 2 when chips are gathered or paid out and when rolling
     * starts, key 3 during rolling, and key 4 when the result shows. Any exception is swallowed,
     * which can leave the pool or some keys unset.
     */
    @Override
    public void initMusic(){
        try {
            mSoundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 5);
            soundID.put(1, mSoundPool.load(mContext, R.raw.game_addchip, 1));
            soundID.put(2, mSoundPool.load(mContext, R.raw.game_closechip, 1));
            soundID.put(3, mSoundPool.load(mContext, R.raw.game_sscrun, 1));
            soundID.put(4, mSoundPool.load(mContext, R.raw.game_opening, 1));
        }catch (Exception e){

        }
    }
    /**
     * Converts an amount through AppConfig's local-money exchange. If the conversion throws, the
     * input string is returned unchanged.
     */
    private String getCoin(String cash) {
        try {
            cash = AppConfig.getInstance().exchangeLocalMoney(cash,
                    false);
        } catch (Exception e) {

        }
        return cash;
    }

    @Override
    public void main() {
        super.main();
        // TYPESELECT_DX is 1, the first of the two selection constants declared below.
        typeSelect = TYPESELECT_DX;
        // The callback runs the settlement chain in order. onStartAward posts 4 after 1000 ms, 4
        // posts 5 after 1000 ms, and onWinnerChips posts 3 after 1000 ms. Message 2 is the retry
        // path that onLotteryBetCach uses while a round is settling.
        mCallback = new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // Message codes: 1 flies a chip, 2 passes a cached bet back to onLotteryBetCach, 3 clears
                // the table, 4 moves chips to winning areas and schedules 5, and 5 pays chips out.
                switch (msg.what) {
                    case 1:
                        GameChipBean gameChipBean = (GameChipBean) msg.obj;
                        onChipStart(gameChipBean);
                        break;
                    case 2:
                        JSONObject object = (JSONObject) msg.obj;
                        onLotteryBetCach(object);
                        break;
                    case 3:
                        closeAndReadyToBegain();
                        break;
                    case 4:
                        ArrayList<String> WinAreaList = (ArrayList) msg.obj;
                        onWinnerChipsToWinArea(WinAreaList);
                        if (mHandler != null)
                            mHandler.sendEmptyMessageDelayed(5, 1000);
                        break;
                    case 5:
                        onWinnerChips();
                        break;
                    default:
                        break;
                }
                return true;
            }
        };
        // mHandler must exist before any bet or result message arrives, because onLotteryBetCach
        // and onStartAward send through it without a null check.
        mHandler = new WeakRefHandler(mCallback);

        tvReBet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onLotteryRebet clears this.bets before looping over its argument, so it is given
                // the clone rather than bets itself.
                onLotteryRebet((List<GameChipBean>) bets.clone());
            }
        });

        // Chip targets. Chips are children of loGameRoot translated over these views, and each
        // view's tag holds an Integer count of chips that finished landing on it.
        loBet1 = findViewById(R.id.loBet1);
        loBet2 = findViewById(R.id.loBet2);
        loBet3 = findViewById(R.id.loBet3);
        loBet4 = findViewById(R.id.loBet4);
        loBet5 = findViewById(R.id.loBet5);
        loBet6 = findViewById(R.id.loBet6);
        loBet7 = findViewById(R.id.loBet7);

        betTitle1 = (TextView) findViewById(R.id.betTitle1);
        betTitle2 = (TextView) findViewById(R.id.betTitle2);
        betTitle3 = (TextView) findViewById(R.id.betTitle3);
        betTitle4 = (TextView) findViewById(R.id.betTitle4);
        betTitle5 = (TextView) findViewById(R.id.betTitle5);
        betTitle6 = (TextView) findViewById(R.id.betTitle6);
        betTitle7 = (TextView) findViewById(R.id.betTitle7);

        betRate1 = (TextView) findViewById(R.id.betRate1);
        betRate2 = (TextView) findViewById(R.id.betRate2);
        betRate3 = (TextView) findViewById(R.id.betRate3);
        betRate4 = (TextView) findViewById(R.id.betRate4);
        betRate5 = (TextView) findViewById(R.id.betRate5);
        betRate6 = (TextView) findViewById(R.id.betRate6);
        betRate7 = (TextView) findViewById(R.id.betRate7);

        // The tappable bet boxes. Clicks go to this activity as listener, each box's tag later
        // holds its LotteryOptionBean, and its id is the key into betOrderList.
        betBolder1 = (LinearLayout) findViewById(R.id.betBolder1);
        betBolder2 = (LinearLayout) findViewById(R.id.betBolder2);
        betBolder3 = (LinearLayout) findViewById(R.id.betBolder3);
        betBolder4 = (LinearLayout) findViewById(R.id.betBolder4);
        betBolder5 = (LinearLayout) findViewById(R.id.betBolder5);
        betBolder6 = (LinearLayout) findViewById(R.id.betBolder6);
        betBolder7 = (LinearLayout) findViewById(R.id.betBolder7);

        betBolder1.setOnClickListener(this);
        betBolder2.setOnClickListener(this);
        betBolder3.setOnClickListener(this);
        betBolder4.setOnClickListener(this);
        betBolder5.setOnClickListener(this);
        betBolder6.setOnClickListener(this);
        betBolder7.setOnClickListener(this);


        // The tips list gets the large item layout and the last-result list the small one. Both
        // are horizontal.
        vResultShow = (GameSSCNumberView) findViewById(R.id.vResultShow);
        rcLastResultTips = (RecyclerView) findViewById(R.id.rcLastResultTips);
        rcLastResultTips.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        mTipsResultListAdapter = getLastOpenResultListAdapter(R.layout.item_centerlottery_kjzl_ssc_big);
        rcLastResultTips.setAdapter(mTipsResultListAdapter);
        mLastResultView = (RecyclerView) findViewById(R.id.lastRecyclerView);
        mLastResultView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        lastOpenResultListAdapter = getLastOpenResultListAdapter(R.layout.item_centerlottery_kjzl_ssc);
        mLastResultView.setAdapter(lastOpenResultListAdapter);
        // Three routes open the betting history: a click on loGameHistorys, an item click on the
        // last-result list, and a touch released on that list.
        findViewById(R.id.loGameHistorys).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HistoryBet();
            }
        });
        if (lastOpenResultListAdapter != null)
            lastOpenResultListAdapter.setOnItemClickListener((adapter, view, position) -> HistoryBet());
        // The touch listener consumes ACTION_UP to open the history and returns false for every
        // other event, so those keep their normal handling.
        if (mLastResultView != null)
            mLastResultView.setOnTouchListener((view, event) -> {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    HistoryBet();
                    return true;
                }
                return false;
            });
        mSealingTim = 0;
        //获取游戏数据
        loadData(true);
    }

    /**
     * Builds an adapter that draws one result row from open_result, a comma-separated string whose
     * first five fields must parse as integers. For example, "3,8,1,9,5" sums to 26, which is big
     * (red background) and double (red). It gives Tiger (green) because 3 is less than 5.
     */
    public BaseQuickAdapter getLastOpenResultListAdapter(int layoutId) {
        return new BaseQuickAdapter<LotteryResBean, BaseViewHolder>(
                layoutId) {
            @Override
            public void convert(BaseViewHolder helper, LotteryResBean item) {
                String open_result = item.getOpen_result();
                final String[] values = open_result.split(",");
                // The sum of five digits ranges from 0 to 45.
                int ss = Integer.parseInt(values[0]) + Integer.parseInt(values[1]) + Integer.parseInt(values[2])+Integer.parseInt(values[3])
                        + Integer.parseInt(values[4]);
                String[] result = new String[4];
                int bg3= R.drawable.kj_green;
                String tt=WordUtil.getString(R.string.Tiger);
                // Dragon or tiger compares only the first and fifth numbers. The first being
                // greater gives Dragon in red, equal gives he in blue, and otherwise it stays
                // Tiger in green.
                if(Integer.parseInt(values[0])>Integer.parseInt(values[4])) {
                    tt = WordUtil.getString(R.string.Dragon);
                    bg3=R.drawable.kj_red;
                }else   if(Integer.parseInt(values[0])==Integer.parseInt(values[4])){
                    tt = WordUtil.getString(R.string.he);
                    bg3=R.drawable.kj_blue;
                }
                result[0] = String.valueOf(ss);
                int bg=R.drawable.kj_green;
                result[1] = WordUtil.getString(R.string.betsamll);
                // Sums from 23 to 45 count as big in red, and sums from 0 to 22 as small in green.
                // For example, 22 shows small while 23 shows big.
                if (ss > 22) {
                    result[1] = WordUtil.getString(R.string.betbig);
                    bg=R.drawable.kj_red;
                }
                int bg2=R.drawable.kj_red;
                result[2] = WordUtil.getString(R.string.betdouble);
                // An odd sum shows single on green, and an even sum, including 0, shows double on
                // red.
                if (ss % 2 != 0) {
                    result[2] = WordUtil.getString(R.string.betsingle);
                    bg2=R.drawable.kj_green;
                }


                result[3] =tt;
                helper.setBackgroundRes(R.id.tvTxt2,bg);
                helper.setBackgroundRes(R.id.tvTxt3,bg2);

                // Ball views are found by the tags tvBall0 to tvBall4, so both item layouts must
                // carry all five tags. Otherwise findViewWithTag returns null and setImageResource
                // throws.
                for (int i = 0; i < 5; i++) {
                    ImageView ballView = (ImageView) helper.itemView.findViewWithTag("tvBall" + i);
                    ballView.setImageResource(getNumberResID(Integer.parseInt(values[i])));
                }

                helper.setText(R.id.tvTxt1, result[0]);
                helper.setText(R.id.tvTxt2, result[1]);
                helper.setText(R.id.tvTxt3, result[2]);
                helper.setText(R.id.tvTxt4, result[3]);
                helper.setBackgroundRes(R.id.tvTxt4,bg3);

            }
        };
    }

    /**
     * Adds a 24 dp chip to loGameRoot at startView's position and animates it to a random spot
     * inside endView. When the animation ends, it increments endView's landed-chip count. The
     * delay argument is used as the animation duration, so 0 places the chip almost at once.
     * endMusic decides whether landing plays the throttled chip sound.
     */
    public void addChipView(final View startView, final View endView, GameChipBean gameChipBean, final boolean endMusic , long delay) {
        int[] endLocation = new int[2];
        endView.getLocationOnScreen(endLocation);

        int[] startLoction = new int[2];
        startView.getLocationOnScreen(startLoction);

        float offsetX = endLocation[0] - startLoction[0];
        // The vertical offset also subtracts loGameRoot's top and its grandparent's top and adds
        // the grandparent's scroll. This way the translation takes into account where loGameRoot
        // sits and how far its scrolling container has moved.
        float offsetY = endLocation[1] - startLoction[1]-loGameRoot.getTop()-((View)loGameRoot.getParent().getParent()).getTop() +((View)loGameRoot.getParent().getParent()).getScrollY();
        Random rand = new Random();
        final View loChip = makeChipLayout(gameChipBean);
        int chipSize = DpUtil.dp2px(24);
        final RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(chipSize, chipSize);
        // The start margins are startView's own left and top within its parent, used directly as
        // the position inside loGameRoot.
        lp.topMargin = startView.getTop();
        lp.leftMargin = startView.getLeft();
        loChip.setLayoutParams(lp);
        loGameRoot.addView(loChip);
        // onChipPutTheFailed finds a chip by this area-name tag. It later changes the tag to
        // "loGu", and onWinnerChipsToWinArea matches on that value.
        loChip.setTag(gameChipBean.getArea());
        chipViews.add(loChip);
        // Only animated chips, such as those from onChipStart with 500 ms, are also kept in
        // chipViewsPreOrder. Chips placed with 0 are not.
        if(delay!=0){
            chipViewsPreOrder.add(loChip);
        }
        try {

            // The random offset keeps the chip's 24 dp box inside endView. If endView is not
            // larger than a chip in both directions, nextInt throws and the catch leaves the chip
            // unanimated where it was placed.
            int toX = rand.nextInt(endView.getWidth()-DpUtil.dp2px(24));
            int toY = rand.nextInt(endView.getHeight()-DpUtil.dp2px(24));
            // The end listener runs only if the animation starts, so the landed-chip count is not
            // increased when the catch above is taken.
            loChip.animate().translationX(offsetX + toX).translationY(offsetY + toY)
                    .setDuration(delay).setInterpolator(new AccelerateInterpolator()).setListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (gamemusic && endMusic) {
                        playAddChipMusic();
                    }
                    // The count starts from a null tag as 0. It goes back to 0 in onBetClear and
                    // closeAndReadyToBegain, and onWinnerChipsToWinArea reads it to skip empty
                    // areas.
                    Integer cnt = (Integer) endView.getTag();
                    if (cnt == null) cnt = 0;
                    cnt++;
                    endView.setTag(cnt);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            }).start();
        }catch (Exception e){

        }
    }

    public void onLotteryBet(JSONObject object) {

    }

    /**
     * Rebuilds the seven boxes from mData's ways. The way named 猜总和 fills boxes 1 to 4 and 猜龙虎
     * fills boxes 5 to 7. For each option it records the title-to-st label, shows the label and
     * the "X" rate, stores the parsed option in the box tag, and restores the user's own bets as
     * chips and confirmed orders.
     */
    private void updateDestInfo() {
        setReBetStatus(true);
        // mData must hold a ways array, or ways.size() throws. showView catches that and skips the
        // rest of its work.
        JSONArray ways = mData.getJSONArray("ways");
        String title, st, value, betall, betmine;
        JSONArray betlist;
        for (int i = 0; i < ways.size(); i++) {
            JSONObject o = ways.getJSONObject(i);
            String WaysName = o.getString("name");
            JSONArray options = o.getJSONArray("options");
            // waysLanguageMap is filled here, and onOpenAward waits for it to be non-empty before
            // showing a result.
            if (WaysName != null && WaysName.equals("猜总和")) {
                for (int j = 0; j < options.size(); j++) {
                    JSONObject child = (JSONObject) options.get(j);
                    title = child.getString("title");
                    st = child.getString("st");
                    waysLanguageMap.put(title, st);
                    value = child.getString("value");
                    betall = child.getString("betall");

                    betmine = child.getString("betmine");
                    betlist = child.getJSONArray("betlist");

                    //绑定赔率数据
                    LotteryOptionBean info = JSON.parseObject(options.getString(j),
                            LotteryOptionBean.class);
                    TextView viewTitle = betTitle1;
                    TextView viewRate = betRate1;
                    View rateView = betBolder1;
                    // An option with an empty title is not bound to any box. Its bets still go to
                    // the first box of its way, because rateView keeps that default.
                    if (!TextUtils.isEmpty(title)) {
                        switch (title) {
                            case "总和_小":
                                viewTitle = betTitle2;
                                viewRate = betRate2;
                                rateView = betBolder2;
                                break;
                            case "总和_单":
                                viewTitle = betTitle3;
                                viewRate = betRate3;
                                rateView = betBolder3;
                                break;
                            case "总和_双":
                                viewTitle = betTitle4;
                                viewRate = betRate4;
                                rateView = betBolder4;
                                break;
                            case "总和_大":
                                viewTitle = betTitle1;
                                viewRate = betRate1;
                                rateView = betBolder1;
                                break;
                            default:
                                viewTitle = betTitle1;
                                viewRate = betRate1;
                                rateView = betBolder1;
                                break;
                        }
                        viewTitle.setText(st);
                        viewRate.setText("X" + value);
                        rateView.setTag(info);
                    }
                    // When betlist is missing or empty, a non-zero betmine becomes a one-item
                    // list. For example, betmine "50" becomes ["50"], while "0" or empty leaves
                    // betlist as it was.
                    if (betlist == null || betlist.isEmpty()) {
                        if (!TextUtils.isEmpty(betmine) && !betmine.equals("0"))
                            betlist = (JSONArray) JSON.parseArray("[\"" + betmine + "\"]");
                    }
                    if (betlist != null) {
                        for (Object flag : betlist) {
                            GameChipBean gameChipBean = new GameChipBean();
                            gameChipBean.setAmount(Integer.valueOf(flag.toString()));
                            gameChipBean.setArea(title);
                            // The landing sound is asked for only when the area has exactly one
                            // restored bet. With two or more, for example ["10","20"], neither
                            // chip asks for it.
                            onAddChipToOrderedArea(gameChipBean, betlist.size() - 1 == 0);
                            //同时设置押注数据
                            ArrayList<LotteryOptionBean> data = betOrderList.get(rateView.getId());
                            if (data == null)
                                data = new ArrayList<>();

                            LotteryOptionBean betinfo = JSON.parseObject(options.getString(j),
                                    LotteryOptionBean.class);
                            betinfo.setAmount(Integer.valueOf(flag.toString()));
                            data.add(betinfo);
                            betOrderList.put(rateView.getId(), data);
                            // The confirm view is rebuilt for the box, and its confirm and cancel
                            // icons are hidden because these bets are already placed.
                            setupConfirmView(makeConfirmView(rateView));
                            ivConfirmCancel.setVisibility(View.INVISIBLE);
                            ivConfirmSure.setVisibility(View.INVISIBLE);

                        }
                    }
                }
            } else if (WaysName != null && WaysName.equals("猜龙虎")) {

                // The same steps for the dragon/tiger way, bound to boxes 5 to 7, with box 5 as
                // the fallback for an unknown title.
                for (int j = 0; j < options.size(); j++) {
                    JSONObject child = (JSONObject) options.get(j);
                    title = child.getString("title");
                    st = child.getString("st");
                    waysLanguageMap.put(title, st);
                    value = child.getString("value");
                    betall = child.getString("betall");

                    betmine = child.getString("betmine");
                    betlist = child.getJSONArray("betlist");

                    //绑定赔率数据
                    LotteryOptionBean info = JSON.parseObject(options.getString(j),
                            LotteryOptionBean.class);
                    TextView viewTitle = betTitle5;
                    TextView viewRate = betRate5;
                    View rateView = betBolder5;
                    if (!TextUtils.isEmpty(title)) {
                        switch (title) {
                            case "龙":
                                viewTitle = betTitle5;
                                viewRate = betRate5;
                                rateView = betBolder5;
                                break;
                            case "和":
                                viewTitle = betTitle6;
                                viewRate = betRate6;
                                rateView = betBolder6;
                                break;
                            case "虎":
                                viewTitle = betTitle7;
                                viewRate = betRate7;
                                rateView = betBolder7;
                                break;
                            default:
                                viewTitle = betTitle5;
                                viewRate = betRate5;
                                rateView = betBolder5;
                                break;
                        }
                        viewTitle.setText(st);
                        viewRate.setText("X" + value);
                        rateView.setTag(info);
                    }
                    if (betlist == null || betlist.isEmpty()) {
                        if (!TextUtils.isEmpty(betmine) && !betmine.equals("0"))
                            betlist = (JSONArray) JSON.parseArray("[\"" + betmine + "\"]");
                    }
                    if (betlist != null) {
                        for (Object flag : betlist) {
                            GameChipBean gameChipBean = new GameChipBean();
                            gameChipBean.setAmount(Integer.valueOf(flag.toString()));
                            gameChipBean.setArea(title);
                            onAddChipToOrderedArea(gameChipBean, betlist.size() - 1 == 0);
                            //同时设置押注数据
                            ArrayList<LotteryOptionBean> data = betOrderList.get(rateView.getId());
                            if (data == null)
                                data = new ArrayList<>();

                            LotteryOptionBean betinfo = JSON.parseObject(options.getString(j),
                                    LotteryOptionBean.class);
                            betinfo.setAmount(Integer.valueOf(flag.toString()));
                            data.add(betinfo);
                            betOrderList.put(rateView.getId(), data);
                            setupConfirmView(makeConfirmView(rateView));
                            ivConfirmCancel.setVisibility(View.INVISIBLE);
                            ivConfirmSure.setVisibility(View.INVISIBLE);

                        }
                    }
                }
            }
        }

    }

    /**
     * Opens the betting confirmation with one option per chip, using the chip's area as both title
     * and st. The amounts are taken from bets in the same order, and the dialog's title is mWay.
     */
    @Override
    public void onLotteryReBetFromOldVersionDialog(List<GameChipBean> bets) {
        List<LotteryOptionBean> betInfos = new ArrayList<>();
        for (GameChipBean gameChipBean : bets) {
            LotteryOptionBean bean = new LotteryOptionBean();
            bean.setTitle(gameChipBean.getArea());
            bean.setSt(gameChipBean.getArea());
            betInfos.add(bean);
        }
        // The fragment is reused when already held or found by its tag, and is only created when
        // neither exists.
        FragmentManager mFragmentManager = getSupportFragmentManager();
        // The fragment manager is taken from the hosting live activity, else this room's own.
        if (mContext instanceof LiveAudienceActivity) {
            mFragmentManager = ((LiveAudienceActivity) mContext).getSupportFragmentManager();
        } else if (mContext instanceof LiveAnchorActivity) {
            mFragmentManager = ((LiveAnchorActivity) mContext).getSupportFragmentManager();
        }
        if (bettingConfirmFragment == null) {
            bettingConfirmFragment = (BettingConfirmFragment) mFragmentManager.findFragmentByTag("BettingConfirm");
            if (bettingConfirmFragment == null)
                bettingConfirmFragment = new BettingConfirmFragment();

        }
        bettingConfirmFragment.setSubLotteryInterface(this);

        // An empty bets list shows a warning and returns before any title, balance or amount is
        // set.
        if (betInfos.size() == 0) {
            ToastUtils.show(WordUtil.getString(R.string.LobbyBet_selecte_Warning));
            return;
        }
        bettingConfirmFragment.setTitle(mWay);
        bettingConfirmFragment.setTitleSt(mWay);
        // The coin string is divided by 10 and formatted with two decimals in English locale. For
        // example, "1234" shows as "123.40". A coin value that does not parse as a number throws
        // here.
        String balance = String.format(Locale.ENGLISH, "%.2f", Float.parseFloat(AppConfig.getInstance().getUserBean().getCoin()) / 10.0);
        bettingConfirmFragment.setBalance(balance);
        // betInfos has one entry per chip, so index i pairs each amount with the matching option.
        ArrayList<Integer> amoutList = new ArrayList<>();
        for (int i = 0; i < betInfos.size(); i++) {
            amoutList.add(bets.get(i).getAmount());
        }
        bettingConfirmFragment.setAmount(amoutList);
        bettingConfirmFragment.setList(betInfos);

        // The fragment is added under the tag BettingConfirm only when it is neither added nor
        // found by that tag. Otherwise it is shown through the hosting activity's manager.
        if (bettingConfirmFragment != null && !bettingConfirmFragment.isAdded() && mFragmentManager.findFragmentByTag("BettingConfirm") == null) {
            FragmentTransaction trans = mFragmentManager.beginTransaction();
            trans.add(bettingConfirmFragment, "BettingConfirm");
            trans.commit();
        } else {
            bettingConfirmFragment.show(mFragmentManager, "BettingConfirm");
        }
    }

    /**
     * Time of the last chip sound played by playAddChipMusic, in milliseconds. It starts at 0, so
     * the first call always passes the 300 ms check.
     */
    long lastPlayAddChipTime=0;




    // 实际加筹码
    public void onAddChipToOrderedArea(GameChipBean gameChipBean, boolean endMusuc) {
        // Places a chip from loGu straight onto its area with duration 0, which is used for bets
        // restored by updateDestInfo. An unrecognised area falls back to loBet1. A null area
        // throws in the string switch.
        if (gameChipBean == null) return;
        View toView = loBet1;

        switch (gameChipBean.getArea()) {
            case "总和_大":
                toView = loBet1;
                break;
            case "总和_小":
                toView = loBet2;
                break;
            case "总和_单":
                toView = loBet3;
                break;
            case "总和_双":
                toView = loBet4;
                break;
            case "龙":
                toView = loBet5;
                break;
            case "和":
                toView = loBet6;
                break;
            case "虎":
                toView = loBet7;
                break;
            default:
                break;
        }
        addChipView(loGu, toView, gameChipBean,endMusuc,0);
    }

    /**
     * Resets each area's landed-chip count to 0 before the base class clears its own bet state. As
     * a result, only chips placed after this count in onWinnerChipsToWinArea.
     */
    @Override
    public void onBetClear() {
        loBet1.setTag(0);
        loBet2.setTag(0);
        loBet3.setTag(0);
        loBet4.setTag(0);
        loBet5.setTag(0);
        loBet6.setTag(0);
        loBet7.setTag(0);
        super.onBetClear();
    }

    /**
     * Target of message 3, the last step of settlement. It clears counts and box highlights,
     * forgets chipViews and closes the box animation, ready for the next round.
     */
    @Override
    public void closeAndReadyToBegain() {
        //清空上一次投注记录
        loBet1.setTag(0);
        loBet2.setTag(0);
        loBet3.setTag(0);
        loBet4.setTag(0);
        loBet5.setTag(0);
        loBet6.setTag(0);
        loBet7.setTag(0);
        betBolder1.setBackgroundResource(R.mipmap.bg_centerlottery_tzx);
        betBolder2.setBackgroundResource(R.mipmap.bg_centerlottery_tzx);
        betBolder3.setBackgroundResource(R.mipmap.bg_centerlottery_tzx);
        betBolder4.setBackgroundResource(R.mipmap.bg_centerlottery_tzx);
        betBolder5.setBackgroundResource(R.mipmap.bg_centerlottery_tzx);
        betBolder6.setBackgroundResource(R.mipmap.bg_centerlottery_tzx);
        betBolder7.setBackgroundResource(R.mipmap.bg_centerlottery_tzx);
        // Only the list is emptied here, because onWinnerChips has already removed each chip view
        // from its parent.
        chipViews.clear();
        closeShaiguBoxAnimation();
    }

    /**
     * Replays previous chips by tapping the matching box with each amount through onBetClick,
     * after clearing this.bets and setting betAgain.
     */
    @Override
    public void onLotteryRebet(List<GameChipBean> bets) {
        // Rebetting only works while the status is 0, the open betting phase that setGameStatus(0)
        // sets.
        if (gameStatus != 0) return;
        betAgain = true;
        this.bets.clear();

        for (GameChipBean gameChipBean : bets) {
            LinearLayout betBolder = null;
            switch (gameChipBean.getArea()) {
                case "总和_大":
                    betBolder = betBolder1;
                    break;
                case "总和_小":
                    betBolder = betBolder2;
                    break;
                case "总和_单":
                    betBolder = betBolder3;
                    break;
                case "总和_双":
                    betBolder = betBolder4;
                    break;
                case "龙":
                    betBolder = betBolder5;
                    break;
                case "和":
                    betBolder = betBolder6;
                    break;
                case "虎":
                    betBolder = betBolder7;
                    break;
                default:
                    // On the first unrecognised area, the whole list goes to the confirmation
                    // dialog and the loop stops. Entries before it have already been sent to
                    // onBetClick.
                    onLotteryReBetFromOldVersionDialog(bets);
                    return;
            }
            onBetClick(betBolder, gameChipBean.getAmount());
        }
    }

    /**
     * 筹码从玩家位置飞到对应的下注区域
     *
     * @param gameChipBean
     */
    private void onChipStart(GameChipBean gameChipBean) {
        // Target of handler message 1. It flies a chip from vPlayer to its area over 500 ms with
        // the landing sound. An unknown area lands on loBet1.
        if (gameChipBean == null) return;
        View toView = loBet1;

        switch (gameChipBean.getArea()) {
            case "总和_大":
                toView = loBet1;
                break;
            case "总和_小":
                toView = loBet2;
                break;
            case "总和_单":
                toView = loBet3;
                break;
            case "总和_双":
                toView = loBet4;
                break;
            case "龙":
                toView = loBet5;
                break;
            case "和":
                toView = loBet6;
                break;
            case "虎":
                toView = loBet7;
                break;
            default:
                break;
        }
        // A non-zero duration also registers the chip in chipViewsPreOrder through addChipView.
        addChipView(vPlayer, toView, gameChipBean,true,500);
    }

    /**
     * 未中奖区域的筹码收回到 loGu
     *
     * @param area 未中奖的区域
     */
    private void onChipPutTheFailed(final String area) {

        // Gathers every chip tagged with a losing area into loGu over 500 ms and hides it there.
        // Each such chip is retagged "loGu" so onWinnerChipsToWinArea can send it on to a winning
        // area. Any exception is swallowed.
        try {

            View toView = loBet1;
            int[] loBetLocations = new int[2];
            Random rand = new Random();
            switch (area) {
                case "总和_大":
                    toView = loBet1;
                    break;
                case "总和_小":
                    toView = loBet2;
                    break;
                case "总和_单":
                    toView = loBet3;
                    break;
                case "总和_双":
                    toView = loBet4;
                    break;
                case "龙":
                    toView = loBet5;
                    break;
                case "和":
                    toView = loBet6;
                    break;
                case "虎":
                    toView = loBet7;
                    break;
            }
            toView.getLocationOnScreen(loBetLocations);
            int[] loGuLocations = new int[2];
            loGu.getLocationOnScreen(loGuLocations);
            // index counts every chip in chipViews, not only those of this area, so it matches the
            // chip's position in that list.
            int index = 0;
            for (final View childView : chipViews) {
                if (childView.getTag().equals(area)) {
                    final int finalI = index;
                    childView.setTag("loGu");
                    int[] loChipLocation = new int[2];
                    childView.getLocationOnScreen(loChipLocation);
                    // The translation moves the chip's top-left corner to loGu's centre. For
                    // example, with loGu at x 100 and 80 px wide and a chip at x 300, it moves by
                    // 100 - 300 + 40 = -160.
                    int translateX = loGuLocations[0] - loChipLocation[0]+loGu.getWidth()/2;
                    int translateY = loGuLocations[1] - loChipLocation[1]+loGu.getHeight()/2;
                    childView.animate().translationXBy(translateX).translationYBy(translateY).setDuration(500).setListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // The gathering sound plays only when this chip is the last one in
                            // chipViews. For an area whose chips are not last, no sound plays.
                            if (gamemusic && finalI == chipViews.size() - 1) {
                                mSoundPool.play(
                                        soundID.get(2), 1, 1, 0, 0, 1);
                            }
                            // Gathered chips are hidden but stay in chipViews.
                            // onWinnerChipsToWinArea shows them again, and onWinnerChips removes
                            // them.
                            childView.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    }).start();
                }
                index++;
            }


        }catch (Exception e){

        }
    }

    @Override
    public void onSystemNotifcation(JSONObject object) {

    }

    @Override
    public void onTopNoticeAlert(JSONObject object) {

    }

    //上一局 开奖结果
    @Override
    public void onOpenAward(final JSONObject object) {
        // Shows a pushed result and, 2000 ms later, starts settlement through onAwardHandler.
        // Results that arrive while a result is already being handled are dropped.
        if (this.isOpening) return;
        // While waysLanguageMap is still empty, the call retries every second up to four times.
        // With calls at 0, 1, 2 and 3 s, repeatCount reaches 4. The call at 4 s then resets it to
        // 0 and goes on even though the map is still empty.
        if (waysLanguageMap.size() < 1 && repeatCount < 4) {
            repeatCount++;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    onOpenAward(object);
                }
            }, 1000);
            return;
        } else
            repeatCount = 0;
        // Results for another lottery type are ignored, and setting isFinance and isOpening here
        // also starts deferring bets in onLotteryBetCach.
        if (object.getString("lotteryType").equals(getType())) {
            this.isFinance = true;
            this.isOpening = true;
            String result = object.getString("result");
            List<String> results = Arrays.asList(result.split(","));
            //最后要开的结果
            vResultShow.setResultDatas(results);
            // The 2000 ms delay gives the number view time before onStartAward highlights winners
            // and moves chips.
            Message msg = onAwardHandler.obtainMessage();
            msg.obj = object;
            onAwardHandler.sendMessageDelayed(msg, 2000);
        }
    }

    /**
     * Settles a round. It refreshes the balance, puts the new result at the head of both lists,
     * switches to status 3 and highlights the winning boxes. It then sends losing chips to loGu,
     * marks mineWin when any of the user's bets is in a winning area, and queues message 4 with
     * the winning areas 1000 ms later.
     */
    public void onStartAward(JSONObject object) {
        loadBalanceData();
        if (object.getString("lotteryType").equals(getType())) {
            String result = object.getString("result");
            String spare_2 = object.getString("spare_2");
            //界面上个矩阵显示最新的一个记录
            if (lastOpenResultListAdapter != null) {
                // Both lists are replaced by a single-item list that holds only this result.
                ArrayList newInstance = new ArrayList();
                LotteryResBean data = new LotteryResBean();
                data.setOpen_result(result);
                data.setSpare_2(spare_2);
                newInstance.add(data);
                lastOpenResultListAdapter.setNewData(newInstance);
                mTipsResultListAdapter.setNewData(newInstance);
            }
            this.isFinance = true;
            this.isOpening = true;
            JSONArray winWays = object.getJSONArray("winWays");
            // Status 3 clears pending confirmations, disables rebet and shows the result tips. It
            // also blocks a later status 2 until another status is set.
            setGameStatus(3);
            // Each recognised winning way adds its box to bgViews, which startWinBackground then
            // uses. Unrecognised ways are skipped.
            for (int i = 0; i < winWays.size(); i++) {
                String winway = winWays.getString(i);
                String title = "";
                if (winway.equals("总和_大")) {
                    title = waysLanguageMap.get(winway);
                    bgViews.add(new ViewBgBean(betBolder1));
                } else if (winway.equals("总和_小")) {
                    title = waysLanguageMap.get(winway);
                    bgViews.add(new ViewBgBean(betBolder2));
                } else if (winway.equals("总和_单")) {
                    title = waysLanguageMap.get(winway);
                    bgViews.add(new ViewBgBean(betBolder3));
                } else if (winway.equals("总和_双")) {
                    title = waysLanguageMap.get(winway);
                    bgViews.add(new ViewBgBean(betBolder4));
                } else if (winway.equals("龙")) {
                    title = waysLanguageMap.get(winway);
                    bgViews.add(new ViewBgBean(betBolder5));
                } else if (winway.equals("和")) {
                    title = waysLanguageMap.get(winway);
                    bgViews.add(new ViewBgBean(betBolder6));
                } else if (winway.equals("虎")) {
                    title = waysLanguageMap.get(winway);
                    bgViews.add(new ViewBgBean(betBolder7));
                }
            }
            startWinBackground();
            onLoadHistroy();

            // The test below relies on the JSON text of the whole array, so an area counts as won
            // if its name appears anywhere in that text.
            String winWaysString = winWays.toJSONString();
            final ArrayList<String> list = new ArrayList<String>();
            list.add("总和_大");
            list.add("总和_小");
            list.add("总和_单");
            list.add("总和_双");
            list.add("龙");
            list.add("和");
            list.add("虎");

            // An area counts as lost when its name is missing from the winWays JSON text. This is
            // a substring test, except for 和, which is matched against array elements. Lost areas have their chips
            // gathered to loGu and are dropped from list, so list ends up holding only the winning
            // areas.
            if (!winWaysString.contains("总和_大")) {
                onChipPutTheFailed("总和_大");
                list.remove("总和_大");
            }
            if (!winWaysString.contains("总和_小")) {
                onChipPutTheFailed("总和_小");
                list.remove("总和_小");
            }
            if (!winWaysString.contains("总和_单")) {
                onChipPutTheFailed("总和_单");
                list.remove("总和_单");
            }
            if (!winWaysString.contains("总和_双")) {
                onChipPutTheFailed("总和_双");
                list.remove("总和_双");
            }
            if (!winWaysString.contains("龙")) {
                onChipPutTheFailed("龙");
                list.remove("龙");
            }
            if (!winWays.contains("和")) {
                onChipPutTheFailed("和");
                list.remove("和");
            }
            if (!winWaysString.contains("虎")) {
                onChipPutTheFailed("虎");
                list.remove("虎");
            }

            // mineWin is only ever set to true here. onWinnerChips uses it to choose whether chips
            // fly to the player or to the rebet button.
            for (GameChipBean bean : bets) {
                for (String s : list) {
                    if (s.equals(bean.getArea())) {
                        this.mineWin = true;
                        break;
                    }
                }
            }

            // The list of winning areas is passed as the message object, and the handler gives it
            // to onWinnerChipsToWinArea.
            Message msg = Message.obtain();
            msg.obj = list;
            msg.what = 4;
            mHandler.sendMessageDelayed(msg, 1000);
        }

    }

    /**
     * Runs on the main looper so that onStartAward, which touches views, runs on the UI thread
     * after the delay set in onOpenAward.
     */
    private Handler onAwardHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            JSONObject obj = (JSONObject) msg.obj;
            onStartAward(obj);
        }
    };

    /**
     * Handler message 4. Each chip gathered at loGu flies to a random spot in a randomly chosen
     * winning area, shows itself as it starts, and triggers a money refresh when it lands. Chips
     * whose chosen area has a landed-chip count of 0 stay hidden at loGu.
     */
    public void onWinnerChipsToWinArea(ArrayList<String> list) {
        int size = list.size();
        Random random = new Random();
        int index = 0;
        for (final View childView : chipViews) {
            if (childView.getTag().equals("loGu")) {
                View toView = loBet1;
                // The area is picked at random from the list for each chip. For example, with
                // winners 总和_大 and 龙, each gathered chip has an even chance of either.
                final String area = list.get(random.nextInt(size));
                Integer cnt;
                switch (area) {
                    case "总和_大":
                        toView = loBet1;
                        break;
                    case "总和_小":
                        toView = loBet2;
                        break;
                    case "总和_单":
                        toView = loBet3;
                        break;
                    case "总和_双":
                        toView = loBet4;
                        break;
                    case "龙":
                        toView = loBet5;
                        break;
                    case "和":
                        toView = loBet6;
                        break;
                    case "虎":
                        toView = loBet7;
                        break;
                }

                cnt = (Integer) toView.getTag();
                if (cnt == null) cnt = 0;
                // A count of 0 means no chip landed in that area this round, so the chip is left
                // where it is. It is still paid out later by onWinnerChips.
                if (cnt == 0) continue;
                int[] loBetLocations = new int[2];
                toView.getLocationOnScreen(loBetLocations);
                int[] loChipLocation = new int[2];
                childView.getLocationOnScreen(loChipLocation);
                int translateX = loBetLocations[0] - loChipLocation[0];
                int translateY = loBetLocations[1] - loChipLocation[1];

                try {
                    int chipSize = DpUtil.dp2px(24);
                    int toX = random.nextInt(toView.getWidth() - chipSize);
                    int toY = random.nextInt(toView.getHeight() - chipSize);

                    final int finalI = index;
                    childView.animate().translationXBy(translateX + toX).translationYBy(translateY + toY).setDuration(500).setInterpolator(new AccelerateInterpolator()).setListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            // Gathered chips were hidden by onChipPutTheFailed, so they become
                            // visible again when their move begins.
                            childView.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            if (gamemusic && finalI == chipViews.size() - 1) {
                                mSoundPool.play(
                                        soundID.get(1), 1, 1, 0, 0, 1);
                            }
                            // onMoneyChange also reloads betting record page 1, so this runs once
                            // for each chip that lands.
                            onMoneyChange(balance);
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    }).start();
                }catch (Exception e){

                }
            }
            index++;
        }
    }

    /**
     * Handler message 5. It reloads history and records, then flies every chip in chipViews,
     * hidden ones included, to vPlayer when mineWin is set or to tvReBet otherwise. Each chip is
     * removed from its parent when it arrives, and message 3 follows 1000 ms later.
     */
    public void onWinnerChips() {
        onLoadHistroy();
        getBettingRecord(1);
        getLotteryRecord(0);
        final int chipCount = chipViews.size();
        int index = 0;
        for (final View childView : chipViews) {
            if (index == chipCount)
                index = 0;
            final int finalI = index;
            // All chips share one destination, so winnings are not split per user here.
            View toView = mineWin ? vPlayer : tvReBet;


            int[] loBetLocations = new int[2];
            childView.getLocationOnScreen(loBetLocations);
            int[] loChipLocation = new int[2];
            toView.getLocationOnScreen(loChipLocation);
            int translateX = loChipLocation[0] - loBetLocations[0];
            int translateY = loChipLocation[1] - loBetLocations[1];

            childView.animate().translationXBy(translateX).translationYBy(translateY).setDuration(500).setInterpolator(new AccelerateInterpolator()).setListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (gamemusic && finalI == chipCount - 1) {
                        mSoundPool.play(
                                soundID.get(2), 1, 1, 0, 0, 1);
                    }

                    // Removing the view from its parent at the end is what lets
                    // closeAndReadyToBegain clear chipViews without leaving chips on screen.
                    // Errors in this step are ignored.
                    try{
                        if (childView != null) {
                            childView.setVisibility(View.GONE);
                            if((ViewGroup)childView.getParent()!=null){
                                ((ViewGroup)childView.getParent()).removeView(childView);
                            }
                        }
                    }catch (Exception e){

                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            }).start();
            index++;
        }
        // The 1000 ms delay lets the 500 ms pay-out animations finish before message 3 resets the
        // table.
        if (mHandler != null)
            mHandler.sendEmptyMessageDelayed(3, 1000);
    }

    /**
     * The two type selections. main sets typeSelect to TYPESELECT_DX.
     */
    public static final int TYPESELECT_DX = 1;
    public static final int TYPESELECT_DS = 2;

    /**
     * Stream id returned when the rolling sound starts in status 2, kept so statuses 3 and 4 can
     * stop it. It stays 0 when music is off.
     */
    int shaiziMusic = 0;

    /**
     * Switches the round phase and updates the views and sounds. Status 0 opens betting, 2 starts
     * rolling, 3 shows the result, and 4 runs a four-second countdown that reloads data and
     * returns to 0.
     */
    @Override
    public void setGameStatus(final int status) {
        // Setting the same status again does nothing, so each phase's effects run once per change.
        if (status == this.gameStatus) return;
        // A status 2 that arrives while the result is shown (3) is ignored, so rolling cannot
        // restart over a settling round.
        if (status == 2 && this.gameStatus == 3) {
            return;
        }
        this.gameStatus = status;
        switch (status) {
            // The countdown phase. It disables rebet, stops the rolling sound, hides the start and
            // result tips, updates the coin display from balance and shows the countdown.
            case 4:
                this.setReBetStatus(false);
                if (mSoundPool != null) {
                    mSoundPool.stop(shaiziMusic);
                }
                loStartGameTips.setVisibility(View.GONE);
                loResultTips.setVisibility(View.GONE);
                setCoin(balance);
                loToStartGameTips.setVisibility(View.VISIBLE);
                tvToStartGameCountDown.setText("4");
                // 四秒倒计时
                CommonUtil.startShakeByPropertyAnim(tvToStartGameCountDown, 0.6f, 1f, 16, 2000, 1);
                // The count goes from 4 to 0 over 4000 ms. A null interpolator makes the animator
                // linear.
                ValueAnimator startCountDownAnimator = ValueAnimator.ofInt(4, 0);
                startCountDownAnimator.setInterpolator(null);
                startCountDownAnimator.setDuration(4000);
                startCountDownAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        int value = (int) animation.getAnimatedValue();
                        tvToStartGameCountDown.setText(value + "");
                        // When the shown value reaches 0, the table data is reloaded, both
                        // settlement flags are cleared so bets and results are accepted again, and
                        // betting reopens with status 0.
                        if (value == 0) {
                            loadData(false);
                            CenterLotteryActivitySSC.this.isFinance = false;
                            CenterLotteryActivitySSC.this.isOpening = false;
                            setGameStatus(0);
                        }
                    }
                });
                startCountDownAnimator.start();
                break;
            // The result phase: pending confirmations are cleared and the rebet and clear flags
            // reset before the result tips appear.
            case 3:
                clearAllConfirm();
                this.setReBetStatus(false);
                this.betAgain = false;
                this.betClear = false;
                loStartGameTips.setVisibility(View.GONE);
                if (mSoundPool != null) {
                    mSoundPool.stop(shaiziMusic);
                }
                if (gamemusic) {
                    mSoundPool.play(
                            soundID.get(4), 1, 1, 0, 0, 1);
                }
                loResultTips.setVisibility(View.VISIBLE);
                break;
            // The betting phase: the countdown is hidden, the start tips shown, and rebet enabled.
            case 0:
                loToStartGameTips.setVisibility(View.GONE);
                loStartGameTips.setVisibility(View.VISIBLE);
                setReBetStatus(true);
                break;
            // The rolling phase clears bet counts through onBetClear and starts the number loop.
            // With music on, it plays the gathering sound and the rolling sound, keeping the
            // rolling stream id for stopping later.
            case 2:

                this.setReBetStatus(false);
                onBetClear();
                loStartGameTips.setVisibility(View.GONE);

                vResultShow.onStartLoop();

                if (gamemusic) {
                    mSoundPool.play(
                            soundID.get(2), 1, 1, 0, 0, 1);
                    shaiziMusic = mSoundPool.play(
                            soundID.get(3), 1, 1, 0, 0, 1);
                }

                break;
        }
    }

    /**
     * When updata is true, it rebuilds the boxes and shows lastResult in the number view and the
     * last-result list. It then always reloads history. A missing or malformed lastResult throws
     * inside the try, which skips every step after it, including onLoadHistroy.
     */
    @Override
    public void showView(boolean updata) {
        if (updata) updateDestInfo();
        // parseKey reads open_result from lastResult, and its comma-separated values become the
        // numbers shown.
        try {
            String k = parseKey(mData.getJSONObject("lastResult"), "open_result");
            ArrayList newInstance = new ArrayList<String>(Arrays.asList(k.split(",")));
            if (updata) {
                vResultShow.setResultDatas(newInstance);
                LotteryResBean lastResult = JSON.toJavaObject(mData.getJSONObject("lastResult"), LotteryResBean.class);
                ArrayList list = new ArrayList();
                list.add(lastResult);
                lastOpenResultListAdapter.setNewData(list);
            }
            onLoadHistroy();
        } catch (Exception e) {

        }
    }

    /**
     * After the base class handles the new amount, betting record page 1 is refreshed so the
     * record list matches the balance.
     */
    @Override
    public void onMoneyChange(String cash) {
        super.onMoneyChange(cash);
        getBettingRecord(1);
    }

    /**
     * Adds a pushed bet as a chip through addChip. While a round is settling, the bet is put back
     * on the handler as message 2 and retried every 200 ms until both flags clear.
     */
    @Override
    public void onLotteryBetCach(final JSONObject object) {
        if (this.isFinance | this.isOpening) {
            // 结算或开奖中，稍后重试
            Message msg = Message.obtain();
            msg.obj = object;
            msg.what = 2;
            mHandler.sendMessageDelayed(msg, 200);
            return;
        }
        // Bets for another lottery type are dropped, which also covers retried messages once the
        // round ends.
        if (!object.getString("lotteryType").equals(this.mType)) {
            return;
        }

        String way = object.getString("way");
        int totalMoney = object.getIntValue("totalMoney");
        String targetUser = object.getString("uid");

        GameChipBean info = new GameChipBean();
        info.setUid(targetUser);
        // The way is reduced to the first area name it contains. The order matters: every 总和 name
        // also contains 和, so those four are checked before 和. A way matching none keeps its
        // original text, and later switches send it to their fallback area.
        if (way.contains("总和_大"))
            way = "总和_大";
        else if (way.contains("总和_小")) way = "总和_小";
        else if (way.contains("总和_单")) way = "总和_单";
        else if (way.contains("总和_双")) way = "总和_双";
        else if (way.contains("龙")) way = "龙";
        else if (way.contains("和")) way = "和";
        else if (way.contains("虎")) way = "虎";
        info.setArea(way);
        info.setAmount(totalMoney);
        info.setStartViewIndex(-1);

        //判断是否是自己的押注
        if (targetUser.equals(AppConfig.getInstance().getUid())) {
            // The user's own bets are also kept in betsPreOrder, and rebet is disabled once one of
            // them arrives.
            betsPreOrder.add(info);
            this.setReBetStatus(false);
        }
        //获取到筹码信息
        addChip(info);
    }

    /**
     * Counts the onOpenAward retries while waysLanguageMap is empty. Because it is static, the
     * count is shared by all instances of this activity.
     */
    static int repeatCount;


    @Override
    public void onGiveVideoTicketNotifcation(JSONObject paramJSONObject) {
    }

    /**
     * Turns music off and releases the sound pool before the base class tears down.
     */
    @Override
    public void onDestroy() {
        // gamemusic is cleared first because the sound calls in animation and chip callbacks check
        // it before using mSoundPool, which is null once released.
        gamemusic = false;
        if (mSoundPool != null) {
            mSoundPool.autoPause();
            mSoundPool.release();
            mSoundPool = null;
        }
        super.onDestroy();
    }
}
