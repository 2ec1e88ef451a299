/*
 * Shows the creator's income and balance and lets them withdraw it. main loads the figures, and
 * the withdraw button sends the request. Both replies go through show, which fills the two labels
 * from the first info element.
 */
package com.albetix.phone.activity;

import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.hjq.toast.ToastUtils;
import com.albetix.phone.AppConfig;
import com.albetix.phone.R;
import com.albetix.phone.http.HttpCallback;
import com.albetix.phone.http.HttpUtil;
import com.albetix.phone.utils.WordUtil;

/**
 * The creator's income from their videos; withdrawing moves all of it into the balance.
 */
public class MyProfitActivity extends AbsActivity {
    /**
     * Kept as fields because show fills them from both callbacks.
     */
    private TextView tvIncome;
    private TextView tvBalance;

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_profit;
    }

    @Override
    public void main() {
        super.main();
        tvIncome = findViewById(R.id.tvIncome);
        tvBalance = findViewById(R.id.tvBalance);
        findViewById(R.id.tvWithdraw).setOnClickListener(v -> HttpUtil.withdrawCreatorProfit(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // The server message is shown on success and on failure; only a zero code
                // refreshes the labels from the reply.
                ToastUtils.show(msg);
                if (code == 0) {
                    show(info);
                }
            }
        }));
        HttpUtil.getCreatorProfit(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // On the first load the message is shown only on failure.
                if (code == 0) {
                    show(info);
                } else {
                    ToastUtils.show(msg);
                }
            }
        });
    }

    private void show(String[] info) {
        JSONObject profit = JSON.parseObject(info[0]);
        // Income and the "coin" balance both go through exchangeLocalMoney; the balance is then
        // placed into the creator_balance text.
        tvIncome.setText(AppConfig.getInstance().exchangeLocalMoney(profit.getString("income"), true));
        tvBalance.setText(WordUtil.getString(R.string.creator_balance,
                AppConfig.getInstance().exchangeLocalMoney(profit.getString("coin"), true)));
    }
}
