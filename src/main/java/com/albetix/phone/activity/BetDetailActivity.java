/*
 * Shows the details of one bet record passed in through the intent extra "data", filling seven
 * labels from formatted string resources. Money values go through getCoin, which converts them
 * with AppConfig's exchangeLocalMoney.
 */
package com.albetix.phone.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.albetix.phone.AppConfig;
import com.albetix.phone.R;
import com.albetix.phone.bean.BetRecordBean;

public class BetDetailActivity extends AbsActivity {
    private BetRecordBean data;
    private TextView tvNo;
    private TextView tvIssue;
    private TextView tvMoney;
    private TextView tvContent;
    private TextView tvStatus;
    private TextView tvProfit;
    private TextView tvAfterCoin;

    @Override
    public int getLayoutId() {
        return R.layout.activity_betdetail;
    }

    /**
     * Any exception from the conversion is swallowed and the input is returned unchanged, so a
     * value that cannot be converted is shown as given.
     */
    private String getCoin(String coin) {
        try {
            return AppConfig.getInstance().exchangeLocalMoney(coin, true);
        }  catch (Exception e) {
        }
        return coin;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The caller must supply a BetRecordBean under "data", and each label below reads from it.
        data = (BetRecordBean) getIntent().getSerializableExtra("data");
        tvNo = findViewById(R.id.tvNo);
        tvIssue = findViewById(R.id.tvIssue);
        tvMoney = findViewById(R.id.tvMoney);
        tvContent = findViewById(R.id.tvContent);
        tvStatus = findViewById(R.id.tvStatus);
        tvProfit = findViewById(R.id.tvProfit);
        tvAfterCoin = findViewById(R.id.tvAfterCoin);
        tvNo.setText(getString(R.string.dialog_lottery_bet_record_detail_no, data.getOrderid()));
        tvIssue.setText(getString(R.string.dialog_lottery_bet_record_detail_issue, data.getIssue()));
        // The amount is converted before it is placed in the format string, and the whole
        // formatted text then goes through getCoin again. The profit and balance lines do the
        // same.
        tvMoney.setText(getCoin(getString(R.string.dialog_lottery_bet_record_detail_money, getCoin(data.getTotalMoney()))));
        tvContent.setText(getString(R.string.dialog_lottery_bet_record_detail_content, data.getWay()));
        tvStatus.setText(getString(R.string.dialog_lottery_bet_record_detail_status, data.getStateString()));
        tvProfit.setText(getCoin(getString(R.string.dialog_lottery_bet_record_detail_profit, getCoin(data.getProfit()))));
        tvAfterCoin.setText(getCoin(getString(R.string.dialog_lottery_bet_record_detail_after_coin, getCoin(data.getAfterCoin()))));
    }
}
