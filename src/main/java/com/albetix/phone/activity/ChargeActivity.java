/*
 * Loads the recharge configuration once when the screen starts and builds a row of tabs from its
 * recharge classes. Each tab swaps the fragment below for that class's methods, and the first
 * class is shown as soon as the tabs exist. The balance is fetched separately on every resume,
 * apart from the config request. showClass reads the class list from mConfig, so it can run only
 * after the config has arrived and been stored.
 */
package com.albetix.phone.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albetix.phone.AppConfig;
import com.albetix.phone.R;
import com.albetix.phone.bean.ChargeConfigBean;
import com.albetix.phone.bean.UserBean;
import com.albetix.phone.dialog.RechargeMethodFragment;
import com.albetix.phone.http.HttpCallback;
import com.albetix.phone.http.HttpUtil;
import com.albetix.phone.interfaces.CommonCallback;
import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;

import java.util.List;

/**
 * Recharge: the user's balance, the notices, a tab per recharge class (Charge.getConfig) and the
 * chosen class's methods in a RechargeMethodFragment.
 */
public class ChargeActivity extends AbsActivity {
    private TextView mBalance;
    private LinearLayout mClassTabs;
    private ChargeConfigBean mConfig;
    private RechargeMethodFragment mMethodFragment;
    /**
     * -1 means no class is shown yet, so the first showClass call, for index 0, is not skipped by
     * its repeat check.
     */
    private int mClassIndex = -1;

    public static void forward(Context context) {
        Intent intent = new Intent(context, ChargeActivity.class);
        // Android rejects an activity start from a context that is not an activity unless it asks
        // for a new task; from an activity the current task is kept.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_charge;
    }

    @Override
    public void main() {
        setTitle(getString(R.string.charge_title));
        mBalance = findViewById(R.id.tv_balance);
        mClassTabs = findViewById(R.id.ll_charge_class);
        HttpUtil.getChargeConfig(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // A non-zero code or an empty info array ends here with the server's message;
                // mConfig stays unset, so no tabs are built.
                if (code != 0 || info.length == 0) {
                    ToastUtils.show(msg);
                    return;
                }
                // Only the first info entry is read as the config JSON.
                mConfig = new Gson().fromJson(info[0], ChargeConfigBean.class);
                showConfig();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The balance is loaded again on each return, e.g. from a payment.
        HttpUtil.getBaseInfo(new CommonCallback<UserBean>() {
            @Override
            public void callback(UserBean bean) {
                // A missing or empty coin value is shown as 0 rather than handed to the currency
                // conversion.
                mBalance.setText(AppConfig.getInstance().exchangeLocalMoneyNoK(TextUtils.isEmpty(bean.getCoin()) ? "0" : bean.getCoin(), true));
            }
        });
    }

    private void showConfig() {
        if (mConfig.getData() == null) {
            return;
        }
        ChargeConfigBean.DataBean data = mConfig.getData();
        TextView marquee = findViewById(R.id.tv_marquee);
        // The messages are joined with four spaces into one scrolling line, and setSelected(true)
        // lets a marquee TextView start scrolling; with no messages the view is removed from the
        // layout.
        if (data.getMarquee() != null && data.getMarquee().getMsg() != null && !data.getMarquee().getMsg().isEmpty()) {
            marquee.setText(TextUtils.join("    ", data.getMarquee().getMsg()));
            marquee.setSelected(true);
        } else {
            marquee.setVisibility(View.GONE);
        }
        List<ChargeConfigBean.DataBean.ChargeClassBean> classes = data.getChargeClass();
        // Old tabs are cleared first, so a repeated load does not add a second set.
        mClassTabs.removeAllViews();
        if (classes == null) {
            return;
        }
        for (int i = 0; i < classes.size(); i++) {
            TextView tab = (TextView) LayoutInflater.from(this).inflate(R.layout.item_charge_class, mClassTabs, false);
            ChargeConfigBean.DataBean.ChargeClassBean.HeadBean head = classes.get(i).getHead();
            // A class without a head gets an empty tab title instead of failing.
            tab.setText(head == null ? "" : head.getTitle());
            // The lambda needs an effectively final copy of i, so each tab opens its own class
            // index.
            int index = i;
            tab.setOnClickListener(v -> showClass(index));
            mClassTabs.addView(tab);
        }
        // Opening class 0 right away fills the fragment area; with three classes the first tab
        // ends up selected and the other two not.
        if (!classes.isEmpty()) {
            showClass(0);
        }
    }

    private void showClass(int index) {
        // Tapping the tab already shown does nothing, so its fragment is not rebuilt.
        if (index == mClassIndex) {
            return;
        }
        mClassIndex = index;
        for (int i = 0; i < mClassTabs.getChildCount(); i++) {
            // Only the tab at index is marked selected.
            mClassTabs.getChildAt(i).setSelected(i == index);
        }
        mMethodFragment = RechargeMethodFragment.newInstance(mConfig.getData().getChargeClass().get(index));
        // commitAllowingStateLoss lets the replace go through even after the activity's state was
        // saved, at the cost that the change may be lost if that state is restored.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_charge, mMethodFragment).commitAllowingStateLoss();
    }
}
