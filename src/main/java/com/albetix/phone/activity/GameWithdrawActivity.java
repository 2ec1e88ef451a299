/*
 * Fills the header from the intent's extras, preselects an account when the caller passes one, and
 * loads the user's payout accounts into a list where a tap chooses an account and a delete request
 * removes it. Adding an account happens on another screen; its BankCardUpdateEvent reloads the
 * list, which needs the subscription kept from main until onDestroy. mAccount is the one choice
 * shared by the list, the delete path and withdraw, which checks the typed amount against
 * mCanWithdraw before sending the request.
 */
package com.albetix.phone.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.albetix.phone.AppConfig;
import com.albetix.phone.R;
import com.albetix.phone.adapter.BankAccountAdapter;
import com.albetix.phone.bean.CashAccountBean;
import com.albetix.phone.bean.SupportWithdrawTypeBean;
import com.albetix.phone.event.BankCardUpdateEvent;
import com.albetix.phone.http.HttpCallback;
import com.albetix.phone.http.HttpUtil;
import com.albetix.phone.utils.WordUtil;
import com.hjq.toast.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Withdraw: the balance that may be withdrawn (extras from the game screen), the user's payout
 * accounts (User.getCashAccountList) to choose from, add or delete, and the amount to withdraw.
 */
public class GameWithdrawActivity extends AbsActivity {
    // The kinds of account the user may add, as the last balance load (User.getWithdraw) gave them.
    public static SupportWithdrawTypeBean[] supportWithdrawTypeBeanList;

    private BankAccountAdapter mAdapter;
    /**
     * The account the withdrawal goes to: null until one is passed in or tapped, and reset to null
     * when that account is deleted.
     */
    private CashAccountBean mAccount;
    private TextView mChosen;
    /**
     * The cap from the caller; a missing extra gives 0, and then no amount passes the check in
     * withdraw.
     */
    private float mCanWithdraw;

    @Override
    public int getLayoutId() {
        return R.layout.activity_game_withdraw;
    }

    @Override
    public void main() {
        setTitle(getString(R.string.withdraw_title));
        Intent intent = getIntent();
        mCanWithdraw = intent.getFloatExtra("canWithdrawCapital", 0);
        String balance = intent.getStringExtra("totalBALANCENumber");
        ((TextView) findViewById(R.id.tv_balance)).setText(AppConfig.getInstance().exchangeLocalMoneyNoK(TextUtils.isEmpty(balance) ? "0" : balance, true));
        ((TextView) findViewById(R.id.tv_can_withdraw)).setText(WordUtil.getString(R.string.withdraw_can,
                AppConfig.getInstance().exchangeLocalMoneyNoK(String.valueOf(mCanWithdraw), true)));
        String tip = intent.getStringExtra("can_WITHDRAW_tip");
        ((TextView) findViewById(R.id.tv_tip)).setText(tip == null ? "" : tip);
        mChosen = findViewById(R.id.tv_account);
        // An account passed by the caller is rebuilt from four extras and preselected; without
        // bank_id nothing is chosen.
        if (intent.getStringExtra("bank_id") != null) {
            mAccount = new CashAccountBean();
            mAccount.setId(intent.getStringExtra("bank_id"));
            mAccount.setAccount_bank(intent.getStringExtra("bank_name"));
            mAccount.setAccount(intent.getStringExtra("card_no"));
            mAccount.setName(intent.getStringExtra("card_name"));
            showChosen();
        }
        RecyclerView list = findViewById(R.id.recyclerView);
        list.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new BankAccountAdapter(this);
        mAdapter.setActionListener((bean, position) -> {
            mAccount = bean;
            showChosen();
        });
        // The row is removed only when the server answers code 0, and its message is shown either
        // way.
        mAdapter.setDelectedListener((bean, position) -> HttpUtil.deleteCashAccount(bean.getId(), new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    mAdapter.removeItem(position);
                    // Deleting the chosen account also clears the choice, so withdraw asks for an
                    // account again instead of sending to the deleted one.
                    if (mAccount != null && bean.getId().equals(mAccount.getId())) {
                        mAccount = null;
                        showChosen();
                    }
                }
                ToastUtils.show(msg);
            }
        }));
        list.setAdapter(mAdapter);
        findViewById(R.id.btn_add_account).setOnClickListener(v -> chooseAccountType());
        findViewById(R.id.btn_withdraw).setOnClickListener(v -> withdraw());
        // Registered after mAdapter exists, because an update event calls loadAccounts, which
        // fills mAdapter.
        EventBus.getDefault().register(this);
        loadAccounts();
    }

    private void showChosen() {
        mChosen.setText(mAccount == null ? "" : mAccount.getBankName() + " " + mAccount.getAccount());
    }

    private void loadAccounts() {
        HttpUtil.getCashAccountList(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    // Each info entry is one account JSON object; Arrays.toString joins them as
                    // [a, b] so fastjson reads them as one array, and an empty info gives [] and
                    // an empty list. A non-zero code leaves the list as it was.
                    mAdapter.setList(JSON.parseArray(Arrays.toString(info), CashAccountBean.class));
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBankCardUpdateEvent(BankCardUpdateEvent e) {
        loadAccounts();
    }

    /**
     * A bank card, a USDT address, or one of the e-wallets the withdraw settings allow.
     */
    private void chooseAccountType() {
        List<String> titles = new ArrayList<>();
        titles.add(getString(R.string.withdraw_add_bank));
        titles.add(getString(R.string.withdraw_add_usdt));
        List<SupportWithdrawTypeBean> others = new ArrayList<>();
        if (supportWithdrawTypeBeanList != null) {
            for (SupportWithdrawTypeBean type : supportWithdrawTypeBeanList) {
                // Type ids 3 and 6 are not added to the extra entries; the rest follow the two
                // fixed entries, and others keeps the same order as their titles.
                if (type.getType_id() != 3 && type.getType_id() != 6) {
                    others.add(type);
                    titles.add(type.getTitle());
                }
            }
        }
        new AlertDialog.Builder(this).setItems(titles.toArray(new String[0]), (d, which) -> {
            if (which == 0) {
                startActivity(new Intent(this, AddBankAccountActivity.class));
            } else if (which == 1) {
                startActivity(new Intent(this, AddUSDTAccountActivity.class));
            } else {
                // Positions 0 and 1 are the fixed entries, so the extra types start at 2: a tap on
                // position 3 opens others.get(1).
                SupportWithdrawTypeBean type = others.get(which - 2);
                Intent intent = new Intent(this, AddOtherAccountActivity.class);
                intent.putExtra("type", type.getTitle());
                intent.putExtra("tag", type.getType_id());
                startActivity(intent);
            }
        }).show();
    }

    /**
     * The amount (in the user's currency) must be above 0 and within what may be withdrawn, to a
     * chosen account.
     */
    private void withdraw() {
        String money = ((EditText) findViewById(R.id.et_money)).getText().toString().trim();
        // The account is checked before the amount, so with no account chosen even an empty amount
        // asks for an account first.
        if (mAccount == null) {
            ToastUtils.show(WordUtil.getString(R.string.withdraw_choose_account));
            return;
        }
        BigDecimal coin;
        try {
            // exchangeCoin converts the typed local amount; a result BigDecimal cannot parse shows
            // the enter-amount prompt instead.
            coin = new BigDecimal(AppConfig.getInstance().exchangeCoin(money));
        } catch (NumberFormatException e) {
            ToastUtils.show(WordUtil.getString(R.string.withdraw_input_money));
            return;
        }
        // The cap goes through its string form, so the float is compared by its printed digits,
        // not its binary value: with a cap of 50.5, an amount of 50.5 passes, while 50.51 and 0
        // are refused.
        if (coin.signum() <= 0 || coin.compareTo(new BigDecimal(String.valueOf(mCanWithdraw))) > 0) {
            ToastUtils.show(WordUtil.getString(R.string.withdraw_over));
            return;
        }
        // toPlainString keeps the amount out of exponent notation, so 1E+3 is sent as 1000.
        HttpUtil.withdraw(mAccount.getId(), coin.toPlainString(), new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                ToastUtils.show(msg);
                if (code == 0) {
                    // Only a successful request closes the screen; on failure the user can change
                    // the amount and try again.
                    finish();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // Ends the event delivery registered in main, so a later BankCardUpdateEvent no longer
        // reaches this destroyed screen.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
