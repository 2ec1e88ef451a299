/*
 * Shows a balance handed in by the host and opens the VIP purchase dialog from a button. The
 * balance may arrive before or after the view exists. updateBalanceVIPPay keeps the formatted text
 * in mBalanceText and writes it to the TextView if it is bound, and onViewCreated writes whatever
 * text was already stored.
 */
package com.albetix.phone.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.albetix.phone.AppConfig;
import com.albetix.phone.R;
import com.albetix.phone.activity.BuyVIPDialog;
import com.albetix.phone.bean.ChargeConfigBean;

/**
 * VIP paid from the balance: the balance the host hands in, and a button to the VIP purchase.
 */
public class RechargeFragment05 extends Fragment {
    private TextView mBalance;
    /**
     * Starts empty, so the view shows nothing until a balance arrives.
     */
    private String mBalanceText = "";

    public static RechargeFragment05 newInstance(ChargeConfigBean.DataBean.ChargeClassBean.ModelsBean data) {
        RechargeFragment05 fragment = new RechargeFragment05();
        Bundle args = new Bundle();
        args.putSerializable("KEY", data);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.recharge5_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mBalance = view.findViewById(R.id.tv_balance);
        // Applies a balance that updateBalanceVIPPay may have stored before the view existed.
        mBalance.setText(mBalanceText);
        view.findViewById(R.id.btn_buy_vip).setOnClickListener(v -> BuyVIPDialog.show(requireActivity()));
    }

    /**
     * The balance (coins) to pay VIP from; shown once the view is there.
     */
    public void updateBalanceVIPPay(String balance) {
        // A null or empty balance becomes empty text rather than a converted zero; any other value
        // is converted to local money through AppConfig.
        mBalanceText = balance == null || balance.isEmpty() ? "" : AppConfig.getInstance().exchangeLocalMoneyNoK(balance, true);
        if (mBalance != null) {
            mBalance.setText(mBalanceText);
        }
    }
}
