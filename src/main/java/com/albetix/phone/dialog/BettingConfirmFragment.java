/*
 * Shows a bottom-anchored confirmation dialog for a lottery bet and submits it. The caller passes
 * the selected options, their per-option amounts, the play name, the live room id and the balance
 * through the setters before the dialog is shown. initView then builds the list adapter, the
 * multiplier radio buttons and the balance line. bet() turns the adapter's options into JSON
 * arrays of amounts and titles, posts them through HttpUtil.Betting, and on success pushes the new
 * balance back to whichever host screen supplied the lottery type and issue.
 */
package com.albetix.phone.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.hjq.toast.ToastUtils;
import com.lzy.okgo.model.Response;
import com.albetix.phone.AppConfig;
import com.albetix.phone.R;
import com.albetix.phone.activity.LiveAnchorActivity;
import com.albetix.phone.activity.LiveAudienceActivity;
import com.albetix.phone.activity.LotteryActivity;
import com.albetix.phone.adapter.BettingAdapter;
import com.albetix.phone.bean.LotteryOptionBean;
import com.albetix.phone.gamecenter.ItemTypesInfo;
import com.albetix.phone.http.HttpCallback;
import com.albetix.phone.http.HttpUtil;
import com.albetix.phone.http.JsonBean;
import com.albetix.phone.utils.CodeUtils;
import com.albetix.phone.utils.DialogUitl;
import com.albetix.phone.utils.DpUtil;
import com.albetix.phone.utils.SpUtil;
import com.albetix.phone.utils.WordUtil;
import com.albetix.phone.views.ConstraintHeightListView;
import com.albetix.phone.views.SpacesItemDecoration;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 购彩确认单
 */
public class BettingConfirmFragment extends AbsDialogFragment {
    /**
     * Amount of the last option whose title contains "_", captured in setList; when positive,
     * bet() saves it as the remembered bet amount instead of the total cost.
     */
    private int mChipMoneys = 0;
    private int mCostMoney = 0;
    /**
     * Keeps dismissVC from calling dismiss() a second time; initView resets it each time the views
     * are built.
     */
    private boolean isDismissVC=false;
    private ConstraintHeightListView mRecyclerView;
    private ImageView ivClose;
    private Button btn_confirm;
    private TextView tv_bet_num;
    private TextView tv_tips;
    private BettingAdapter bettingAdapter;
    private List<LotteryOptionBean> list; //显示选中的项目 列表
    /**
     * Per-option amounts, matched by index to the list passed to setList, so it must be set first
     * and hold at least as many entries.
     */
    private ArrayList<Integer> amount;
    private String title;
    private String mwayName;
    private String balance;
    private TextView tv_balance;
    /**
     * Found by fragment tag only when the host is a live activity; bet() tries it before the
     * interface handed in through setSubLotteryInterface.
     */
    private SubLotteryInterface mSubLottery;
    private String mWay;
    private SubLotteryInterface subLotteryInterface;
    private String mLiveUid = null;
    /**
     * True while a betting request is in flight, so repeated taps on confirm send only one
     * request; both HTTP callbacks clear it.
     */
    private boolean isBetting = false;
    private RadioGroup radioGroup;
    private RadioButton rb1;
    private RadioButton rb2;
    private RadioButton rb3;
    private RadioButton rb4;
    private RadioButton rb5;

    @Override
    public int getLayoutId() {
        return R.layout.dialog_betting_confirm;
    }

    private void dismissVC(){
        if(!isDismissVC){
            dismiss();
        }
        isDismissVC=true;
    }
    @Override
    public boolean canCancel() {
        return true;
    }

    /**
     * Builds the countdown line as the lottery name, a dash, the formatted issue text and the time
     * string; a null json or views not yet built leave the text unchanged.
     */
    public void onTimer(JSONObject json,String time){
        if(json!=null){
            String str=json.getString("name")+"-"+ WordUtil.getString(R.string.OpenHistory_DateNow,json.getString("issue"))+time;
            if(tv_tips!=null){
                tv_tips.setText(str);
            }
        }
    }

    public void onFinish(){
        if(tv_tips!=null){
            tv_tips.setText(WordUtil.getString(R.string.LotteryBetVC_TimeTitle)+":"+WordUtil.getString(R.string.LobbyLotteryVC_betOpen));
        }
    }

    /**
     * Runs from onActivityCreated, so the balance, list, amounts and title setters must already
     * have been called.
     */
    private void initView() {
        isDismissVC=false;
        mRecyclerView = (ConstraintHeightListView) mRootView.findViewById(R.id.recyclerView);
        ivClose = mRootView.findViewById(R.id.iv_close);
        tv_tips=mRootView.findViewById(R.id.tv_tips);
        tv_bet_num=mRootView.findViewById(R.id.tv_bet_num);
        tv_balance=mRootView.findViewById(R.id.tv_balance);
        btn_confirm=mRootView.findViewById(R.id.btn_confirm);
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bet();
            }
        });
        radioGroup=mRootView.findViewById(R.id.radio_group);
        rb1=mRootView.findViewById(R.id.rb01);
        rb2=mRootView.findViewById(R.id.rb02);
        rb3=mRootView.findViewById(R.id.rb03);
        rb4=mRootView.findViewById(R.id.rb04);
        rb5=mRootView.findViewById(R.id.rb05);
        // The balance string is converted to local currency, wrapped in red markup and rendered as
        // HTML.
        String balance_str = WordUtil.getString(R.string.LobbyBetConfirm_balance) + "："+ CodeUtils.getRedStr(getCoin(balance));
        tv_balance.setText(Html.fromHtml(balance_str));

        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mRecyclerView.addItemDecoration(new SpacesItemDecoration(20));
        mRecyclerView.setHasFixedSize(true);
        bettingAdapter = new BettingAdapter(mContext, amount);
        bettingAdapter.setTitle(title);
        mRecyclerView.setAdapter(bettingAdapter);
        bettingAdapter.setList(list);
        // The adapter calls back whenever amounts or items change, so the total and the window
        // height follow the current list.
        bettingAdapter.setListener(new BettingAdapter.refreshListener() {
            @Override
            public void refresh() {
                showTotalAmount();
                if (getDialog()!=null&&getDialog().getWindow() != null) {
                WindowManager.LayoutParams layoutParams =getDialog().getWindow().getAttributes();
                    int height = 0;
                    // Height grows 85dp per item on a 220dp base, e.g. 2 items give 2*85+220 =
                    // 390dp and 3 give 475dp; from 4 items on it is capped at 510dp.
                    if (bettingAdapter.getItemCount() < 4) {
                        height = DpUtil.dp2px(bettingAdapter.getItemCount() * 85 + 220);
                    } else {
                        height = DpUtil.dp2px(510);
                    }
                    getDialog().getWindow().setLayout(layoutParams.width, height);
                    getDialog().getWindow().getDecorView().requestLayout();

            }
        }
    });

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Hosts other than the two live activities leave mSubLottery null.
        FragmentManager fragmentManager=null;
        if (mContext instanceof LiveAudienceActivity) {
            fragmentManager=((LiveAudienceActivity) mContext).getSupportFragmentManager();
        }else if (mContext instanceof LiveAnchorActivity) {
            fragmentManager=((LiveAnchorActivity) mContext).getSupportFragmentManager();
        }
       if(fragmentManager!=null){
           mSubLottery = (SubLotteryInterface)fragmentManager.findFragmentByTag("SubLotteryFragment");
       }

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Radio buttons map to multipliers 1, 2, 5, 10 and 20; the adapter applies the
                // multiple to the amounts it shows.
                if (checkedId==R.id.rb01){
                    bettingAdapter.changeMultiple(1);
                }else if (checkedId==R.id.rb02){
                    bettingAdapter.changeMultiple(2);
                }else if (checkedId==R.id.rb03){
                    bettingAdapter.changeMultiple(5);
                }else if (checkedId==R.id.rb04){
                    bettingAdapter.changeMultiple(10);
                }else if (checkedId==R.id.rb05){
                    bettingAdapter.changeMultiple(20);
                }
            }
        });
        showTotalAmount();
    }

    /**
     * If the currency conversion throws, the unconverted input is returned unchanged.
     */
    private String getCoin(String num){
        try {
            num=	 AppConfig.getInstance().exchangeLocalMoney(num,true);
        }catch (Exception e){

        }
        return num;
    }
    private void showTotalAmount() {
        tv_bet_num.setText(bettingAdapter.getAmount());
    }
    @SuppressLint("DefaultLocale")
    public void bet(){
        // Takes the options from the adapter rather than the field, so items removed in the dialog
        // are not submitted.
        List<LotteryOptionBean> lists=bettingAdapter.getList();
        if(lists==null||lists.size()==0){
            ToastUtils.show(WordUtil.getString(R.string.LobbyBet_selecte_Warning));
            return;
        }
        // 会员账号余额，
        double currentMoney = 0;
        if (AppConfig.getInstance().getUserBean() != null) {
            // The stored coin value is divided by 10 before it is compared with the cost, e.g. a
            // coin of "1000" allows bets up to 100.
            currentMoney = Float.parseFloat(AppConfig.getInstance().getUserBean().getCoin()) / 10.0;
        }
        mCostMoney = bettingAdapter.getCostMoney();

        // The remembered amount is saved before the balance check, so it is stored even when the
        // bet is then refused.
        if(mChipMoneys>0){
            SpUtil.getInstance().setIntValue("current_betmoney",mChipMoneys);
        }else{
            SpUtil.getInstance().setIntValue("current_betmoney",mCostMoney);
        }

        // 账号余额判断
        if (currentMoney < mCostMoney) {
            ToastUtils.show(WordUtil.getString(R.string.LobbyLotteryVC_NoBalance));
            return;
        }

		JSONArray money = new JSONArray();
		JSONArray jsonArray = new JSONArray();

        // Plays whose name contains any of these markers send a single total in the money array;
        // if mWay is null the money array stays empty.
        if(mWay!=null){ //连肖、连尾、不中、连码等玩法只传总金额
            if(mWay.contains("连肖")||mWay.contains("连尾")||mWay.contains("不中")||mWay.contains("特码连肖")||mWay.contains("连码")){
                money.add(mCostMoney);
            }
        }

        for (LotteryOptionBean b: lists) {
            // 其他玩法按选项传金额，乘以倍数
            if(mWay!=null){
                // All other plays send one amount per option, multiplied by the selected multiple,
                // e.g. 10 at multiple 5 is sent as 50.
                if(!mWay.contains("连肖")&&!mWay.contains("连尾")&&!mWay.contains("不中")&&!mWay.contains("特码连肖")&&!mWay.contains("连码")){
                    money.add(b.getAmount()*bettingAdapter.getMultiple()); //投注金额
                }
            }
			// Every option title is sent in the same order as the amounts, whatever the play.
			jsonArray.add(String.format(Locale.ENGLISH,"%s", b.getTitle()));  //选项
		}



        // The room id comes from the live activity when it is the host; otherwise the value from
        // setLiveUid is used, and that may be null.
        String liveUid="";
        if (mContext instanceof LiveAudienceActivity) {
            liveUid=	((LiveAudienceActivity)mContext).getLiveUid();
        }else if (mContext instanceof LiveAnchorActivity) {
            liveUid=	((LiveAnchorActivity)mContext).getLiveUid();
        }else {
             liveUid=mLiveUid;
        }
        // Type and issue come first from LotteryActivity, then the tagged fragment, then the
        // interface set by the caller; with none of them both stay empty.
        String lotteryType = "";
        String lotteryIssue = "";
        if (mContext instanceof LotteryActivity) {
            lotteryType=	((LotteryActivity)mContext).getLotteryType();
            lotteryIssue=	((LotteryActivity)mContext).getLotteryIssue();
        }else if (mSubLottery!=null) {
            lotteryType=	mSubLottery.getType();
            lotteryIssue=	mSubLottery.getData().getString("issue");
        }else if (subLotteryInterface!=null) {
            lotteryType=	subLotteryInterface.getType();
            lotteryIssue=	subLotteryInterface.getData().getString("issue");
        }
		// The in-flight check sits after all the payload is built, so a second tap only rebuilds
		// it and returns without a toast.
		if(isBetting){
			return;
		}
		isBetting=true;
        // The timestamp is sent in whole seconds since the epoch.
        HttpUtil.Betting(lotteryType,money.toJSONString(), jsonArray.toString(), System.currentTimeMillis()/1000, lotteryIssue,mWay,liveUid,new HttpCallback() {

                    @Override
                    public boolean showLoadingDialog() {
                        return false;
                    }

                    @Override
                    public Dialog createLoadingDialog() {
                        return DialogUitl.loadingDialog(mContext);
                    }

                    @Override
                    public void onError(Response<JsonBean> response) {
                        super.onError(response);
						isBetting=false;
                        response.message();
                    }

                    @Override
                    @SuppressLint("DefaultLocale")
                    public void onSuccess(int code, String msg, String []info) {

						// Cleared before the code check so that a refused bet can still be
						// retried.
						isBetting=false;
                        if (code == 0) {
                            ToastUtils.show(WordUtil.getString(R.string.BetSuccessAlert));
                            // The first info entry must be JSON holding left_coin; the raw value
                            // goes to the user bean and the display value is divided by 10 to two
                            // decimals, e.g. "1234" becomes "123.40".
                            JSONObject obj = JSON.parseObject(info[0]);
                            String leftCoin = obj.getString("left_coin");
                            AppConfig.getInstance().getUserBean().setCoin(leftCoin);
                            String current_money = String.format(Locale.ENGLISH,"%.2f",Float.parseFloat(leftCoin) / 10.0);
                            // The new balance goes to the same host that supplied the lottery
                            // type, in the same order of precedence.
                            if (mContext instanceof LotteryActivity) {
                                ((LotteryActivity)mContext).setMoney(current_money);
                            }else if (mSubLottery!=null) {
                                mSubLottery.onMoneyChange(current_money);
                            }else if (subLotteryInterface!=null) {
                                subLotteryInterface.onMoneyChange(current_money);
                            }
                            String balance_str = WordUtil.getString(R.string.LobbyBetConfirm_balance) + "："+CodeUtils.getRedStr(getCoin(current_money));
                            tv_balance.setText(Html.fromHtml(balance_str));
                        } else {
                            ToastUtils.show(msg);
                        }
                        // The dialog closes after every server answer, whether the bet succeeded
                        // or not.
                        try {
                            dismissVC();
                        }catch (Exception e){}
                    }

                });
    }

    public void setSubLotteryInterface(SubLotteryInterface subLotteryInterface) {
        this.subLotteryInterface = subLotteryInterface;
    }

    /**
     * Clears the adapter's old items, then copies each amount onto its option by index; a list
     * longer than amounts throws.
     */
    public void setList(List<LotteryOptionBean> list) {//用于外部放入 初始化值
        this.list = null;
        if (bettingAdapter!=null){
            bettingAdapter.clearList();
        }
        StringBuilder titleBuilder = new StringBuilder();
        for (int i = 0;i<list.size();i++) {
            LotteryOptionBean lotteryOptionBean = list.get(i);
            ItemTypesInfo itemTypesInfo = lotteryOptionBean.type;
            lotteryOptionBean.setAmount(amount.get(i));
            lotteryOptionBean.getAmount();
            // Titles without "_" keep the amount set above and are skipped; mChipMoneys holds the
            // amount of the last "_" option.
            if (!lotteryOptionBean.getTitle().contains("_")){
                continue;
            }
            mChipMoneys = amount.get(i);
            // The first "_" title goes in whole; each later one adds only its segment after the
            // first "_".
            if (titleBuilder.length() < 1) {
                titleBuilder.append(lotteryOptionBean.getTitle());
                lotteryOptionBean.getSt();
            } else {
                titleBuilder.append(String.format(Locale.ENGLISH,",%s", lotteryOptionBean.getTitle().split("_")[1]));
                String.format(Locale.ENGLISH,",%s", lotteryOptionBean.getSt());
            }
        }
        this.list = list;

    }

    /**
     * Sets the play name (mWay) that bet() matches against and sends, not the adapter title.
     */
    public void setTitle(String title) {
        this.mWay = title;
    }

    /**
     * Sets the title the adapter shows, as opposed to setTitle.
     */
    public void setTitleSt(String title) {
        this.title = title;
    }

    public void setAmount(ArrayList<Integer> amount) {
        this.amount = amount;
    }

    public void setLiveUid(String liveUid){
        this.mLiveUid = liveUid;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    /**
     * Views are looked up here because mRootView is inflated in onCreateDialog, which runs
     * earlier.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
    }

    @Override
    public int getDialogStyle() {
        return R.style.dialog2;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The root view is inflated here instead of in onCreateView, so the dialog owns it
        // directly.
        mContext = getActivity();

        mRootView = LayoutInflater.from(mContext).inflate(getLayoutId(), null);
        AppConfig.getInstance().switchLanguage(mContext);
        Dialog dialog = new Dialog(mContext, getDialogStyle());
        dialog.setContentView(mRootView);
        dialog.setCancelable(canCancel());
        dialog.setCanceledOnTouchOutside(canCancel());
        Window window = dialog.getWindow();

        fullScreen(window);
        if(window!=null){
            WindowManager.LayoutParams localLayoutParams = window.getAttributes(); // 获取当前窗口地模式参数
            // Lets the window extend beyond the screen bounds.
            localLayoutParams.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS; // 允许窗口超出屏幕
            window.setAttributes(localLayoutParams);
        }
        setWindowAttributes(dialog.getWindow());
        return dialog;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any pending request tagged "Betting" so its callback does not touch a destroyed
        // fragment.
        HttpUtil.cancel("Betting");
    }


    /**
     * Full-width, bottom-gravity window whose height uses the same formula as the adapter refresh,
     * based on the list given to setList. Assigning flags here replaces all earlier flags with
     * FLAG_LAYOUT_NO_LIMITS alone.
     */
    @Override
    public void setWindowAttributes(Window window) {
        window.setWindowAnimations(R.style.bottomToTopAnim);

        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        if (list!=null&&list.size() < 4) {
            layoutParams.height = DpUtil.dp2px(list.size()*85 + 220);
        } else {
            layoutParams.height = DpUtil.dp2px(510);
        }
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.flags = WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        window.setAttributes(layoutParams);
    }
    public void setmWayName(String mWayName) {
        this.mwayName = mWayName;
    }

}
