/*
 * Shows the user's main coin balance and a list of game platforms, and lets the user move coins
 * into or out of each platform or pull all platform coins back. Balance reloads run through a
 * main-thread handler that calls loadData when a delayed message arrives. onBlanceUpdate starts a
 * spinning icon and sets updatingBalance; loadData's callbacks clear both, so a refresh tap is
 * ignored while one is in flight. Recall and transfers are each limited to one per five seconds
 * using timestamps in whole seconds, and onDestroy drops any pending reload message.
 */
package com.albetix.phone.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.InputType;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.hb.dialog.myDialog.MyAlertInputDialog;
import com.hjq.toast.ToastUtils;
import com.kongzue.dialogx.dialogs.WaitDialog;
import com.albetix.phone.AppConfig;
import com.albetix.phone.R;
import com.albetix.phone.adapter.PlatInfoAdapter;
import com.albetix.phone.bean.PlatInfoBean;
import com.albetix.phone.http.HttpCallback;
import com.albetix.phone.http.HttpUtil;
import com.albetix.phone.utils.DialogUitl;
import com.albetix.phone.utils.SpUtil;
import com.albetix.phone.utils.WordUtil;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class GameCapitalExchangeActivity extends AbsActivity implements View.OnClickListener, PlatInfoAdapter.ActionListener {

    private TextView mCapital;
    private RecyclerView mRecyclerView;
    private PlatInfoAdapter mAdapter;
    private Switch mSwitch;
    private TextView textView5;
    private View ivMoneyBalanceRefresh;

    /**
     * Timestamps are epoch seconds (milliseconds / 1000); 0 means never, so the first action
     * always passes the five-second check.
     */
    private long mLastRefreshTime;
    private long mLastBackTime;
    private long mLastExchangeTime;
    /**
     * Main balance in raw coin units from the server; the screen shows this value divided by 10.
     */
    private int mCurCoin;
    private View refreshMoney;
    /**
     * True from onBlanceUpdate until a loadData callback (success or error) resets it, so repeated
     * refresh taps start only one load.
     */
    private Boolean updatingBalance = false;
    /**
     * Any message, whatever its what value, triggers loadData; reloads are posted here with delays
     * of 10, 100 or 200 ms.
     */
    private Handler handlerDelayUpdate  = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            loadData();
        }
    };

    /**
     * Infinite spin on the refresh icon; it stops only when loadData's callbacks clear the icon's
     * animation.
     */
    private RotateAnimation rotate;

    @Override
    public int getLayoutId() {
        return R.layout.activity_game_capital_exchange;
    }

    @SuppressLint("DefaultLocale")
    @Override
    public void main() {
        mCapital = findViewById(R.id.left_capital);
        mSwitch = findViewById(R.id.switch_auto);
        textView5 = findViewById(R.id.textView5);
        refreshMoney = findViewById(R.id.refreshMoney);
        ivMoneyBalanceRefresh = findViewById(R.id.ivMoneyBalanceRefresh);
        // The currency label stays empty when no region exchange info is configured.
        String currencyText = "";
        if (AppConfig.getInstance().getRegion_exchange_info() != null) {
            JSONObject region_exchange_info = AppConfig.getInstance().getRegion_exchange_info();
            currencyText = region_exchange_info.getString("region_curreny");
        }

        String text = WordUtil.getString(R.string.coin_balance) + "(" + currencyText + ")";
        textView5.setText(text);

        // The saved state is restored before the listener is attached, so restoring it does not
        // fire the listener or set userSetAutoExchange.
        boolean isChecked = SpUtil.getInstance().getBooleanValue("autoExchange");
        mSwitch.setChecked(isChecked);

        mSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    SpUtil.getInstance().setBooleanValue("autoExchange", true);
                } else {
                    SpUtil.getInstance().setBooleanValue("autoExchange", false);
                }
                // Marks that the user has changed the switch at least once, whichever way it was
                // set.
                SpUtil.getInstance().setBooleanValue("userSetAutoExchange", true);
            }
        });

        Button btn = findViewById(R.id.recover);
        // Resetting the timestamps to 0 lets the first recall and first transfer through
        // immediately.
        mLastRefreshTime = 0;
        mLastBackTime = 0;
        mLastExchangeTime = 0;
        mCurCoin = 0;
        btn.setOnClickListener(this);
        refreshMoney.setOnClickListener(this);
        mRecyclerView = findViewById(R.id.platList);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mAdapter = new PlatInfoAdapter(mContext);
        mAdapter.setActionListener(this);
        mRecyclerView.setAdapter(mAdapter);
        CommonTitleBar titlebar = findViewById(R.id.titlebar);
        // action 2: left button, action 3: right text
        titlebar.setListener((v, action, extra) -> {
            if (action == 2) {
                onBackPressed();
            } else if (action == 3) {
                mContext.startActivity(new Intent(mContext, AddBankAccountActivity.class));
            }
        });
        // The first load goes through onBlanceUpdate so the spinner shows and the load runs from
        // the handler.
        onBlanceUpdate();
    }

    /**
     * Fetches the "user" exchange info, shows the main balance and replaces the platform list; it
     * is only started from handlerDelayUpdate or after a successful recall.
     */
    private void loadData() {
        WaitDialog.show("");

        HttpUtil.getGameCapitalExchange("user", new HttpCallback() {
            @Override
            public void onError() {
                super.onError();
                WaitDialog.dismiss();

                // Cleared on error as well, otherwise the refresh button would stay locked and the
                // icon would keep spinning.
                updatingBalance = false;
                ivMoneyBalanceRefresh.clearAnimation();
            }

            @SuppressLint("DefaultLocale")
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                WaitDialog.dismiss();

                updatingBalance = false;
                ivMoneyBalanceRefresh.clearAnimation();
                if (code == 0) {
                    JSONObject obj = JSON.parseObject(info[0]);
                    String sCoin = obj.getString("coin");
                    // The coin value must be an integer string here; only the display step below
                    // has a fallback.
                    mCurCoin = Integer.parseInt(sCoin);
                    try {
                        // Example: coin "1234" becomes 1234 / 10 = 123.40 (two places, rounded
                        // down), which exchangeLocalMoney converts for display.
                        mCapital.setText(AppConfig.getInstance().exchangeLocalMoney(String.valueOf(new BigDecimal(sCoin).divide(new BigDecimal(10), 2, BigDecimal.ROUND_DOWN)), false));
                    }catch (Exception e){
                        // The fallback formats the same value without conversion, e.g. "1234"
                        // gives "123.40 " with a trailing space from the empty second field.
                        mCapital.setText(String.format(Locale.ENGLISH,"%s %s",String.format(Locale.ENGLISH,"%.2f", (Float.parseFloat(sCoin) / 10.0)),""));
                    }

                    List<PlatInfoBean> platList = Arrays.asList(JSON.parseObject(obj.getString("game_plat_list"), PlatInfoBean[].class));
                    mAdapter.setList(platList);
                } else {
                    // A non-zero code shows the server's message and leaves the old balance and
                    // list on screen.
                    ToastUtils.show(msg);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        long nowTime = System.currentTimeMillis() / 1000;
        if (v.getId() == R.id.recover) {
            // Example: a recall at second 100 and a tap at second 103 gives dt 3, so the busy
            // toast shows 3, the seconds elapsed rather than the seconds left.
            long dt = nowTime - mLastBackTime;
            if (dt >= 5) {
                HttpUtil.backAllCoin(new HttpCallback() {
                    @Override
                    public boolean showLoadingDialog() {
                        return true;
                    }

                    @Override
                    public Dialog createLoadingDialog() {
                        // 加载层
                        return DialogUitl.loadingDialog(mContext);
                    }

                    @SuppressLint("DefaultLocale")
                    @Override
                    public void onSuccess(int code, String msg, String[] info) {
                        if (code == 0) {
                                // After all coins are recalled, the main balance and each platform
                                // balance are reloaded.
                                loadData();
                            ToastUtils.show(WordUtil.getString(R.string.RecyclingMoneySuccess));
                        } else {
                            ToastUtils.show(WordUtil.getString(R.string.RecyclingMoneyError));
                        }
                    }
                });
                // The stamp is set when the request is sent, not when it returns, so the five
                // seconds count from the tap whatever the result.
                mLastBackTime = nowTime;
            } else {
                ToastUtils.show(WordUtil.getString(R.string.OptionBussyWait, dt));
            }
        } else if(v.getId() == R.id.refreshMoney) {
            onBlanceUpdate();
        }
    }

    @Override
    public void onDestroy() {
        // Removing pending messages stops a delayed loadData from running after the activity is
        // destroyed.
        handlerDelayUpdate.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onItemClick(PlatInfoBean bean, View viewById, PlatInfoAdapter.Vh parentView, int position) {
        long nowTime = System.currentTimeMillis() / 1000;
        long dt = nowTime - mLastExchangeTime;
        if (dt >= 5) {
            String title = WordUtil.getString(R.string.InputTranforOutNum);
            if(viewById.getId() == R.id.btnIn) {
                title = WordUtil.getString(R.string.InputTranforInNum);
            }
            // The same currency label as the header is handed to the dialog's input field.
            String currencyText = "";
            if (AppConfig.getInstance().getRegion_exchange_info() != null) {
                JSONObject region_exchange_info = AppConfig.getInstance().getRegion_exchange_info();
                currencyText = region_exchange_info.getString("region_curreny");
            }
            MyAlertInputDialog myAlertInputDialog = new MyAlertInputDialog(this).builder()
                    .setTitle(title).setEditText(currencyText)
                    .setEditType(InputType.TYPE_CLASS_NUMBER);
            myAlertInputDialog.setPositiveButton(WordUtil.getString(R.string.activity_bind_phone_number_sure), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String res = myAlertInputDialog.getResult();
                    // Input that exchangeCoin or BigDecimal cannot parse is rejected and the dialog stays open.
                    BigDecimal fVal = new BigDecimal(0);
                    try {
                        fVal = new BigDecimal(AppConfig.getInstance().exchangeCoin(res));
                    }catch (NumberFormatException e){
                        ToastUtils.show(WordUtil.getString(R.string.optionError));
                        return;
                    }

                    // The dialog closes only once the input has parsed; a balance check that fails
                    // below shows a toast with the dialog already closed.
                    myAlertInputDialog.dismiss();

                    // If the clicked view is neither btnIn nor btnOut, cmd stays "in" and fVal is
                    // sent unscaled with no balance check.
                    String cmd = "in";
                    if(viewById.getId() == R.id.btnIn) {
                        cmd = "in";
                        // Moving coins into a platform is checked in raw coin units: e.g. an
                        // exchanged amount of 50 becomes 500, and with mCurCoin 400 the transfer
                        // is refused.
                        fVal = fVal.multiply(new BigDecimal(10));
                        BigDecimal valcoin = new BigDecimal(mCurCoin);
                        if(valcoin.compareTo(fVal) == -1) {
                            ToastUtils.show(WordUtil.getString(R.string.InputTranforInNumTip));
                            return;
                        }
                    } else if(viewById.getId() == R.id.btnOut) {
                        // Moving coins out is checked against the platform's own coin value
                        // without scaling; the check is skipped when bean is null.
                        if(bean != null && fVal.compareTo(new BigDecimal(bean.getCoin())) == 1) {
                            ToastUtils.show(WordUtil.getString(R.string.InputTranforOutNumTip));
                            return;
                        }
                        cmd = "out";
                    }
                    // Only a request that passed validation restarts the five-second window;
                    // refused inputs do not.
                    mLastExchangeTime = System.currentTimeMillis() / 1000;
                    HttpUtil.convertCoin(bean.getPlat(), null, cmd, String.valueOf(fVal), new HttpCallback(){
                        @SuppressLint("DefaultLocale")
                        @Override
                        public void onSuccess(int code, String msg, String[] info) {
                            if (code == 0) {
                                ToastUtils.show(WordUtil.getString(R.string.optionSuccess));
                                // The row's balance is updated at once through its view holder,
                                // and the main balance follows from the reload 200 ms later.
                                if (parentView != null) {
                                    parentView.onBlanceUpdate(bean);
                                }
                                handlerDelayUpdate.sendEmptyMessageDelayed(0, 200);
                            } else {
                                ToastUtils.show(WordUtil.getString(R.string.optionError));
                            }
                        }

                    });
                }
            }).setNegativeButton(WordUtil.getString(R.string.publictool_cancel), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    myAlertInputDialog.dismiss();
                }
            });
            myAlertInputDialog.show();
        } else {
            ToastUtils.show(WordUtil.getString(R.string.OptionBussyWait, dt));
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // Returning to this screen, for example from AddBankAccountActivity, reloads after 100 ms
        // without the spinner or the updatingBalance guard.
        if (handlerDelayUpdate != null) {
            handlerDelayUpdate.sendEmptyMessageDelayed(0, 100);
        }
    }

    /**
     * Starts a refresh unless one is already in flight, spinning the icon about its centre once
     * every 500 ms until loadData's callbacks stop it.
     */
    private void onBlanceUpdate() {
        if (updatingBalance) {
            return;
        }
        //操作动画
        updatingBalance = true;
        rotate = new RotateAnimation(
                0f, 360f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);

        LinearInterpolator lin = new LinearInterpolator();
        rotate.setInterpolator(lin);
        rotate.setDuration(500);//设置动画持续时间
        rotate.setRepeatCount(Animation.INFINITE);//设置重复次数
        rotate.setFillAfter(true);
        rotate.setStartOffset(0L);//执行前的等待时间
        ivMoneyBalanceRefresh.setAnimation(rotate);
        ivMoneyBalanceRefresh.startAnimation(rotate);

        // reload the balance shortly
        if (handlerDelayUpdate != null) {
            handlerDelayUpdate.sendEmptyMessageDelayed(0, 10);
        }
    }
}
