/*
 * Renders the text of a payment method that is only described: each sub-entry's title in bold
 * followed by its view string, joined as HTML. initData can run before or after the view exists.
 * It always keeps the data but renders only once the TextView is bound, and onViewCreated renders
 * the data already kept.
 */
package com.albetix.phone.dialog;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.albetix.phone.R;
import com.albetix.phone.bean.ChargeConfigBean;

/**
 * A method that is only described: the titles and texts of its entries.
 */
public class RechargeFragment06 extends Fragment {
    private TextView mText;
    private ChargeConfigBean.DataBean.ChargeClassBean.ModelsBean mData;

    public static RechargeFragment06 newInstance(ChargeConfigBean.DataBean.ChargeClassBean.ModelsBean data) {
        RechargeFragment06 fragment = new RechargeFragment06();
        // Null is accepted; the text then stays empty until initData is called.
        fragment.mData = data;
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.recharge6_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mText = view.findViewById(R.id.tv_content);
        // freezesText makes the TextView save its text in instance state, so the rendered content
        // survives recreation even when mData is gone.
        mText.setFreezesText(true);
        if (mData != null) {
            initData(mData);
        }
    }

    public void initData(ChargeConfigBean.DataBean.ChargeClassBean.ModelsBean data) {
        mData = data;
        // Before the view exists this returns early with mData already stored, so onViewCreated
        // renders it later. A null subContent leaves the text as it was.
        if (mText == null || data.getSubContent() == null) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        // Entries without content are skipped. For example, title "A" with view string "x" gives
        // "<b>A</b><br>x<br>".
        for (ChargeConfigBean.DataBean.ChargeClassBean.ModelsBean.SubContentBean sub : data.getSubContent()) {
            if (sub.getContent() == null) {
                continue;
            }
            if (sub.getContent().getTitle() != null) {
                sb.append("<b>").append(sub.getContent().getTitle()).append("</b><br>");
            }
            if (sub.getContent().getViewString() != null) {
                sb.append(sub.getContent().getViewString()).append("<br>");
            }
        }
        mText.setText(Html.fromHtml(sb.toString()));
    }
}
