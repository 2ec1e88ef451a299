package com.albetix.phone.custom;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.albetix.phone.bean.ImpressBean;

/**
 * An impression chip: its name on a rounded chip, filled with the impression's colour when
 * chosen (check 1), outlined in it otherwise.
 */
public class MyTextView extends AppCompatTextView {
    private ImpressBean mBean;

    public MyTextView(Context context) {
        super(context);
    }

    public MyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImpressBean getBean() {
        return mBean;
    }

    public void setBean(ImpressBean bean) {
        mBean = bean;
        setText(bean.getName());
        int color = Color.parseColor(bean.getColor() == null || bean.getColor().isEmpty() ? "#FF0072" : bean.getColor());
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(getResources().getDisplayMetrics().density * 12);
        drawable.setStroke((int) getResources().getDisplayMetrics().density, color);
        if (bean.getCheck() == 1) {
            drawable.setColor(color);
            setTextColor(Color.WHITE);
        } else {
            drawable.setColor(Color.TRANSPARENT);
            setTextColor(color);
        }
        setBackground(drawable);
    }
}
