/*
 * Shows the outcome of one recharge order. main takes the order number from the opening link or,
 * when there is no link, from the "orderno" extra. It calls getChargeOrder once and fills the
 * status and amount. onViewClick ends the screen, opening ChargeActivity first for the again
 * button.
 */
package com.albetix.phone.activity;

import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.albetix.phone.AppConfig;
import com.albetix.phone.R;
import com.albetix.phone.http.HttpCallback;
import com.albetix.phone.http.HttpUtil;
import com.albetix.phone.utils.WordUtil;

/**
 * The result of a recharge order, opened from the pay page's return link
 * (nav://rechargeResult?orderno=...): the order's amount and whether it was paid (Charge.getOrder),
 * with buttons to finish or to recharge again.
 */
public class RechargeResultActivity extends AbsActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_recharge_result;
    }

    @Override
    public void main() {
        setTitle(getString(R.string.recharge_result_title));
        findViewById(R.id.btn_done).setOnClickListener(new RechargeResultClickListener(this));
        findViewById(R.id.btn_again).setOnClickListener(new RechargeResultClickListener(this));
        Uri data = getIntent().getData();
        String orderNo = data == null ? getIntent().getStringExtra("orderno") : data.getQueryParameter("orderno");
        TextView status = findViewById(R.id.tv_status);
        TextView money = findViewById(R.id.tv_money);
        HttpUtil.getChargeOrder(orderNo, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // A failed request puts its message in the status text and leaves the amount as
                // laid out.
                if (code != 0 || info.length == 0) {
                    status.setText(msg);
                    return;
                }
                JSONObject order = JSON.parseObject(info[0]);
                // Only status 1 counts as paid; any other value, or a missing key read as 0, shows
                // unpaid.
                boolean paid = order.getIntValue("status") == 1;
                status.setText(WordUtil.getString(paid ? R.string.recharge_result_paid : R.string.recharge_result_unpaid));
                // The amount is converted with exchangeLocalMoneyNoK.
                money.setText(AppConfig.getInstance().exchangeLocalMoneyNoK(order.getString("money"), true));
            }
        });
    }

    /**
     * Both buttons end the screen; btn_again starts ChargeActivity before finishing.
     */
    void onViewClick(View view) {
        if (view.getId() == R.id.btn_again) {
            ChargeActivity.forward(this);
        }
        finish();
    }
}
