/*
 * Shows the user's balance and opens recharging. loadData and onBlanceNeedUpdate both ask the
 * server for the base info. When it returns, updateBalanceCoin reads the user stored in AppConfig
 * rather than the bean from the callback.
 */
package com.albetix.phone.views;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.albetix.phone.AppConfig;
import com.albetix.phone.R;
import com.albetix.phone.activity.ChargeActivity;
import com.albetix.phone.bean.UserBean;
import com.albetix.phone.http.HttpUtil;
import com.albetix.phone.interfaces.CommonCallback;

/**
 * The wallet tab: the user's balance in local money and the way to recharge.
 */
public class MainHomeChargeViewHolder extends AbsMainViewHolder {
    private TextView mCoin;

    public MainHomeChargeViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_main_charge;
    }

    @Override
    public void init() {
        mCoin = (TextView) findViewById(R.id.tv_coin);
        findViewById(R.id.btn_charge).setOnClickListener(v -> ChargeActivity.forward(mContext));
    }

    @Override
    public void loadData() {
        onBlanceNeedUpdate();
    }

    /**
     * Asks for the user's base info again, then shows its balance.
     */
    public void onBlanceNeedUpdate() {
        HttpUtil.getBaseInfo(new CommonCallback<UserBean>() {
            @Override
            public void callback(UserBean bean) {
                // The callback's bean is not used; updateBalanceCoin reads the balance from
                // AppConfig's stored user.
                updateBalanceCoin();
            }
        });
    }

    public void updateBalanceCoin() {
        UserBean user = AppConfig.getInstance().getUserBean();
        // With no stored user, a coin value of "0" is converted, so a missing user does not stop
        // the text from being set.
        mCoin.setText(AppConfig.getInstance().exchangeLocalMoney(user == null ? "0" : user.getCoin(), true));
    }
}
