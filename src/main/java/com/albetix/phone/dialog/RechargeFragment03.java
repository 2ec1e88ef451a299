/*
 * Runs one recharge screen: it reads a serialized charge model from the arguments or saved state,
 * sorts its sub-entries by type, and builds the screen from them. The screen has a quick-amount
 * grid, an optional custom amount field with an allowed range, a bonus preview, a converted
 * local-currency line and a rich text block. All of these share the amount string mSelectMoney,
 * which grid clicks, the field's TextWatcher and the previews keep updating. Confirming checks the
 * range and may first show a withdraw notice. It then creates an order and either runs the
 * returned pay string on a background thread or opens it as a web page. onViewCreated must finish
 * its setup first, because the other methods read the channel entry it stores.
 */
package com.albetix.phone.dialog;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.hjq.toast.ToastUtils;
import com.kongzue.dialogx.dialogs.WaitDialog;
import com.lzy.okgo.model.Response;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.albetix.phone.AppConfig;
import com.albetix.phone.MyApplicationAssistant;
import com.albetix.phone.R;
import com.albetix.phone.activity.CountryFilterActivity;
import com.albetix.phone.adapter.ChargeAdapter3;
import com.albetix.phone.bean.ChargeConfigBean;
import com.albetix.phone.fragment.BaseFragment;
import com.albetix.phone.http.HttpCallback;
import com.albetix.phone.http.HttpUtil;
import com.albetix.phone.http.JsonBean;
import com.albetix.phone.utils.ActivityUtils;
import com.albetix.phone.utils.DpUtil;
import com.albetix.phone.utils.PayResult;
import com.albetix.phone.utils.VersionUtil;
import com.albetix.phone.utils.WordUtil;
import com.umeng.analytics.MobclickAgent;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class RechargeFragment03 extends BaseFragment {

    private ImageView image01;
    private TextView textView03;
    private TextView textView09;
    private TextView textView02;
    private TextView textView04;
    private TextView textView11;
    private TextView text11;
    private ViewStub textView10;
    private TextView textView101;
    private ViewStub textView1110;
    private TextView textView12;
    private TextView textView22;
    private ConstraintLayout con1;
    private EditText editText;
    private RecyclerView recyclerView;
    private ChargeAdapter3 mChargeAdapter3;
    private RelativeLayout mGiveGiftView;
    private TextView textView01;
    private RelativeLayout textView099;
    /**
     * The model bean from the arguments or saved state. The five SubContentBean fields below are
     * filled from its sub-content list in onViewCreated, and when a type repeats, its last entry
     * wins.
     */
    private ChargeConfigBean.DataBean.ChargeClassBean.ModelsBean mData;
    private ChargeConfigBean.DataBean.ChargeClassBean.ModelsBean.SubContentBean mChannelClass;
    private ChargeConfigBean.DataBean.ChargeClassBean.ModelsBean.SubContentBean mRichTextBean;
    private ChargeConfigBean.DataBean.ChargeClassBean.ModelsBean.SubContentBean mTransferBean;
    private ChargeConfigBean.DataBean.ChargeClassBean.ModelsBean.SubContentBean mAmountBean;
    private ChargeConfigBean.DataBean.ChargeClassBean.ModelsBean.SubContentBean mReqClass;
    /**
     * Inclusive bounds for the amount, parsed from amountRange. Both stay 0.0 when that list is
     * empty, so every positive amount then fails the check in onConfirmClick.
     */
    private double min, max;
    private IWXAPI api;
    /**
     * Set as the message's what when the payment result is posted; handleMessage does not read it.
     */
    private int SDK_PAY_FLAG = 100;
    /**
     * Bound to the main looper so the payment result, which comes from the background pay thread,
     * can be shown as a toast. It casts obj to a Map without checking what, since the pay thread
     * is its only sender.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            PayResult payResult = new PayResult((Map<String, String>) msg.obj);
            String resultInfo = payResult.getResult();
            String resultStatus = payResult.getResultStatus();
            // Status "9000" shows the localized success text; every other status shows the SDK's
            // result string as it is.
            if (TextUtils.equals(resultStatus, "9000")) {
                ToastUtils.show(WordUtil.getString(R.string.PaySuccess));
            } else {
                ToastUtils.show(resultInfo);
            }
        }
    };

    /**
     * The chosen amount as text, read by the previews and the order request. It starts empty;
     * resetCurreny_unit turns an empty value into "0", and the watcher stores "0.00" for an empty
     * or lone-dot field.
     */
    private String mSelectMoney = "";
    private TextView mCurreny_unit;

    /**
     * Stores the bean under "KEY", the same key that onViewCreated reads and onSaveInstanceState
     * writes.
     */
    public static RechargeFragment03 newInstance(ChargeConfigBean.DataBean.ChargeClassBean.ModelsBean modelsBean) {
        RechargeFragment03 fragment = new RechargeFragment03();
        Bundle bundle = new Bundle();
        bundle.putSerializable("KEY", modelsBean);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * 切换渠道
     */
    private void changeChannel() {
        // Recomputes the bonus preview in textView04 from mSelectMoney, which must parse as a
        // float. Discount type 0, or any type other than 1 and 2, leaves the preview unchanged.
        if (mChannelClass != null) {
            String mSymbolMoney = "¥";
            if (mChannelClass.getContent().getCurreny_unit() != null && mChannelClass.getContent().getCurreny_unit().length() > 0) {
                mSymbolMoney = mChannelClass.getContent().getCurreny_unit();
            }
            // Type 1 gives `give` per `base`, and the result is divided by 100 for display: base
            // 100, give 5 and amount "200" give 200 / 100 × 5 = 10, shown as "0.10".
            if (mChannelClass.getContent().getDiscount_type() == 1) {
                float base = mChannelClass.getContent().getDiscount_each_base();
                float give = mChannelClass.getContent().getDiscount_each_give();
                float willMoney = ((Float.parseFloat(mSelectMoney)) / base) * give;
                textView04.setText(WordUtil.getString(R.string.RechargeFragment01WillGet,
                        String.format(Locale.ENGLISH, "%.2f", willMoney / 100.0),// 字符串格式化，保留小数点后两位
                        mSymbolMoney));
            } else if (mChannelClass.getContent().getDiscount_type() == 2) {
                // Type 2 is a percentage capped at maxamount: with rate 5 and cap 20, amount "300"
                // gives 15.00, while "1000" gives 50, which is capped to 20.00.
                float rate = mChannelClass.getContent().getDiscount_rate();
                int maxamount = mChannelClass.getContent().getDiscount_maxamount();
                float willMoney = (float) ((Float.parseFloat(mSelectMoney)) * rate / 100.0);
                float realGiveMoney;
                if (willMoney > maxamount) {
                    realGiveMoney = maxamount;
                } else {
                    realGiveMoney = willMoney;
                }
                textView04.setText(WordUtil.getString(R.string.RechargeFragment01WillGet,
                        String.format(Locale.ENGLISH, "%.2f", realGiveMoney),// 字符串格式化，保留小数点后两位
                        mSymbolMoney));
            }
        }
    }

    /**
     * Enables the confirm button only when mSelectMoney is non-empty. It checks neither range nor
     * value; onConfirmClick does that.
     */
    private void checkButton() {
        if (TextUtils.isEmpty(mSelectMoney)) {
            textView11.setEnabled(false);
        } else {
            textView11.setEnabled(true);
        }
    }

    /**
     * Grid click handler. Setting the field's text also fires the TextWatcher added in
     * onViewCreated, which recomputes the same previews. The keyboard is hidden once the amount is
     * chosen.
     */
    private void onAmountSelected(int position, String s) {
        editText.setText(s);
        mSelectMoney = s;
        resetCurreny_unit();
        changeChannel();
        hideKeyboard(editText);
    }

    /**
     * Validates the amount, then starts payment. The range check is inclusive at both ends: with
     * min 10 and max 500, both "10" and "500" pass, while "9.99" shows the range toast.
     */
    private void onConfirmClick(String mSymbolMoney, View v) {
        // Returns without doing anything while noMoreClick2 reports true.
        if (noMoreClick2()) {
            return;
        }
        if ("".equals(mSelectMoney)) {
            ToastUtils.show(WordUtil.getString(R.string.RechargeFragmentChargeEmptyAlert));
        } else {
            if (Double.parseDouble(mSelectMoney) < min || Double.parseDouble(mSelectMoney) > max) {
                ToastUtils.show(WordUtil.getString(R.string.RechargeFragment01ChargeRange, String.format(Locale.ENGLISH, "%.2f", min), String.format(Locale.ENGLISH, "%.2f", max), mSymbolMoney));
            } else {
                // When withdraw info exists and marks the account as not withdrawable, a
                // two-button dialog comes first. Its left button follows the info's "jump" scheme
                // instead of charging; its right button goes on to the order. Missing withdraw
                // info goes straight to the order.
                if (AppConfig.getInstance().getWithdrawInfo() != null && !AppConfig.getInstance().getWithdrawInfo().getBoolean("isWithdrawable")) {
                    TipDialog5 vPhone = new TipDialog5();
                    vPhone.setTitle(WordUtil.getString(R.string.WithDrawActivityChargeTips));
                    vPhone.setContact(AppConfig.getInstance().getWithdrawInfo().getString("msg"));
                    vPhone.setLeft(WordUtil.getString(R.string.publictool_confirm));
                    vPhone.setRight(WordUtil.getString(R.string.WithDrawActivityContinueCharge));
                    vPhone.setmOnClickListener(new TipDialog5.onClickListener() {
                        @Override
                        public void onLeft() {
                            vPhone.dismiss();
                            ActivityUtils.startIntentFromScheme(getActivity(), 0, AppConfig.getInstance().getWithdrawInfo().getString("jump"), "");
                        }

                        @Override
                        public void onRight() {
                            vPhone.dismiss();
                            onShowTip();
                        }
                    });
                    vPhone.show(getChildFragmentManager(), "");
                } else {
                    onShowTip();
                }

            }
        }
    }

    /**
     * Creates the order for mSelectMoney on the current channel and acts on the payType the server
     * returns. It needs mChannelClass, which onViewCreated sets. Every callback path dismisses the
     * wait dialog opened here.
     */
    public void onShowTip() {
        WaitDialog.show(WordUtil.getString(R.string.ChargingRequest));
        int channelID;
        channelID = mChannelClass.getContent().getChannelID();
        // Two analytics events are sent before the request; the second one carries the selected
        // pay region's country code.
        MobclickAgent.onEvent(MyApplicationAssistant.sInstance, "mine_charge_click", new HashMap<String, String>() {
        });
        MobclickAgent.onEvent(MyApplicationAssistant.sInstance, "charge_sure_click", new HashMap<String, String>() {{
            put("country_code", CountryFilterActivity.getSelectedPayRegion().getCountryCode());
        }});
        HttpUtil.newOrder(mSelectMoney, channelID, "", "", new HttpCallback() {
            @Override
            public void onError() {
                WaitDialog.dismiss();
            }

            @Override
            public void onError(Response<JsonBean> response) {
                super.onError(response);
                WaitDialog.dismiss();
            }

            @Override
            public void onSuccess(int code, String msg, String[] info) {
                WaitDialog.dismiss();
                // A zero code means the order exists. info[0] is then a JSON object with the pay
                // string in turnUrl and the pay mode in payType.
                if (code == 0) {
                    JSONObject object = JSON.parseObject(info[0]);
                    String url = object.getString("turnUrl");
                    String payType = "web";
                    // payType keeps "web" only if reading it throws.
                    try {
                        payType = object.getString("payType");
                    } catch (Exception e) {

                    }

                    switch (payType) {
                        // payV2 blocks until the payment ends, so it runs on a new thread, and its
                        // result map is posted to mHandler to be shown on the main thread.
                        case "aliPay": {
                            Runnable payRunnable = new Runnable() {
                                @Override
                                public void run() {
                                    PayTask alipay = new PayTask(getActivity());
                                    Map<String, String> result = alipay.payV2(url, false);
                                    Message msg = new Message();
                                    msg.what = SDK_PAY_FLAG;
                                    msg.obj = result;
                                    mHandler.sendMessage(msg);
                                }
                            };
                            Thread payThread = new Thread(payRunnable);
                            payThread.start();
                            break;
                        }

                        // Opens turnUrl through VersionUtil, and a failure shows the exception
                        // message. Any other payType does nothing.
                        case "web":
                            try {
                                VersionUtil.openUrl(getContext(), url);
                            } catch (Exception e) {
                                ToastUtils.show(e.getMessage());
                            }

                            break;
                        default:
                            break;
                    }


                } else {
                    // A nonzero code shows the server's message as a toast and opens nothing.
                    ToastUtils.show(msg);
                }
            }
        });
    }

    @SuppressLint("DefaultLocale")
    private void resetCurreny_unit() {
        if (mSelectMoney.length() < 1) {
            mSelectMoney = "0";
        }
        BigDecimal inputBigDecimal = new BigDecimal(mSelectMoney);
        BigDecimal exchange_rate_BigDecimal = new BigDecimal(mChannelClass.getContent().getExchange_rate());
        // A zero or negative rate blanks the line and returns, so the divisions below never divide
        // by zero.
        if (exchange_rate_BigDecimal.doubleValue() <= 0) {
            mCurreny_unit.setText("");
            return;
        }
        // Divides by the rate to 5 places rounding down, then multiplies by 100, cuts to one
        // decimal and divides back, so only three decimals survive: 100 / 7 = 14.28571, then
        // 1428.57100, then 1428.5, then 14.28500.
        String show = inputBigDecimal.divide(exchange_rate_BigDecimal, 5, BigDecimal.ROUND_DOWN).multiply(new BigDecimal(100)).setScale(1, BigDecimal.ROUND_DOWN).divide(new BigDecimal(100), 5, BigDecimal.ROUND_DOWN).toString();
        // exchangeLocalMoney is applied twice to the same value: once for a number used in the
        // ratio, and once with true for the displayed text.
        BigDecimal toBigDecimal = new BigDecimal(AppConfig.getInstance().exchangeLocalMoney(show));
        show = AppConfig.getInstance().exchangeLocalMoney(show, true);

        // Amounts at or below 0.0001 show a "0:0" ratio and skip the division by the amount, which
        // would fail for zero.
        if (Float.parseFloat(mSelectMoney) <= 0.0001) {
            mCurreny_unit.setText(WordUtil.getString(R.string.curreny_unit_alert, show, "0:0"));
            return;
        } else {
            // The ratio is the local value per unit of amount, cut to two decimals and prefixed
            // with "1:". A local value of 142.85 for amount 100 gives "1:1.42".
            String rate = toBigDecimal.divide(inputBigDecimal, 2, RoundingMode.DOWN).toString();
            rate = "1:" + rate;
            mCurreny_unit.setText(WordUtil.getString(R.string.curreny_unit_alert, show, rate));
        }


    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing null as the parent means the root's own layout_ attributes are not applied.
        View view = inflater.inflate(R.layout.recharge3_fragment, null);
        // On each press in the root, this hides the keyboard when the touch falls outside the
        // amount field's box. The point is the touch's offset from the field's screen position
        // plus the field's left and top, compared against the field's width and height. Returning
        // false lets the touch go on to other handlers.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    View viewById = v.findViewById(R.id.editText);
                    if (viewById != null) {

                        int[] location = new int[2];
                        viewById.getLocationOnScreen(location);
                        float x = viewById.getLeft() + event.getRawX() - location[0];
                        float y = viewById.getTop() + event.getRawY() - location[1];
                        if (x < 0 || x > viewById.getWidth() || y < 0 || y > viewById.getHeight()) {
                            hideKeyboard(viewById);
                        }
                    }
                }
                return false;
            }
        });

        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mData != null) {
            outState.putSerializable("KEY", mData);
        }
    }

    @SuppressLint("DefaultLocale")
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        api = WXAPIFactory.createWXAPI(getContext(), "YOUR_WECHAT_APP_ID");
        text11 = view.findViewById(R.id.text11);
        con1 = view.findViewById(R.id.con1);
        textView01 = view.findViewById(R.id.textView01);
        editText = view.findViewById(R.id.editText);
        textView02 = view.findViewById(R.id.textView02);
        recyclerView = view.findViewById(R.id.recyclerView);
        mGiveGiftView = view.findViewById(R.id.relative_layout);
        image01 = view.findViewById(R.id.image01);
        textView03 = view.findViewById(R.id.textView03);
        textView04 = view.findViewById(R.id.textView04);
        textView09 = view.findViewById(R.id.textView09);
        textView099 = view.findViewById(R.id.textView099);
        textView10 = view.findViewById(R.id.textView10);
        textView101 = view.findViewById(R.id.textView10_1);
        textView1110 = view.findViewById(R.id.textView1110);
        textView11 = view.findViewById(R.id.textView11);
        textView12 = view.findViewById(R.id.textView12);
        mCurreny_unit = view.findViewById(R.id.curreny_unit);
        // The arguments are cleared after this read; the bean is kept in the field and in the
        // saved state, so a recreated view still gets it.
        if (mData == null) {
            mData = (ChargeConfigBean.DataBean.ChargeClassBean.ModelsBean) getArguments().getSerializable("KEY");
        }
        if (mData == null && savedInstanceState != null) {
            mData = (ChargeConfigBean.DataBean.ChargeClassBean.ModelsBean) savedInstanceState.getSerializable("KEY");
        }
        getArguments().clear();
        if (mData == null) {
            return;
        }
        List<ChargeConfigBean.DataBean.ChargeClassBean.ModelsBean.SubContentBean> subContentBeanList = mData.getSubContent();

        // showRichText is set when a rich text entry follows a request entry, and cleared by a later request entry
        boolean ibRed = false, isReq = false, showRichText = false;

        // Entries are matched by their type string, and unknown types are skipped. The order
        // [reqClass, richtextClass] leaves showRichText true; [richtextClass, reqClass] leaves it
        // false.
        for (ChargeConfigBean.DataBean.ChargeClassBean.ModelsBean.SubContentBean bean :
                subContentBeanList) {
            if (bean.getType().equals("chosseAmountClass")) {
                mAmountBean = bean;
            } else if (bean.getType().equals("transferClass")) {//转账
                mTransferBean = bean;
            } else if (bean.getType().equals("richtextClass")) {// 富文本
                mRichTextBean = bean;
                ibRed = true;
                if (isReq) {
                    showRichText = true;
                }
            } else if (bean.getType().equals("channelClass")) {// 渠道
                mChannelClass = bean;
            } else if (bean.getType().equals("reqClass")) {// 网络请求
                mReqClass = bean;
                isReq = true;
                if (ibRed) {
                    showRichText = false;
                }
            }
        }

        // Without an amount entry the method stops here, so no listeners, range or previews are
        // set up.
        if (mAmountBean == null) {
            return;
        }
        String mSymbolMoney = "¥";
        if (mChannelClass.getContent().getCurreny_unit() != null && mChannelClass.getContent().getCurreny_unit().length() > 0) {
            mSymbolMoney = mChannelClass.getContent().getCurreny_unit();
        }
        if (mChannelClass != null) {
            String chargeGive = "";
            // Type 0 hides the bonus block. Types 1 and 2 build one text for both textView09 and
            // textView03, but textView09 is later given the transfer tip or hidden.
            if (mChannelClass.getContent().getDiscount_type() == 0) {
                mGiveGiftView.setVisibility(View.GONE);
            } else if (mChannelClass.getContent().getDiscount_type() == 1) {
                int each_base = mChannelClass.getContent().getDiscount_each_base();
                float each_give = mChannelClass.getContent().getDiscount_each_give();
                // Type 1 prints the base as a whole number and the give amount with two decimals.
                // Type 2 prints the rate as a percent with two decimals, such as "5.00%", and the
                // cap as a whole number.
                chargeGive = WordUtil.getString(R.string.RechargeFragment01ChargeGive,
                        String.format(Locale.ENGLISH, "%d", each_base),
                        String.format(Locale.ENGLISH, "%.2f", each_give), mSymbolMoney, mSymbolMoney);// 字符串格式化，保留小数点后两位
            } else if (mChannelClass.getContent().getDiscount_type() == 2) {
                float rate = mChannelClass.getContent().getDiscount_rate();
                int maxamount = mChannelClass.getContent().getDiscount_maxamount();
                chargeGive = WordUtil.getString(R.string.RechargeFragment01ChargeReward,
                        String.format(Locale.ENGLISH, "%.2f%%", rate),// 字符串格式化，保留小数点后两位
                        String.format(Locale.ENGLISH, "%d", maxamount), mSymbolMoney);
            }
            textView09.setText(chargeGive);
            textView03.setText(chargeGive);
        } else {
            mGiveGiftView.setVisibility(View.GONE);

        }
        textView01.setText(mSymbolMoney);
        // The custom amount row is shown only when the amount entry allows custom input.
        if (mAmountBean.getContent().isOpenCustom()) {
            con1.setVisibility(View.VISIBLE);
        } else {
            con1.setVisibility(View.GONE);
        }
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        List<ChargeConfigBean.DataBean.ChargeClassBean.ModelsBean.SubContentBean.ContentBean.QuickAmount> quick_amount = mAmountBean.getContent().getQuick_amount();
        if (quick_amount != null) {
            mChargeAdapter3 = new ChargeAdapter3(R.layout.item_charge_3, quick_amount);
            // The first quick amount is preselected. Its setText runs before the TextWatcher is
            // attached further down, so the explicit calls here compute the previews, not the
            // watcher.
            if (quick_amount.size() != 0) {
                ChargeConfigBean.DataBean.ChargeClassBean.ModelsBean.SubContentBean.ContentBean.QuickAmount bean = quick_amount.get(0);
                editText.setText(bean.getTitle());
                mSelectMoney = bean.getTitle();
                resetCurreny_unit();
                changeChannel();
            }
            // The adapter reports clicks as (position, title) to onAmountSelected. When
            // quick_amount is null, no adapter is set and the grid stays empty.
            mChargeAdapter3.setOnClickListener(this::onAmountSelected);
        }
        recyclerView.setHasFixedSize(true);
        if (mChargeAdapter3 != null) {
            recyclerView.setAdapter(mChargeAdapter3);
        }
        if (mAmountBean.getContent().getQuick_amount() != null && mAmountBean.getContent().getQuick_amount().size() > 0) {
            mSelectMoney = mAmountBean.getContent().getQuick_amount().get(0).getTitle();
            resetCurreny_unit();
        }
        // amountRange holds min at index 0 and max at index 1, so a non-empty list needs at least
        // two entries.
        if (mAmountBean.getContent() != null) {
            List<String> amountRange = mAmountBean.getContent().getAmountRange();
            if (amountRange.size() != 0) {
                min = Double.parseDouble(amountRange.get(0));
                max = Double.parseDouble(amountRange.get(1));
                textView02.setText(WordUtil.getString(R.string.RechargeFragment01ChargeRange, String.format(Locale.ENGLISH, "%.2f", min), String.format(Locale.ENGLISH, "%.2f", max), mSymbolMoney));
            }
        }
        // The symbol is copied to a final local so that the watcher and the click lambda can
        // capture it.
        String finalSymbolMoney = mSymbolMoney;
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String input = s.toString();

                // A leading zero is stripped by setting the text again, which runs this watcher
                // once more with the shorter text, and the cursor moves to the end. "05" becomes
                // "5", and "0.5" becomes ".5".
                if (input.length() > 1 && input.startsWith("0")) {
                    // Remove leading zero
                    input = input.substring(1);
                    editText.setText(input);

                    int cursor = Math.min(input.length(), editText.getText().length());
                    if (cursor >= 0) {
                        editText.setSelection(cursor);
                    }
                }

                // Empty text and a lone "." are not parsed; anything else must parse as a double.
                // An amount over max only raises a toast and is still stored.
                if (!TextUtils.isEmpty(s.toString()) && !".".equals(s.toString())) {
                    if (Double.parseDouble(s.toString()) > max) {
                        ToastUtils.show(WordUtil.getString(R.string.RechargeFragment01ChargeMax) + max);
                    }
                    mSelectMoney = s.toString();
                    resetCurreny_unit();
                    // Same bonus computation as changeChannel, but with the symbol captured at
                    // setup.
                    if (mChannelClass != null) {
                        if (mChannelClass.getContent().getDiscount_type() == 1) {
                            float base = mChannelClass.getContent().getDiscount_each_base();
                            float give = mChannelClass.getContent().getDiscount_each_give();
                            float willMoney = ((Float.parseFloat(mSelectMoney)) / base) * give;
                            textView04.setText(WordUtil.getString(R.string.RechargeFragment01WillGet,
                                    String.format(Locale.ENGLISH, "%.2f", willMoney / 100.0),// 字符串格式化，保留小数点后两位
                                    finalSymbolMoney));
                        } else if (mChannelClass.getContent().getDiscount_type() == 2) {
                            float rate = mChannelClass.getContent().getDiscount_rate();
                            int maxamount = mChannelClass.getContent().getDiscount_maxamount();
                            float willMoney = (float) ((Float.parseFloat(mSelectMoney)) * rate / 100.0);
                            float realGiveMoney;
                            if (willMoney > maxamount) {
                                realGiveMoney = maxamount;
                            } else {
                                realGiveMoney = willMoney;
                            }
                            textView04.setText(WordUtil.getString(R.string.RechargeFragment01WillGet,
                                    String.format(Locale.ENGLISH, "%.2f", realGiveMoney),// 字符串格式化，保留小数点后两位
                                    finalSymbolMoney));
                        }
                    }
                } else {
                    // An empty or lone-dot field stores "0.00", which is not empty, so checkButton
                    // then leaves the confirm button enabled.
                    mSelectMoney = "0.00";
                    resetCurreny_unit();
                }


                checkButton();
            }
        });


        if (mChannelClass != null) {
            text11.setText(mChannelClass.getContent().getTip());
        } else {
            text11.setVisibility(View.GONE);
        }
        // A transfer entry replaces textView09's text with its tip and shows that text's
        // container.
        if (mTransferBean != null) {
            textView09.setText(mTransferBean.getContent().getTip());
            textView099.setVisibility(View.VISIBLE);
        } else {
            textView09.setVisibility(View.GONE);
            textView099.setVisibility(View.GONE);
        }

        // On API 21 to 23, the rich text goes into textView12 as HTML. On other levels, the
        // textView1110 stub is inflated into a WebView. Any error while inflating or setting up
        // that WebView is dropped.
        if (showRichText) {
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP || Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1 || Build.VERSION.SDK_INT == Build.VERSION_CODES.M) {
                textView12.setText(Html.fromHtml(mRichTextBean.getContent().getViewString()));
            } else {
                try {
                    View inflate = textView1110.inflate();
                    WebView webView = inflate.findViewById(R.id.webView);
                    webView.getSettings().setDefaultTextEncodingName("UTF-8");
                    webView.getSettings().setJavaScriptEnabled(true);//设置使用够执行JS脚本
                    webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);//关闭硬件加速
                    webView.loadDataWithBaseURL(null, mRichTextBean.getContent().getViewString(), "text/html", "UTF-8", null);
                    webView.setWebViewClient(new WebViewClient() {

                        @Override
                        public void onPageFinished(WebView view, String url) {
                            super.onPageFinished(view, url);
                            // After the page loads, this script passes the document's scroll
                            // height to the bridge registered below as "android".
                            webView.loadUrl("javascript:window.android.onContentHeightReceived(document.body.scrollHeight);");
                        }

                        @Override
                        public boolean shouldOverrideUrlLoading(WebView view, String url) {
                            // about:blank loads inside the WebView. Any other link opens in an
                            // outside activity when one resolves, and otherwise loads inside the
                            // WebView.
                            if (url.equals("about:blank")) {
                                return false;
                            } else {
                                // 尝试通过系统浏览器打开链接
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse(url));
                                if (intent.resolveActivity(getContext().getPackageManager()) != null) {
                                    // 如果有浏览器可以处理该url，则使用系统浏览器打开链接
                                    startActivity(intent);
                                    return true;
                                } else {
                                    // 如果没有可以处理该url的应用程序，则不予处理
                                    return false;
                                }
                            }
                        }
                    });

                    webView.addJavascriptInterface(new Object() {
                        @JavascriptInterface
                        public void onContentHeightReceived(int height) {

                            // Bridge methods are not called on the main thread, so the layout
                            // change is posted to the view. The reported height sets the height.
                            webView.post(new Runnable() {
                                @Override
                                public void run() {
                                    ViewGroup.LayoutParams layoutParams = webView.getLayoutParams();
                                    // dp2px treats the reported scroll height as dp before it
                                    // becomes the layout height in pixels.
                                    layoutParams.height = DpUtil.dp2px(height);
                                    webView.setLayoutParams(layoutParams);
                                }
                            });
                        }
                    }, "android");
                } catch (Exception e) {
                }
            }
            // Setting a ViewStub to VISIBLE inflates it if it was not inflated yet. So on API 21
            // to 23, this inflates textView1110's layout without the WebView setup above. On an
            // already inflated stub, the visibility applies to the inflated view.
            textView101.setVisibility(View.GONE);
            textView10.setVisibility(View.GONE);
            textView1110.setVisibility(View.VISIBLE);
            textView12.setVisibility(View.VISIBLE);
        } else {
            textView12.setVisibility(View.GONE);
            textView1110.setVisibility(View.GONE);
            textView101.setVisibility(View.VISIBLE);
        }
        // Without the rich text placement, the same content goes into textView101 as HTML on API
        // 21 and 22 only. Other levels, API 23 included, inflate the textView10 stub into a
        // WebView, and this path has no exception guard.
        if (!showRichText) {
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP || Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1) {
                textView101.setText(Html.fromHtml(mRichTextBean.getContent().getViewString()));
            } else {
                View inflate = textView10.inflate();
                WebView webView = inflate.findViewById(R.id.webView);
                webView.getSettings().setDefaultTextEncodingName("UTF-8");
                webView.getSettings().setJavaScriptEnabled(true);//设置使用够执行JS脚本
                webView.loadDataWithBaseURL(null, mRichTextBean.getContent().getViewString(), "text/html", "UTF-8", null);
                webView.setWebViewClient(new WebViewClient() {

                    @Override
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);
                        webView.loadUrl("javascript:window.android.onContentHeightReceived(document.body.scrollHeight);");
                    }

                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        // The return values here are the reverse of the other WebView's.
                        // about:blank is blocked; a link with a resolving activity opens there and
                        // also loads in the WebView; a link with none is blocked.
                        if (url.equals("about:blank")) {
                            return true;
                        } else {
                            // 尝试通过系统浏览器打开链接
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(url));
                            if (intent.resolveActivity(getContext().getPackageManager()) != null) {
                                // 如果有浏览器可以处理该url，则使用系统浏览器打开链接
                                startActivity(intent);
                                return false;
                            } else {
                                // 如果没有可以处理该url的应用程序，则不予处理
                                return true;
                            }
                        }
                    }
                });

                webView.addJavascriptInterface(new Object() {
                    @JavascriptInterface
                    public void onContentHeightReceived(int height) {
                        // 在这里可以获取到WebView内容的高度
                        // 进行相应的操作，比如调整WebView的大小
                        webView.post(new Runnable() {
                            @Override
                            public void run() {
                                ViewGroup.LayoutParams layoutParams = webView.getLayoutParams();
                                layoutParams.height = DpUtil.dp2px(height);
                                webView.setLayoutParams(layoutParams);
                            }
                        });
                    }
                }, "android");
            }

        }
        // Confirm passes the symbol captured at setup for its range message.
        textView11.setOnClickListener(v -> {
            onConfirmClick(finalSymbolMoney, v);
        });

        // Final pass: first the enabled state from the current mSelectMoney, then the conversion
        // line. If mSelectMoney is still empty here, checkButton disables the button before
        // resetCurreny_unit turns the value into "0".
        checkButton();
        resetCurreny_unit();
    }
}
