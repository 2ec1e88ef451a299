/*
 * Lets the user add a USDT withdrawal account. The address is typed or pasted from the clipboard,
 * and a type is chosen in a radio group. Tapping the add button sends both to
 * HttpUtil.addCashAccount. On a success response the activity posts a BankCardUpdateEvent over
 * EventBus and closes, and the server message is shown as a toast.
 */
package com.albetix.phone.activity;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.hjq.toast.ToastUtils;
import com.albetix.phone.R;
import com.albetix.phone.event.BankCardUpdateEvent;
import com.albetix.phone.http.HttpCallback;
import com.albetix.phone.http.HttpUtil;
import com.albetix.phone.utils.CommonUtil;
import com.albetix.phone.utils.WordUtil;

import org.greenrobot.eventbus.EventBus;

public class AddUSDTAccountActivity extends AbsActivity implements View.OnClickListener {
    /**
     * The label text of the checked button in this group is sent as the account type, and it is
     * read through getCheckedRadioButtonId when the button is tapped.
     */
    RadioGroup rgType;
    
    private TextView mBankAccount;
    private Button mBtnAdd;

    /**
     * Hides the soft keyboard for the view that has focus. It does nothing when the input service
     * is inactive or no view is focused, and any exception is swallowed.
     */
    public static void hideKeyboard(Activity activity) {
        try {
            InputMethodManager manager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            if (manager != null && manager.isActive() && null != activity.getCurrentFocus()) {
                if (null != activity.getCurrentFocus().getWindowToken()) {
                    manager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_usdt_account;
    }

    @Override
    public void main() {
        rgType = (RadioGroup) findViewById(R.id.rgType);
        mBankAccount = (TextView) findViewById(R.id.bank_account);
        mBtnAdd = (Button) findViewById(R.id.btn_add_bank_account);
        findViewById(R.id.tvPaste).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only non-empty clipboard text replaces the field, so an empty clipboard leaves
                // what was typed.
                String text = CommonUtil.getPasteInfo(getApplicationContext());
                if (!TextUtils.isEmpty(text)) {
                    mBankAccount.setText(text);
                }
            }
        });
        mBtnAdd.setOnClickListener(this);
        mBankAccount.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_add_bank_account) {
            // An empty address stops here with a prompt, and no request is sent.
            if (TextUtils.isEmpty(mBankAccount.getText().toString())) {
                ToastUtils.show(WordUtil.getString(R.string.AddBankAccountActivity_input_bank_number));
                return;
            }
            // Sends the address, the selected button's label, the fixed currency string USDT and
            // the constant 6, with the other string arguments left empty.
            HttpUtil.addCashAccount(mBankAccount.getText().toString(), ((RadioButton) findViewById(rgType.getCheckedRadioButtonId())).getText().toString(), "", "USDT", "", "", 6, new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String[] info) {
                    // A null info array shows nothing. Otherwise the message is toasted in every
                    // case, but the event and finish happen only when code is 0 and info has at
                    // least one entry.
                    if (info != null) {
                        if (code == 0) {
                            if (info.length > 0) {
                                EventBus.getDefault().post(new BankCardUpdateEvent());
                                finish();
                            }
                        }
                        ToastUtils.show(msg);
                    }
                }
            });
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
