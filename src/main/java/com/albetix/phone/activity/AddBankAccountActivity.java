/*
 * Lets the user register a bank card as a cash-out account. The screen first loads regions from
 * the server into a picker. Picking a region fetches that region's banks, sorts them and keeps
 * them for a separate bank search screen. The region and currency come from the cached app config,
 * from a config refresh, or from the region chooser screen, and are held in beanRateCurrent. Both
 * child screens report back through onActivityResult with request code 0. Submitting checks the
 * inputs, posts the account to the server, broadcasts a card-update event on success and closes.
 */
package com.albetix.phone.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.hjq.toast.ToastUtils;
import com.albetix.phone.AppConfig;
import com.albetix.phone.R;
import com.albetix.phone.bean.BankInfoBean;
import com.albetix.phone.bean.BankNameBean;
import com.albetix.phone.bean.CityBean;
import com.albetix.phone.bean.ConfigBean;
import com.albetix.phone.bean.ProvinceBean;
import com.albetix.phone.bean.RegionsExchangeRateBean;
import com.albetix.phone.event.BankCardUpdateEvent;
import com.albetix.phone.http.HttpCallback;
import com.albetix.phone.http.HttpUtil;
import com.albetix.phone.interfaces.CommonCallback;
import com.albetix.phone.utils.DialogUitl;
import com.albetix.phone.utils.PinyinUtil;
import com.albetix.phone.utils.WordUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 设置 提现账户---银行卡
 */
public class AddBankAccountActivity extends AbsActivity implements View.OnClickListener {

    private TextView mName;
    private TextView mBankAccount;
    private View mBankInfo;
    private TextView mBankName;
    private View mBankAddress;
    private TextView mBankProvince;
    private Button mBtnAdd;
    private TextView mBankGate;

    /**
     * Built only after the region list arrives, so it stays null until then; every show() call
     * checks for null first.
     */
    OptionsPickerView mPicker;
    /**
     * Regions in the order the server's map yields them; the picker's selected position indexes
     * straight into this list.
     */
    private ArrayList<CityBean> cityList = new ArrayList<>();
    /**
     * Banks of the region picked last. It is cleared on each pick and refilled asynchronously, and
     * while it is empty the bank search screen cannot be opened.
     */
    private ArrayList<BankNameBean> bankNameBeanList = new ArrayList<>();
    private View bank_regionNameB;
    private TextView bank_regionName;
    private TextView bank_regionID;
    /**
     * Selected region and currency. It is null until loaded or chosen, and submit refuses to go on
     * while it is null.
     */
    private RegionsExchangeRateBean beanRateCurrent;

    /**
     * Hides the soft keyboard only when the input service is active and a focused view with a
     * window token exists. Any exception is swallowed, so a call with no focus never throws.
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
        return R.layout.activity_add_bank_account;
    }

    @Override
    public void main() {
        mName = findViewById(R.id.name);
        mBankGate = findViewById(R.id.bank_gate);
        mBankAccount = findViewById(R.id.bank_account);
        mBankInfo = findViewById(R.id.bank_info);
        mBankName = findViewById(R.id.bank_name);
        mBankAddress = findViewById(R.id.bank_address);
        mBankProvince = findViewById(R.id.bank_province);
        mBtnAdd = findViewById(R.id.btn_add_bank_account);
        bank_regionNameB = findViewById(R.id.bank_regionNameB);
        bank_regionName = findViewById(R.id.bank_regionName);
        bank_regionID = findViewById(R.id.bank_regionID);
        bank_regionNameB.setOnClickListener(this);
        bank_regionName.setOnClickListener(this);
        bank_regionID.setOnClickListener(this);
        mBtnAdd.setOnClickListener(this);
        mBankAccount.setOnClickListener(this);
        mBankInfo.setOnClickListener(this);
        mBankName.setOnClickListener(this);
        // Shows the region picker if it has been built, then hides the soft keyboard.
        mBankAddress.setOnClickListener(v -> {
            MobclickAgent.onEvent(AddBankAccountActivity.this, "bank_address_click");
            if (mPicker != null) {
                mPicker.show();
            }
            hideKeyboard(AddBankAccountActivity.this);
        });
        // Starts the asynchronous region fetch; the picker exists only after it succeeds.
        loadProvinceList();

        // Copies the cached region exchange info into a typed bean by writing it to JSON and
        // parsing it back. When nothing is cached, a config request is made instead and the bean
        // is filled in its callback.
        if (AppConfig.getInstance().getRegion_exchange_info() != null) {
            beanRateCurrent = JSON.parseObject(AppConfig.getInstance().getRegion_exchange_info().toJSONString(), RegionsExchangeRateBean.class);
        } else {
            HttpUtil.getConfig(false, new CommonCallback<ConfigBean>() {
                @Override
                public void callback(ConfigBean bean) {
                    // Any failure here, such as region info still absent after the refresh, is
                    // swallowed and leaves beanRateCurrent unchanged.
                    try {
                        beanRateCurrent = JSON.parseObject(AppConfig.getInstance().getRegion_exchange_info().toJSONString(), RegionsExchangeRateBean.class);
                        updateRagionRate(beanRateCurrent);
                    } catch (Exception ioe) {
                    }
                }
            });
        }
        // When the value came from the cache, this fills the currency label at once; a still-null
        // value is ignored by updateRagionRate.
        updateRagionRate(beanRateCurrent);

    }

    /**
     * 加载省份数据
     */
    private void loadProvinceList() {
        // Only response code 0 is handled. The first info entry holds JSON whose regions map (key
        // to display name) replaces the contents of cityList.
        HttpUtil.getProvinceList(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    ProvinceBean bean = JSON.parseObject(info[0], ProvinceBean.class);
                    Map<String, String> regions = bean.getRegions();
                    cityList.clear();
                    for (String key : regions.keySet()) {
                        cityList.add(new CityBean(key, regions.get(key)));
                    }
                    //选项选择器
                    mPicker = new OptionsPickerBuilder(AddBankAccountActivity.this, (position1, option2, options3, v) -> {
                        mBankProvince.setText(cityList.get(position1).getPickerViewText());
                        mBankName.setText("");
                        bankNameBeanList.clear();
                        final String key = cityList.get(position1).getKey();
                        // Shows a loading dialog while the bank list for the chosen key is
                        // fetched.
                        HttpUtil.getBankNameList(key, new HttpCallback() {
                            @Override
                            public Dialog createLoadingDialog() {
                                return DialogUitl.loadingDialog(mContext);
                            }

                            @Override
                            public boolean showLoadingDialog() {
                                return true;
                            }

                            @Override
                            public void onSuccess(int code1, String msg1, String[] info1) {
                                if (code1 == 0) {
                                    BankInfoBean bankInfoBean = JSON.parseObject(info1[0], BankInfoBean.class);
                                    bankNameBeanList.addAll(bankInfoBean.getBank_info());
                                    // For the CN key, each bank gets a pinyin form of its name,
                                    // and the sort below orders by that form. Other regions sort
                                    // by the raw bank name.
                                    if ("CN".equals(key)) {
                                        for (BankNameBean bankNameBean : bankNameBeanList) {
                                            bankNameBean.setPinyin(PinyinUtil.getPingYin(bankNameBean.getBankName()));
                                        }
                                    }
                                    Collections.sort(bankNameBeanList, new Comparator<BankNameBean>() {
                                        @Override
                                        public int compare(BankNameBean o1, BankNameBean o2) {
                                            if ("CN".equals(key)) {
                                                return o1.getPinyin().compareTo(o2.getPinyin());
                                            } else {
                                                return o1.getBankName().compareTo(o2.getBankName());
                                            }
                                        }
                                    });

                                }
                            }
                        });
                    })
                            .setTitleText(getString(R.string.activity_add_bank_account_citychoose))
                            .setContentTextSize(20)
                            .isRestoreItem(true)
                            .isCenterLabel(false)//是否只显示中间选中项的label文字，false则每项item全部都带有label。
                            .setCancelText(WordUtil.getString(R.string.publictool_cancel))
                            .setSubmitText(WordUtil.getString(R.string.publictool_confirm))
                            .build();
                    // Binds the region list to the picker's single column, so position1 in the
                    // confirm callback is an index into cityList.
                    mPicker.setPicker(cityList);

                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bank_info:
            case R.id.bank_name:
                MobclickAgent.onEvent(AddBankAccountActivity.this, "bank_info_or_name_click");
                // The bank list depends on a chosen region, so a blank region label stops here
                // first. An empty list, because it is not loaded yet or none was returned, stops
                // next.
                if (TextUtils.isEmpty(mBankProvince.getText().toString())) {
                    ToastUtils.show(WordUtil.getString(R.string.activity_add_bank_account_open_place_choose));
                    return;
                }
                if (bankNameBeanList.isEmpty()) {
                    ToastUtils.show(WordUtil.getString(R.string.activity_add_bank_account_nodata));
                    return;
                }
                // Passes the whole bank list to the search screen; the chosen bank comes back in
                // onActivityResult under the "bank" extra.
                Intent intent = new Intent(AddBankAccountActivity.this, BankSearchListActivity.class);
                intent.putExtra("data", bankNameBeanList);
                startActivityForResult(intent, 0);
                break;
            case R.id.bank_address:
                //打开软键盘
                try {
                    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                } catch (Exception ex) {
                }
                if (mPicker != null) {
                    mPicker.show();
                }
                break;
            case R.id.btn_add_bank_account:
                MobclickAgent.onEvent(AddBankAccountActivity.this, "add_bank_account");
                // Name and account are compared with the exact empty string, so whitespace-only
                // input passes.
                if ("".equals(mName.getText().toString())) {
                    ToastUtils.show(WordUtil.getString(R.string.AddBankAccountActivity_input_real_name));
                    return;
                }
                if ("".equals(mBankAccount.getText().toString())) {
                    ToastUtils.show(WordUtil.getString(R.string.AddBankAccountActivity_input_bank_number));
                    return;
                }
                if (beanRateCurrent == null) {
                    ToastUtils.show(WordUtil.getString(R.string.AddBankAccountActivity_input_regionName));
                    return;
                }
                if (mBankAccount == null || mName == null) {
                    if (mContext != null) {
                        ToastUtils.show(WordUtil.getString(R.string.AddBankAccountActivity_unknow_bank_num));
                    }
                    return;
                }
                // Sends the account number, holder name, region id, bank name, region label and
                // branch text, with the fixed account type 3.
                HttpUtil.addCashAccount(mBankAccount.getText().toString(), mName.getText().toString(), beanRateCurrent.getId(), mBankName.getText().toString(),
                        mBankProvince.getText().toString(), mBankGate.getText().toString(), 3, new HttpCallback() {
                            @Override
                            public void onSuccess(int code, String msg, String[] info) {
                                // The server message is shown whenever info is non-null. Only code
                                // 0 with at least one info entry posts the update event and closes
                                // the screen.
                                if (info != null) {
                                    if (code == 0 && info.length > 0 && mBankAccount != null) {
                                        EventBus.getDefault().post(new BankCardUpdateEvent());
                                        finish();
                                    }
                                    ToastUtils.show(msg);
                                }
                            }
                        });
                break;
            case R.id.bank_regionNameB:
            case R.id.bank_regionName:
            case R.id.bank_regionID:
                MobclickAgent.onEvent(AddBankAccountActivity.this, "bank_region_click");
                // Opens the region chooser flagged for bank-region use; its choice comes back
                // under the "data" extra.
                intent = new Intent(mContext, RegionsExchangeRateChooseActivity.class);
                intent.putExtra("isAddBankRegion", true);
                startActivityForResult(intent, 0);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both child screens use request code 0, so the result is told apart by which extra is
        // present. A bank takes precedence; a region replaces beanRateCurrent and refreshes the
        // currency label.
        if (resultCode == Activity.RESULT_OK) {
            final BankNameBean bankNameBean = (BankNameBean) data.getSerializableExtra("bank");
            final RegionsExchangeRateBean rateBean= (RegionsExchangeRateBean) data.getSerializableExtra("data");
            if (bankNameBean != null) {
                mBankName.setText(bankNameBean.getPickerViewText());
            }else if(rateBean!=null){
                 beanRateCurrent=rateBean;
                 updateRagionRate(beanRateCurrent);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Shows the region's currency code in the region ID label and leaves the label unchanged for
     * null.
     */
    public void updateRagionRate(RegionsExchangeRateBean bean) {
            // the region rate may still be loading
            if (bean == null) {
                return;
            }
            bank_regionID.setText(bean.getRegion_curreny());
    }
    @Override
    public void onRestart() {
        super.onRestart();
    }

}
