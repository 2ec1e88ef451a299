/*
 * Shows the bank accounts of a transfer channel, takes an amount and the payer's name, then places
 * an order for that channel. newInstance stores the method data as a Serializable argument.
 * onViewCreated picks the channel entry out of it, lists its accounts one per line with its tip,
 * and wires submit to HttpUtil.newOrder. If the data or the channel entry is missing, the view
 * stays unfilled and submit stays unwired.
 */
package com.albetix.phone.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.albetix.phone.R;
import com.albetix.phone.bean.ChargeConfigBean;
import com.albetix.phone.http.HttpCallback;
import com.albetix.phone.http.HttpUtil;
import com.albetix.phone.utils.WordUtil;
import com.hjq.toast.ToastUtils;

/**
 * Bank transfer: the bank accounts of the channel to transfer to, the amount and the payer's
 * name, sent as an order for the backend to match with the transfer.
 */
public class RechargeFragment01 extends Fragment {
    /**
     * The sub-entry of type channelClass, which holds the account list, the tip and the channel id
     * the order uses.
     */
    private ChargeConfigBean.DataBean.ChargeClassBean.ModelsBean.SubContentBean mChannel;

    public static RechargeFragment01 newInstance(ChargeConfigBean.DataBean.ChargeClassBean.ModelsBean data) {
        RechargeFragment01 fragment = new RechargeFragment01();
        Bundle args = new Bundle();
        // Kept in arguments, so it comes back when the system recreates the fragment; the model
        // must be Serializable for this.
        args.putSerializable("KEY", data);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.recharge1_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ChargeConfigBean.DataBean.ChargeClassBean.ModelsBean data = (ChargeConfigBean.DataBean.ChargeClassBean.ModelsBean) getArguments().getSerializable("KEY");
        if (data == null) {
            return;
        }
        // If several entries have type channelClass, the last one wins, because the loop doesn't
        // stop at a match.
        for (ChargeConfigBean.DataBean.ChargeClassBean.ModelsBean.SubContentBean sub : data.getSubContent()) {
            if ("channelClass".equals(sub.getType())) {
                mChannel = sub;
            }
        }
        if (mChannel == null) {
            return;
        }
        StringBuilder banks = new StringBuilder();
        if (mChannel.getContent().getList() != null) {
            for (ChargeConfigBean.DataBean.ChargeClassBean.ModelsBean.SubContentBean.ContentBean.BankInfo bank : mChannel.getContent().getList()) {
                // Each account becomes one line from a format string filled with the bank name,
                // gate, number and owner; trim later removes the final newline.
                banks.append(WordUtil.getString(R.string.charge_bank_info, bank.getBankName(), bank.getBankGate(), bank.getBankNum(), bank.getBankOwn())).append('\n');
            }
        }
        ((TextView) view.findViewById(R.id.tv_banks)).setText(banks.toString().trim());
        ((TextView) view.findViewById(R.id.tv_tip)).setText(mChannel.getContent().getTip());
        EditText amount = view.findViewById(R.id.et_amount);
        EditText name = view.findViewById(R.id.et_name);
        view.findViewById(R.id.btn_submit).setOnClickListener(v -> {
            // Only emptiness is checked here. The format and range of the amount are left to the
            // server, whose message is shown either way.
            if (TextUtils.isEmpty(amount.getText()) || TextUtils.isEmpty(name.getText())) {
                ToastUtils.show(WordUtil.getString(R.string.RechargeFragmentChargeEmptyAlert));
                return;
            }
            // The order carries the amount, the channel id and the payer's name, with the fourth
            // argument sent empty.
            HttpUtil.newOrder(amount.getText().toString(), mChannel.getContent().getChannelID(), name.getText().toString(), "", new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String[] info) {
                    ToastUtils.show(msg);
                }
            });
        });
    }
}
