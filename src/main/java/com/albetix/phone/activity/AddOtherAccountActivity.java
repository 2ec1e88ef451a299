/*
 * Adds a non-bank cash-out account whose type name and numeric tag come from the launching intent.
 * The type name fills the label and hint of the account field. A paste button copies text from
 * CommonUtil.getPasteInfo into that field. Submit checks the holder name and account before
 * posting them to the server, and on success broadcasts a card-update event and closes the screen.
 */
package com.albetix.phone.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.hjq.toast.ToastUtils;
import com.albetix.phone.R;
import com.albetix.phone.event.BankCardUpdateEvent;
import com.albetix.phone.http.HttpCallback;
import com.albetix.phone.http.HttpUtil;
import com.albetix.phone.utils.CommonUtil;
import com.albetix.phone.utils.WordUtil;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;

public class AddOtherAccountActivity extends AbsActivity implements View.OnClickListener {
    private TextView bank_accountLabel;
    private EditText bank_realNameLabel;
    RadioGroup rgType;


    private TextView mBankAccount;

    private Button mBtnAdd;
    private EditText bank_account;
    /**
     * Account type name from the "type" extra. It is shown in the label and hint and sent in the
     * bank-name argument.
     */
    private String typeBank;
    /**
     * Numeric account type from the "tag" extra, 0 when absent, sent as the account type argument.
     */
    private int tagBank;

    /**
     * Hides the soft keyboard only when the input service is active and a focused view with a
     * window token exists; exceptions are swallowed.
     */
    public static void hideKeyboard(Activity activity) {
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(INPUT_METHOD_SERVICE);
            if (inputMethodManager != null && inputMethodManager.isActive() && activity.getCurrentFocus() != null) {
                if (activity.getCurrentFocus().getWindowToken() != null) {
                    inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_other_account;
    }

    @Override
    public void main() {
        Intent intent = getIntent();
        typeBank = intent.getStringExtra("type");
        tagBank = intent.getIntExtra("tag", 0);
        rgType = (RadioGroup) findViewById(R.id.rgType);
        // This and bank_account below are looked up by the same id, so both fields refer to the
        // same view.
        mBankAccount = findViewById(R.id.bank_account);
        mBtnAdd = findViewById(R.id.btn_add_bank_account);
        bank_realNameLabel = (EditText) findViewById(R.id.bank_realNameLabel);
        bank_accountLabel = (TextView) findViewById(R.id.bank_accountLabel);
        bank_account = (EditText) findViewById(R.id.bank_account);
        findViewById(R.id.tvPaste).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(getApplicationContext(), "add_other_account_paste_button_click");
                // Only non-empty pasted text replaces the account field; otherwise the field keeps
                // what it had.
                String pasteInfo = CommonUtil.getPasteInfo(getApplicationContext());
                if (!TextUtils.isEmpty(pasteInfo)) {
                    mBankAccount.setText(pasteInfo);
                }
            }
        });
        bank_accountLabel.setText(WordUtil.getString(R.string.activity_add_other_account_address,
                typeBank));
        bank_account.setHint(WordUtil.getString(R.string.activity_add_other_account_address_tips,
                typeBank));

        mBtnAdd.setOnClickListener(this);
        mBankAccount.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_add_bank_account:
                MobclickAgent.onEvent(AddOtherAccountActivity.this, "add_other_account_button_click");
                // Whitespace-only text still passes these emptiness checks.
                if (TextUtils.isEmpty(bank_realNameLabel.getText().toString())) {
                    ToastUtils.show(WordUtil.getString(R.string.AddBankAccountActivity_input_real_name));
                    return;
                }
                if (TextUtils.isEmpty(mBankAccount.getText().toString())) {
                    ToastUtils.show(WordUtil.getString(R.string.AddBankAccountActivity_input_bank_number));
                    return;
                }

                // Region id, region label and branch are sent as empty strings. The type name
                // fills the bank-name slot and the tag is the account type.
                HttpUtil.addCashAccount(mBankAccount.getText().toString(), bank_realNameLabel.getText().toString(), "", typeBank, "", "", tagBank, new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String[] info) {
                        // The server message is shown whenever info is non-null. Only code 0 with
                        // at least one info entry posts the update event and closes the screen.
                        if (info != null) {
                            if (code == 0 && info.length > 0) {
                                EventBus.getDefault().post(new BankCardUpdateEvent());
                                finish();
                            }
                            ToastUtils.show(msg);
                        }
                    }
                });
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

}
