/*
 * Runs a three-reel slot game inside a bottom dialog of a live room. The player picks 1 to 5 lines
 * and a per-line stake from a fixed list, and each bet goes to the server, which returns the whole
 * outcome at once, free spins included. onBet plays the first result through gameRun and
 * onResultWin into the LaBaGameView, whose updateResult and finish callbacks drive
 * updateResultDisplay and onFinshGame. onFinshGame either plays the next queued free-spin result
 * through autoBetFree or closes the bet, opens win popups and, in auto mode, places the next bet.
 * The Handler's numbered messages close popups and run the delayed steps, and all these steps
 * share isOnBet, freeTimeNum, balance, winMoney and totalWinDes, with server money values divided
 * by 10 before display and before comparing with the stake.
 */
package com.albetix.phone.dialog;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.hjq.toast.ToastUtils;
import com.lzy.okgo.model.Response;
import com.albetix.phone.AppConfig;
import com.albetix.phone.R;
import com.albetix.phone.activity.ChargeActivity;
import com.albetix.phone.activity.LiveActivity;
import com.albetix.phone.activity.LiveAnchorActivity;
import com.albetix.phone.activity.LiveAudienceActivity;
import com.albetix.phone.bean.BetStatus;
import com.albetix.phone.bean.GameChipBean;
import com.albetix.phone.bean.LaBaBean;
import com.albetix.phone.bean.WinPosListBean;
import com.albetix.phone.custom.LaBaGameView;
import com.albetix.phone.http.HttpCallback;
import com.albetix.phone.http.HttpUtil;
import com.albetix.phone.http.JsonBean;
import com.albetix.phone.utils.DpUtil;
import com.albetix.phone.utils.SpUtil;
import com.albetix.phone.utils.WordUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

/**
 * Handles clicks on the line, stake, auto and start buttons itself and reports back to the host
 * through the BaseSubLotteryFragment overrides.
 */
public class SubLotteryFragment8 extends BaseSubLotteryFragment implements View.OnClickListener {
    private JSONObject mData;
    private String mLiveUid;
    private TextView mMoneyView;
    private ImageView vMusic;
    private TextView mtv_history_records;
    private TextView mlb_freetime;
    private TextView mlb_jactpot;
    private TextView mlb_bet_lines_textV;
    private TextView mlb_bet_money_textV;
    private TextView mlb_total_money;//总押注
    private TextView mlb_win_money;//赢得总积分
    private View lb_show_window;//中奖弹窗
    private View bg_show_window;//中奖弹窗背景
    private RelativeLayout mlb_show_window_bigWin;//全屏中奖弹窗
    private TextView mlb_bigWinDesIcon;//全屏中奖积分
    private RelativeLayout mlb_show_window_freeWinBg;//全屏中奖弹窗
    private TextView mlb_freeWinDesIcon;//全屏中奖积分
    private RelativeLayout mlb_show_window_freeSpins;//Free Spins背景
    private TextView mlb_freeSpinsDesIcon;//Free Spins
    private ImageView mlb_edit_cut_bet;
    private ImageView mlb_edit_add_bet;
    private ImageView mlb_edit_cut_line;
    private ImageView mlb_edit_add_line;
    /**
     * Balance in display units, the server coin amount divided by 10, kept as text with two
     * decimals; onBet parses it to check the stake.
     */
    private String balance = "0";
    private ImageView mbetStart;
    private ImageView mBetAuto;
    LaBaGameView labaView;
    /**
     * Win of the spin on screen: server win_money divided by 10 and rounded to a whole number. It
     * is reset to "0" before each paid bet.
     */
    private String winMoney = "0";
    /**
     * True from a successful bet response until onFinshGame or onPause clears it; only the auto
     * toggle reads it, to decide whether to start a spin at once.
     */
    private boolean isRunningBet=false;
    /**
     * When set, onFinshGame places the next paid bet itself; an unaffordable or rejected bet and
     * onPause clear it.
     */
    private boolean isAuto=false;
    /**
     * Stake of one spin in display units, lines times the per-line value, recomputed whenever
     * lines or stake change.
     */
    private double betMoneyTotal=0;
    /**
     * -1 means the bet gave no free spins, a positive value is the number of queued free spins
     * still to play, and 0 means the last free spin has just finished.
     */
    private int freeTimeNum=-1;//-1: 初始化
    /**
     * Free spins granted by the latest bet; when it equals freeTimeNum and is positive, the spin
     * just shown is the one that triggered the round.
     */
    private int freeTimeTotalNum=0;
    /**
     * Results of the remaining free spins, filled from win_res[1] onward in onBet and taken from
     * the front by autoBetFree.
     */
    private ArrayList<JSONObject> free_win_res = new ArrayList<>();
    /**
     * Total win of the whole bet, server total_win divided by 10 and rounded, shown in the big-win
     * or free-round total popup.
     */
    private String totalWinDes = "0";
    private boolean isBigWin=false;
    private boolean gamemusic = true;
    private SoundPool mSoundPool=null;//播放短音用
    /**
     * Maps the fixed keys 1 (reel roll), 2 (small win) and 3 (big win) to the ids SoundPool.load
     * returns.
     */
    private HashMap<Integer,Integer> soundID = new HashMap<>();
    /**
     * Paid lines, kept in 1..5 with wrap-around by the line buttons and sent to the server
     * 0-based.
     */
    private int linesCurrent = 5;
    /**
     * Raw per-line stakes sent to the server; the screen shows each divided by 10, so "20" shows
     * as 2.
     */
    private List<String> betMoneys = Arrays.asList("20",
            "50",
            "100",
            "200",
            "500",
            "1000",
            "10000");
    /**
     * Index into betMoneys, wrapped within 0..6 by the stake buttons, so it must stay in step with
     * the list's seven entries.
     */
    private int betMoneyIndex=0;
    /**
     * Set while a bet request or free-spin playback is in progress; onBet returns at once while it
     * is set.
     */
    private boolean isOnBet=false;
    /**
     * Time of the last throttled refresh in loadData; starting at 0 lets the first non-initial
     * call through.
     */
    private long lastTime = 0;
    @Override
    public int getLayoutId() {
        return R.layout.dialog_sub_lottery8;
    }

    @Override
    public boolean canCancel() {
        return false;
    }

    @Override
    public int getDialogStyle() {
        return R.style.dialog2;
    }
    /**
     * Docks the window to the bottom at full width and 405 dp high. FLAG_NOT_TOUCH_MODAL lets
     * touches outside the dialog reach the windows behind it, and the soft keyboard stays hidden.
     */
    @Override
    public void setWindowAttributes(Window window) {
        window.setWindowAnimations(R.style.bottomToTopAnim);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = DpUtil.dp2px(405);
        params.gravity = Gravity.BOTTOM;
        params.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS|WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        window.setAttributes(params);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    @Override
    public String getType() {
        return mType;
    }

    @Override
    public void setTypeAndLiveID(String type, String liveID) {
        mType = type;
        mLiveUid = liveID;
    }

    @Override
    public JSONObject getData() {
        return mData;
    }
    /**
     * After binding views it posts BetStatus "0" on the EventBus and starts at stake index 0 with
     * 5 lines, so the per-line stake shows 20 / 10 = 2 and the total 5 × 2 = 10. The reels get the
     * fixed strips before loadData(true) fetches the balance and pool.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mlb_freetime = mRootView.findViewById(R.id.lb_freetime);
        mlb_freetime.setVisibility(View.GONE);
        mlb_jactpot = mRootView.findViewById(R.id.lb_jactpot);
        mlb_edit_cut_line = mRootView.findViewById(R.id.lb_edit_cut_line);
        mlb_edit_cut_line.setOnClickListener(this);
        mlb_edit_add_line = mRootView.findViewById(R.id.lb_edit_add_line);
        mlb_edit_add_line.setOnClickListener(this);
        mlb_bet_lines_textV = mRootView.findViewById(R.id.lb_bet_lines_textV);
        mlb_edit_cut_bet = mRootView.findViewById(R.id.lb_edit_cut_bet);
        mlb_edit_cut_bet.setOnClickListener(this);
        mlb_edit_add_bet = mRootView.findViewById(R.id.lb_edit_add_bet);
        mlb_edit_add_bet.setOnClickListener(this);
        mlb_bet_money_textV = mRootView.findViewById(R.id.lb_bet_money_textV);
        mBetAuto = mRootView.findViewById(R.id.betAuto);
        mBetAuto.setOnClickListener(this);
        mbetStart = mRootView.findViewById(R.id.betStart);
        mbetStart.setOnClickListener(this);
        mlb_total_money = mRootView.findViewById(R.id.lb_total_money);
        mlb_win_money = mRootView.findViewById(R.id.lb_win_money);
        lb_show_window = mRootView.findViewById(R.id.lb_show_window);
        bg_show_window = mRootView.findViewById(R.id.bg_show_window);
        mlb_show_window_bigWin = mRootView.findViewById(R.id.lb_show_window_bigWin);
        mlb_bigWinDesIcon = mRootView.findViewById(R.id.lb_bigWinDesIcon);
        mlb_show_window_freeWinBg = mRootView.findViewById(R.id.lb_show_window_freeWinBg);
        mlb_freeWinDesIcon = mRootView.findViewById(R.id.lb_freeWinDesIcon);
        mlb_show_window_freeSpins = mRootView.findViewById(R.id.lb_show_window_freeSpins);
        mlb_freeSpinsDesIcon = mRootView.findViewById(R.id.lb_freeSpinsDesIcon);
        labaView = mRootView.findViewById(R.id.labaView);
        // The game view reports back here: updateResult shows the outcome of the spin, and finish
        // hands control to onFinshGame for the next step.
        labaView.setListener(new LaBaGameView.LaBaListener() {
            @Override
            public void updateResult() {
                //判断是否有奖励，或奖池
                updateResultDisplay();
            }
            @Override
            public void finish() {
                String statTime = new Date().toString();
                onFinshGame();
            }
        });
        betStatus = new BetStatus();
        betStatus.setStatus("0");
        EventBus.getDefault().post(betStatus);
        // Integer division of the raw value by 10 gives the display stake; betMoneyTotal uses the
        // same rule.
        mlb_bet_money_textV.setText(String.valueOf(Integer.parseInt(betMoneys.get(betMoneyIndex))/10));
        mlb_bet_lines_textV.setText(String.valueOf(linesCurrent));
        betMoneyTotal = linesCurrent*(Integer.parseInt(betMoneys.get(betMoneyIndex))/10);
        updateBetTotalMoney();
        mtv_history_records =  mRootView.findViewById(R.id.tv_history_records);
        // Opens the bet history under the tag "MyBetFragment", which onDestroy uses to dismiss it;
        // hosts other than the two live activities get no history.
        mRootView.findViewById(R.id.tv_history_records).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mContext instanceof LiveAudienceActivity) {
                    MyBetFragment nameFragment = new MyBetFragment();
                    nameFragment.show(((LiveAudienceActivity)mContext).getSupportFragmentManager(), "MyBetFragment");
                } else if (mContext instanceof LiveAnchorActivity) {
                    MyBetFragment nameFragment = new MyBetFragment();
                    nameFragment.show(((LiveAnchorActivity)mContext).getSupportFragmentManager(), "MyBetFragment");
                }
            }
        });
        //初始化音效控制
        initMusic();
        // The sound setting is persisted under "gamemusic" with sound on by default; the toggle
        // below flips it, saves it and updates the icon.
        gamemusic = SpUtil.getInstance().getBooleanValue("gamemusic",true);
        vMusic =  mRootView.findViewById(R.id.vMusic_old);
        vMusic.setImageResource(gamemusic ? R.mipmap.lb_music_on : R.mipmap.lb_music_off);
        vMusic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gamemusic = !gamemusic;
                SpUtil.getInstance().setBooleanValue("gamemusic",gamemusic);
                vMusic.setImageResource(gamemusic ? R.mipmap.lb_music_on : R.mipmap.lb_music_off);
            }
        });
        // Both the coin icon and the balance text open the recharge screen.
        mRootView.findViewById(R.id.iv_money).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ChargeActivity.forward(mContext);
            }
        });

        mRootView.findViewById(R.id.money).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ChargeActivity.forward(mContext);
            }
        });
        mMoneyView = (TextView) mRootView.findViewById(R.id.money);
        onLoadLotteryData();
        loadData(true);
    }
    /**
     * Always calls loadTZJLData(1) and loadKJZLData(0), then fetches the bet view info.
     * Non-initial calls are throttled: with lastTime at 100 000 ms, a call at 104 000 ms returns
     * before the request, while one at 111 000 ms goes through and moves lastTime.
     */
    public void loadData(boolean init) {
        loadTZJLData(1);
        loadKJZLData(0);
        if(!init){
            long currentTime = System.currentTimeMillis();
            if (currentTime - lastTime < 10000) { // 检查距离上次调用是否大于10秒
                return; // 如果不足10秒，则不执行后续代码
            }
            lastTime = currentTime; // 更新上次调用的时间
        }
        HttpUtil.getBetViewInfo(getType(), mLiveUid, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // On code 0 the first info entry becomes mData and showView renders it, with init
                // deciding whether the balance is taken from it; otherwise the server message is
                // shown as a toast.
                if (code == 0) {
                    mData = JSON.parseObject(info[0]);
                    showView(init);
                } else {
                    ToastUtils.show(msg);
                    if (mContext instanceof LiveAudienceActivity) {
                        ((LiveAudienceActivity) mContext).getSupportFragmentManager();
                    } else if (mContext instanceof LiveAnchorActivity) {
                        ((LiveAnchorActivity) mContext).getSupportFragmentManager();
                    }
                }
            }
        });
    }

    /**
     * Uses the looper of the thread that builds the fragment to run the delayed steps: 1 closes
     * the free-spins popup, redraws the counter and 400 ms later plays the first free spin
     * (message 4); 2 and 3 close the big-win and free-round total popups; 5 places the next auto
     * bet. Popups are closed only while isShowDialog says one is open.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 1:
                    if(isShowDialog){
                        hidenDialogWindow(1);
                    }
                    displayFreeSmall();
                    handler.sendEmptyMessageDelayed(4,400);
                    break;
                case 2:
                    if(isShowDialog){
                        hidenDialogWindow(0);
                    }
                    break;
                case 3:
                    if(isShowDialog){
                        hidenDialogWindow(2);
                    }
                    break;
                case 4:
                    autoBetFree();
                    break;
                case 5:
                    onBet();
                    break;
            }
        }
    };

    private void updateBetTotalMoney(){
        setCoin(mlb_total_money,String.format(Locale.ENGLISH,"%.0f",betMoneyTotal));
    }

    /**
     * Up to three sounds may play at once; any exception while creating the pool or loading is
     * swallowed.
     */
    private void initMusic(){
        try {
            mSoundPool = new SoundPool(3,AudioManager.STREAM_MUSIC,3);//同时允许播放3个音效。
            soundID.put(1, mSoundPool.load(mContext, R.raw.lb_roll, 1));//加载音频资源
            soundID.put(2, mSoundPool.load(mContext, R.raw.lb_win, 1));//加载音频资源
            soundID.put(3, mSoundPool.load(mContext, R.raw.lb_bigwin, 1));//加载音频资源
        }catch (Exception e){}
    }

    /**
     * Plays the next queued free spin: it takes and removes the queue head, marks a spin in
     * progress, shows the previous win, locks the start, auto, line and stake buttons, runs the
     * result and then lowers freeTimeNum. Since the count drops after the spin starts, a round of
     * 3 shows 2, 1 and 0 during its three spins, and 0 makes onFinshGame close the round.
     */
    private void autoBetFree(){
        JSONObject betResult;
        betResult=free_win_res.get(0);
        free_win_res.remove(0);
        isOnBet = true;
        // winMoney still holds the previous spin's value here, because gameRun below replaces it.
        if(Double.parseDouble(winMoney) > 0) {
            setCoin(mlb_win_money,winMoney);
        }else{
            setCoin(mlb_win_money,"0");
        }
        mBetAuto.setEnabled(false);
        mbetStart.setEnabled(false);
        mbetStart.setImageResource(R.mipmap.lb_bet_start_disable);

        mlb_edit_add_bet.setEnabled(false);
        mlb_edit_add_line.setEnabled(false);
        mlb_edit_cut_bet.setEnabled(false);
        mlb_edit_cut_line.setEnabled(false);

        gameRun(betResult);
        freeTimeNum--;
    }
    /**
     * Plays the roll sound, then reads one result object: win_money / 10 is rounded half up (155
     * gives "16"), big_win is kept for the popup choice, and win_pos_list becomes WinPosListBean
     * entries before the icons go to the reels.
     */
    private void gameRun(JSONObject betResult) {
        if (gamemusic) {
            mSoundPool.play(soundID.get(1), 1, 1, 0, 0, 1);//开始出现时第一次开始时
        }
        String win_money = betResult.getString("win_money");
        JSONArray win_res = betResult.getJSONArray("icon_id_list");
        String win_pos_list = betResult.getString("win_pos_list");
        isBigWin = betResult.getBooleanValue("big_win");
        winMoney = String.format(Locale.ENGLISH,"%.0f",(Float.parseFloat(win_money)/10.0));
        List<WinPosListBean> posEntity = JSON.parseArray(win_pos_list,WinPosListBean.class);
        onResultWin(win_res,posEntity);
    }

    /**
     * Splits the flat icon list row by row into three columns: position i goes to column i % 3, so
     * ids at 0, 3 and 6 fill the first reel, and positions past 8 are ignored. The win flag passed
     * on is whether any win line exists.
     */
    private void onResultWin(JSONArray res,List<WinPosListBean> posEntity){
        List<LaBaBean> dataSet1 = new ArrayList<>();
        List<LaBaBean> dataSet2 = new ArrayList<>();
        List<LaBaBean> dataSet3 = new ArrayList<>();
        for (int i = 0 ; i< res.size();i++){
            String resErl = res.getString(i);
            LaBaBean model = new LaBaBean();
            model.setId(resErl);
            // getIdentifier returns 0 when no mipmap has the name "lb_cell_" plus the id.
            model.setPic(mContext.getResources().getIdentifier("lb_cell_"+resErl,"mipmap",mContext.getPackageName()));
            switch (i){
                case 0:
                case 3:
                case 6:
                    dataSet1.add(model);
                    break;
                case 1:
                case 4:
                case 7:
                    dataSet2.add(model);
                    break;
                case 2:
                case 5:
                case 8:
                    dataSet3.add(model);
                    break;
                default:
                    break;
            }
        }
        labaView.setResultDatas(dataSet1,dataSet2,dataSet3,posEntity.size()>0,posEntity);
    }

    /**
     * Outside a free round it shows the server balance, opens the big-win popup for a plain bet or
     * the round total once a round has ended, re-enables history and plays the matching win sound.
     * Inside a round it shows the counter and either the free-spins popup on the triggering spin
     * or a self-closing big-win popup. Each popup it opens sets isShowDialog, which onFinshGame
     * reads so the popup is not opened twice.
     */
    private void updateResultDisplay(){
        if(freeTimeNum<=0){
            // balance already holds the server's cur_money / 10 from onBet, replacing the locally
            // deducted value shown during the spin.
            onMoneyChange(balance);
            if(isBigWin && freeTimeNum==-1){//中大奖
                isShowDialog = true;
                showDialogWindow(0,totalWinDes,false);
            }else if (freeTimeNum==0){//自由旋转赢的钱
                if(Double.parseDouble(totalWinDes) > 0) {
                    isShowDialog = true;
                    showDialogWindow(2,totalWinDes,false);
                }
                mlb_freetime.setVisibility(View.GONE);
            }
            if(freeTimeNum==-1 || freeTimeNum==0){
                mtv_history_records.setEnabled(true);
            }
            if(Double.parseDouble(winMoney) > 0) {
                if(!isBigWin){//小赢的音效
                    if (gamemusic) {
                        mSoundPool.play(soundID.get(2), 1, 1, 0, 0, 1);
                    }
                }else{//中大奖的音效
                    if (gamemusic) {
                        mSoundPool.play(soundID.get(3), 1, 1, 0, 0, 1);
                    }
                }
                setCoin(mlb_win_money,winMoney);
            }else{
                setCoin(mlb_win_money,"0");
            }
        }else{
            mlb_freetime.setVisibility(View.VISIBLE);
            if((freeTimeTotalNum == freeTimeNum) && (freeTimeTotalNum>0)){
                displayFreeSmall();
                isShowDialog = true;
                showDialogWindow(1,""+freeTimeNum,false);
            }else{
                displayFreeSmall();
                if(Double.parseDouble(winMoney) > 0) {
                    if(isBigWin){//中大奖 全屏
                        isShowDialog = true;
                        // auto is true here, so showDialogWindow closes this popup after one
                        // second and the free round can go on.
                        showDialogWindow(0,winMoney,true);
                        //成功播放的音效
                        if (gamemusic) {
                            mSoundPool.play(soundID.get(3), 1, 1, 0, 0, 1);
                        }
                    }else{//小赢的音效
                        if (gamemusic) {
                            mSoundPool.play(soundID.get(2), 1, 1, 0, 0, 1);
                        }
                    }
                    setCoin(mlb_win_money,winMoney);
                }else{
                    setCoin(mlb_win_money,"0");
                }
            }
        }
    }

    /**
     * True while one of the three popups is open; callers of showDialogWindow set it and
     * hidenDialogWindow clears it. It also selects the short 10 ms delays in onFinshGame.
     */
    boolean isShowDialog = false;

    /**
     * Type 0 is the big-win panel, 1 the free-spins count and 2 the free-round total. The chosen
     * panel slides 330 dp down over 300 ms while the backdrop fades in, and desWords is drawn as
     * digit images. Only a type 0 popup with auto set schedules its own close (message 2 after 1
     * s).
     */
    private void showDialogWindow(int type,String desWords,boolean auto){
        lb_show_window.setVisibility(View.VISIBLE);
        bg_show_window.animate().alpha(1).setDuration(300).start();
        if(type==0){
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(mlb_show_window_bigWin,"translationY",DpUtil.dp2px(330));
            objectAnimator.setDuration(300);
            objectAnimator.start();
            displayJactpot(desWords,mlb_bigWinDesIcon,"lb_bigwin_jackpot_",10,false);
        }else if(type==1){
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(mlb_show_window_freeSpins,"translationY",DpUtil.dp2px(330));
            objectAnimator.setDuration(300);
            objectAnimator.start();
            displayJactpot(desWords,mlb_freeSpinsDesIcon,"lb_5freespins2_",0,false);
        }else if(type==2){
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(mlb_show_window_freeWinBg,"translationY",DpUtil.dp2px(330));
            objectAnimator.setDuration(300);
            objectAnimator.start();
            displayJactpot(desWords,mlb_freeWinDesIcon,"lb_freewin3_",10,false);
        }
        if(auto && type==0){
            handler.sendEmptyMessageDelayed(2,1000);
        }
    }
    /**
     * Slides the panel of the given type on to 660 dp and fades the backdrop. When the slide ends
     * the panel returns to translation 0, its text is cleared and the popup container is hidden,
     * so the next show starts from the same place. isShowDialog is cleared at once, before the
     * animation ends.
     */
    private void hidenDialogWindow(int type){
        isShowDialog = false;
        bg_show_window.animate().alpha(0).setDuration(300).start();
        if(type==0){
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(mlb_show_window_bigWin,"translationY",DpUtil.dp2px(660));
            objectAnimator.setDuration(300);
            objectAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    mlb_show_window_bigWin.setTranslationY(0);
                    mlb_bigWinDesIcon.setText("");
                    lb_show_window.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
            objectAnimator.start();
        }else if(type==1){
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(mlb_show_window_freeSpins,"translationY",DpUtil.dp2px(660));
            objectAnimator.setDuration(300);
            objectAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    mlb_show_window_freeSpins.setTranslationY(0);
                    mlb_freeSpinsDesIcon.setText("");
                    lb_show_window.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
            objectAnimator.start();
        }else if(type==2){
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(mlb_show_window_freeWinBg,"translationY",DpUtil.dp2px(660));
            objectAnimator.setDuration(300);
            objectAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    mlb_show_window_freeWinBg.setTranslationY(0);
                    mlb_freeWinDesIcon.setText("");
                    lb_show_window.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
            objectAnimator.start();
        }
    }

    /**
     * Draws the remaining free-spin count in the small counter with a leading "free" image, e.g. 2
     * becomes the free image followed by the image for "2".
     */
    private void displayFreeSmall() {
        String text = "";
        text = ""+freeTimeNum;
        displayJactpot(text,mlb_freetime, "lb_5freespins2_",0,true);
    }
    /**
     * Turns each character of text into an img tag whose src is the id of the mipmap named
     * pic_type plus that character, and the ImageGetter parses src back to a resource id.
     * Free-spin images get "free" and "spins" after the digits in a popup, or "free" before them
     * in the small counter.
     */
    private void displayJactpot(String text,TextView result,String pic_type,int padding,boolean freeSmall) {
        String endString = "";
        for (int i = 0; i < text.length(); i++) {
            String temp = text.substring(i, i + 1);
            String uri = "<img src='" + (mContext.getResources().getIdentifier(pic_type + temp, "mipmap", mContext.getPackageName())) + "'>";
            endString += uri;
        }
        if(pic_type.equals("lb_5freespins2_")) {
            if (!freeSmall) {
                endString += " <img src='" + R.mipmap.lb_5freespins2_free+ "'> <img src='" + R.mipmap.lb_5freespins2_spins+ "'>";
            }else{
                endString = "<img src='" + R.mipmap.lb_5freespins2_free+ "'> "+endString;
            }
        }
        final boolean finalFreeSmall = freeSmall;
        try {
            result.setText(Html.fromHtml(endString, new Html.ImageGetter() {
                @Override
                public Drawable getDrawable(String source) {
                    int id = Integer.parseInt(source);
                    try {
                        //根据id从资源文件中获取图片对象
                        Drawable d = getResources().getDrawable(id, null);
                        // Widens each image by padding and grows its height by padding times the
                        // integer height/width ratio, with top at -6 for the small counter: a
                        // 40×60 image with padding 10 ends at 50 wide and 70 high, while a
                        // wider-than-tall image gets no extra height.
                        d.setBounds(0, finalFreeSmall?-6:0, d.getIntrinsicWidth()+padding, d.getIntrinsicHeight() + padding * (d.getIntrinsicHeight() / d.getIntrinsicWidth()));
                        return d;
                    } catch (Exception e) {
                        return null;
                    }
                }
            }, null));
        } catch (Exception ignored) {
        }
    }
    /**
     * Shows coin converted to local money by AppConfig; if the conversion throws, the raw text is
     * shown instead.
     */
    private void setCoin(TextView textV,String coin) {
        try {
            String coinStr = AppConfig.getInstance().exchangeLocalMoney(coin,true);
            textV.setText(coinStr);
        } catch (Exception e) {
            textV.setText(coin);
        }
    }
    /**
     * On the first load it shows left_coin divided by 10 with two decimals (1234 shows "123.40")
     * and stores the raw amount on the user bean. Every load refreshes history and draws the pool
     * as big-win digit images, and any exception is swallowed so the previous display stays.
     */
    @SuppressLint("DefaultLocale")
    private void showView(boolean init) {
        try {
            if(init){
                double left_coin = mData.getFloat("left_coin");
                balance = String.format(Locale.ENGLISH,"%.2f",(left_coin/10));
                setCoin(mMoneyView,balance);
                AppConfig.getInstance().getUserBean().setCoin(""+left_coin);
            }
            onLoadHistroy2();
            displayJactpot(mData.getString("pool"), mlb_jactpot,"lb_bigwin_jackpot_",10,false);
        }catch (Exception ignored){}
    }

    /**
     * Fills the three reels with the fixed strips below, each id being the name without
     * "lb_cell_". All three arrays are read with the first one's length, so they must stay the
     * same size.
     */
    public void onLoadLotteryData(){
        List<LaBaBean> dataSet1 = new ArrayList<>();
        List<LaBaBean> dataSet2 = new ArrayList<>();
        List<LaBaBean> dataSet3 = new ArrayList<>();
        for (int i=0;i<labalist1.length;i++){
            LaBaBean model = new LaBaBean();
            model.setId(String.valueOf(labalist1[i].replace("lb_cell_","")));
            model.setPic(mContext.getResources().getIdentifier(labalist1[i],"mipmap",mContext.getPackageName()));
            dataSet1.add(model);

            LaBaBean model2 = new LaBaBean();
            model2.setId(String.valueOf(labalist2[i].replace("lb_cell_","")));
            model2.setPic(mContext.getResources().getIdentifier(labalist2[i],"mipmap",mContext.getPackageName()));
            dataSet2.add(model2);

            LaBaBean model3 = new LaBaBean();
            model3.setId(String.valueOf(labalist3[i].replace("lb_cell_","")));
            model3.setPic(mContext.getResources().getIdentifier(labalist3[i],"mipmap",mContext.getPackageName()));
            dataSet3.add(model3);
        }
        labaView.setNewDatas(dataSet1,dataSet2,dataSet3);
    }
    /**
     * Initial reel strips, one per reel, listed by mipmap name.
     */
    private String[] labalist1 = {"lb_cell_5","lb_cell_1","lb_cell_4","lb_cell_6","lb_cell_0","lb_cell_7","lb_cell_2","lb_cell_3","lb_cell_2","lb_cell_3","lb_cell_5","lb_cell_1","lb_cell_0","lb_cell_4","lb_cell_7","lb_cell_6","lb_cell_5","lb_cell_1","lb_cell_4","lb_cell_6","lb_cell_0","lb_cell_7","lb_cell_2","lb_cell_3","lb_cell_2","lb_cell_3","lb_cell_5","lb_cell_1","lb_cell_0","lb_cell_4","lb_cell_7","lb_cell_6"};
    private String[] labalist2 = {"lb_cell_0","lb_cell_3","lb_cell_1","lb_cell_2","lb_cell_6","lb_cell_7","lb_cell_4","lb_cell_5","lb_cell_3","lb_cell_2","lb_cell_6","lb_cell_1","lb_cell_4","lb_cell_5","lb_cell_7","lb_cell_0","lb_cell_0","lb_cell_3","lb_cell_1","lb_cell_2","lb_cell_6","lb_cell_7","lb_cell_4","lb_cell_5","lb_cell_3","lb_cell_2","lb_cell_6","lb_cell_1","lb_cell_4","lb_cell_5","lb_cell_7","lb_cell_0"};
    private String[] labalist3 = {"lb_cell_1","lb_cell_4","lb_cell_7","lb_cell_2","lb_cell_3","lb_cell_5","lb_cell_0","lb_cell_6","lb_cell_2","lb_cell_5","lb_cell_7","lb_cell_4","lb_cell_3","lb_cell_0","lb_cell_1","lb_cell_6","lb_cell_1","lb_cell_4","lb_cell_7","lb_cell_2","lb_cell_3","lb_cell_5","lb_cell_0","lb_cell_6","lb_cell_2","lb_cell_5","lb_cell_7","lb_cell_4","lb_cell_3","lb_cell_0","lb_cell_1","lb_cell_6"};

    /**
     * Decides what follows a finished spin. In a free round it either shows the free-spins popup
     * and lets message 1 start the first free spin (1600 ms, or 10 ms if updateResultDisplay
     * opened it already) or plays the next queued spin at once. Otherwise it shows the balance,
     * opens and schedules the close of the big-win or total popup, unlocks the controls after a
     * round, and in auto mode bets again.
     */
    private void onFinshGame(){
        // Cleared first so that the auto bet below, or message 5, passes the guard in onBet.
        isRunningBet = false;
        isOnBet = false;
        boolean openAuto = false;
        if(freeTimeNum>0) {
            mlb_freetime.setVisibility(View.VISIBLE);
            if (freeTimeTotalNum == freeTimeNum && freeTimeTotalNum>0) {//先弹窗口一次，然后再打开
                displayFreeSmall();
                if(!isShowDialog) {
                    showDialogWindow(1, "" + freeTimeNum, false);
                }
                handler.sendEmptyMessageDelayed(1, isShowDialog?10:1600);
            } else {//直接获取下一个奖励
                displayFreeSmall();
                autoBetFree();
            }
        }else{
            onMoneyChange(balance);
            if(isBigWin && freeTimeNum==-1){//中大奖
                if(!isShowDialog) {
                    openAuto = true;
                    showDialogWindow(0, totalWinDes, false);
                }
                handler.sendEmptyMessageDelayed(2, isShowDialog?10:1600);
            }else if (freeTimeNum==0){//自由旋转赢的钱
                if(!isShowDialog && Double.parseDouble(totalWinDes) > 0) {
                    openAuto = true;
                    showDialogWindow(2,totalWinDes,false);
                }
                mBetAuto.setEnabled(true);
                mlb_edit_add_bet.setEnabled(true);
                mlb_edit_add_line.setEnabled(true);
                mlb_edit_cut_bet.setEnabled(true);
                mlb_edit_cut_line.setEnabled(true);
                free_win_res.clear();
                mlb_freetime.setVisibility(View.GONE);
                // The total popup closes after 1600 ms, or after 10 ms if it was already open or
                // there was no total to show.
                handler.sendEmptyMessageDelayed(3, (isShowDialog || Double.parseDouble(totalWinDes)<=0)?10:1600);
            }
            if(freeTimeNum==-1 || freeTimeNum==0){
                mtv_history_records.setEnabled(true);
            }
            if(Double.parseDouble(winMoney) > 0) {
                setCoin(mlb_win_money,winMoney);
            }else{
                setCoin(mlb_win_money,"0");
            }
            if(!isAuto){
                mbetStart.setEnabled(true);
                mbetStart.setImageResource(R.mipmap.lb_bet_start);
            }else{
                // The next auto bet waits 10 ms when a popup was already open, 800 ms after a
                // popup opened in this call, and runs at once otherwise.
                if(isShowDialog || openAuto){
                    if(isShowDialog) {
                        handler.sendEmptyMessageDelayed(5, 10);
                    }else{
                        handler.sendEmptyMessageDelayed(5, 800);
                    }
                }else {
                    onBet();
                }
            }
            // openAuto is true only when this call opened a popup, so this marks that popup as
            // open for the close messages.
            if(!isShowDialog) {
                isShowDialog = openAuto;
            }
        }
    }

    /**
     * Places one paid bet. Balance and stake are both in display units, and a balance below the
     * stake stops auto mode with a no-balance toast; otherwise the win display is cleared and
     * history locked before the request.
     */
    public void onBet() {
        // isOnBet blocks a second request until the spin finishes or the request fails. Without
        // it, repeated taps would place several bets.
        if(isOnBet){
            return;
        }
        double mCostMoney = betMoneyTotal;
        double mBalance = Float.parseFloat(balance);
        if(mBalance < mCostMoney){//小于积分则充值
            isAuto = false;
            mBetAuto.setImageResource(R.mipmap.lb_auto);
            mbetStart.setEnabled(true);
            mbetStart.setImageResource(R.mipmap.lb_bet_start);
            ToastUtils.show(WordUtil.getString(R.string.LobbyLotteryVC_NoBalance));
            return;
        }
        setCoin(mlb_win_money,"0");
        winMoney = "0";
        mtv_history_records.setEnabled(false);
        isOnBet = true;

        String bet_money = betMoneys.get(betMoneyIndex);
        // Lines go out 0-based, so 5 lines are sent as "4".
        String bet_lines = String.valueOf(linesCurrent-1);
        HttpCallback callback = new HttpCallback() {
            @Override
            public void onError(Response<JsonBean> response) {
                super.onError(response);
                isOnBet=false;
                String errorMsg = response.message();
                ToastUtils.show(response.message());
            }

            @SuppressLint("DefaultLocale")
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    isRunningBet=true;
                    balance = String.format(Locale.ENGLISH,"%.2f",mBalance-mCostMoney);
                    setCoin(mMoneyView,balance);
                    //禁用底部按钮
                    mbetStart.setEnabled(false);
                    mbetStart.setImageResource(R.mipmap.lb_bet_start_disable);
                    JSONObject betResult = JSON.parseObject(info[0]);
                    String cur_money = betResult.getString("cur_money");
                    // free_times of 0 becomes -1 so freeTimeNum reads as a plain bet, while
                    // freeTimeTotalNum keeps 0.
                    freeTimeNum = betResult.getIntValue("free_times");
                    freeTimeTotalNum = freeTimeNum;
                    if(freeTimeNum==0){
                        freeTimeNum = -1;
                    }
                    totalWinDes = String.format(Locale.ENGLISH,"%.0f",(Float.parseFloat(betResult.getString("total_win"))/10.0));
                    AppConfig.getInstance().getUserBean().setCoin(cur_money);
                    balance = String.format(Locale.ENGLISH,"%.2f",(Float.parseFloat(cur_money)/10.0));
                    JSONArray win_res = betResult.getJSONArray("win_res");
                    // A plain bet plays only win_res[0]; with free spins, win_res[1] onward is
                    // queued and autoBetFree uses one entry per free spin, so free_times 3 plays
                    // three queued entries after the first.
                    if(freeTimeNum<=0 && (win_res.size()>0)){//单次的
                            JSONObject betResultOne = (JSONObject)win_res.get(0);
                        gameRun(betResultOne);
                    }else{
                        for(int i=1;i<win_res.size();i++){
                            free_win_res.add((JSONObject) win_res.get(i));
                        }
                        JSONObject betResultOne = (JSONObject)win_res.get(0);
                        gameRun(betResultOne);
                    }
                }else{
                    // A rejected bet turns auto off, gives back the start button and lets a new
                    // bet through.
                    isAuto = false;
                    mBetAuto.setImageResource(R.mipmap.lb_auto);
                    mbetStart.setEnabled(true);
                    mbetStart.setImageResource(R.mipmap.lb_bet_start);
                    isOnBet=false;
                    ToastUtils.show(msg);
                }
            }
        };
        HttpUtil.LB_Betting(bet_money,bet_lines,callback);
    }
    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.btn_close) {
            dismiss();

        } else if (i == R.id.btn_red_pack) {
            ((LiveActivity) mContext).openRedPackSendWindow();
            dismiss();

        } else if (i == R.id.btn_gift) {
            ((LiveAudienceActivity) mContext).openGiftWindow();

        } else if (i == R.id.game_center) {
            ((LiveAudienceActivity) mContext).openLotteryWindow();
            dismiss();

        } else if (i == R.id.btn_chat) {
            // Fades the dialog out over 200 ms, hides it after 100 ms and then opens the chat
            // window.
            AlphaAnimation animation = new AlphaAnimation(1.0f, 0.0f);
            animation.setDuration(200);
            mRootView.startAnimation(animation);
            mRootView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mRootView.setVisibility(View.GONE);
                    ((LiveActivity) mContext).openChatWindow();
                }
            }, 100);

        }else if (i == R.id.lb_edit_cut_line) {
            // Line buttons cycle 1..5 in both directions and stake buttons cycle the seven values;
            // each recomputes the total, e.g. 3 lines at "500" gives 3 × 50 = 150.
            if(linesCurrent==1){
                linesCurrent=5;
            }else{
                linesCurrent-=1;
            }
            betMoneyTotal = linesCurrent*(Integer.parseInt(betMoneys.get(betMoneyIndex))/10);
            updateBetTotalMoney();
            mlb_bet_lines_textV.setText(String.valueOf(linesCurrent));
        }else if (i == R.id.lb_edit_add_line) {
            if(linesCurrent==5){
                linesCurrent=1;
            }else{
                linesCurrent+=1;
            }
            betMoneyTotal = linesCurrent*(Integer.parseInt(betMoneys.get(betMoneyIndex))/10);
            updateBetTotalMoney();
            mlb_bet_lines_textV.setText(String.valueOf(linesCurrent));
        }else if (i == R.id.lb_edit_cut_bet) {
            if(betMoneyIndex==0){
                betMoneyIndex=6;
            }else{
                betMoneyIndex-=1;
            }
            betMoneyTotal = linesCurrent*(Integer.parseInt(betMoneys.get(betMoneyIndex))/10);
            updateBetTotalMoney();
            mlb_bet_money_textV.setText(String.valueOf(Integer.parseInt(betMoneys.get(betMoneyIndex))/10));
        }else if (i == R.id.lb_edit_add_bet) {
            if(betMoneyIndex==6){
                betMoneyIndex=0;
            }else{
                betMoneyIndex+=1;
            }
            betMoneyTotal = linesCurrent*(Integer.parseInt(betMoneys.get(betMoneyIndex))/10);
            updateBetTotalMoney();
            mlb_bet_money_textV.setText(String.valueOf(Integer.parseInt(betMoneys.get(betMoneyIndex))/10));
        }else if (i == R.id.betAuto) {
            // Turning auto on locks the start button and starts a spin only when none is running;
            // turning it off lets the current spin finish, after which onFinshGame restores the
            // start button.
            isAuto=!isAuto;
            if(isAuto){
                mBetAuto.setImageResource(R.mipmap.lb_stopauto);
                mbetStart.setImageResource(R.mipmap.lb_bet_start_disable);
                mbetStart.setEnabled(false);
                if(!isRunningBet){
                    onBet();
                }
            }else{
                mBetAuto.setImageResource(R.mipmap.lb_auto);
                mbetStart.setImageResource(R.mipmap.lb_bet_start);
                mbetStart.setEnabled(true);
            }
        }else if (i == R.id.betStart) {
            onBet();
        }
    }

    @Override
    public void onLotteryRebet(List<GameChipBean> list){

    }
    /**
     * Stores and shows the new balance, then calls loadTZJLData(1).
     */
    @Override
    public void onMoneyChange(String balance) {
        this.balance = balance;
        setCoin(mMoneyView,balance);
        loadTZJLData(1);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // With this cleared, turning auto on after resuming calls onBet at once, and a spin still
        // in progress is held off there by isOnBet.
        isRunningBet = false;
        // Auto mode never survives a pause. The start button goes back to its manual state only
        // when no spin or free round is in progress.
        isAuto = false;
        mBetAuto.setImageResource(R.mipmap.lb_auto);
        if (!isOnBet && freeTimeNum <= 0) {
            mbetStart.setImageResource(R.mipmap.lb_bet_start);
            mbetStart.setEnabled(true);
        }
    }

    /**
     * Drops pending handler messages so no popup or bet step runs after destruction, mutes and
     * releases the sound pool, and cancels the "getBetViewInfo" request.
     */
    @Override
    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        handler=null;
        gamemusic = false;
        if (mSoundPool != null) {
            mSoundPool.autoPause();
            mSoundPool.release();
            mSoundPool = null;
        }
        HttpUtil.cancel("getBetViewInfo");
        FragmentManager fm = null;
        if (mContext instanceof LiveAudienceActivity) {
            fm = ((LiveAudienceActivity) mContext).getSupportFragmentManager();
        } else if (mContext instanceof LiveAnchorActivity) {
            fm = ((LiveAnchorActivity) mContext).getSupportFragmentManager();
        }
        if (fm != null) {
            // Close the bet lists opened under these tags along with this game.
            LotteryBetFragment fragment = (LotteryBetFragment) fm.findFragmentByTag("LotteryBetFragment");
            if (fragment != null) {
                fragment.dismiss();
            }
            MyBetFragment myBetFragment = (MyBetFragment) fm.findFragmentByTag("MyBetFragment");
            if (myBetFragment != null) {
                myBetFragment.dismiss();
            }
        }
        super.onDestroy();
    }
}
