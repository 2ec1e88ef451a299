package com.albetix.phone.custom;

import android.content.Context;
import android.util.AttributeSet;

import com.zhengsr.tablib.view.flow.LabelFlowLayout;

/**
 * The app's LabelFlowLayout, as its layouts name it.
 */
public class MyLabelFlowLayout extends LabelFlowLayout {

    public MyLabelFlowLayout(Context context) {
        super(context);
    }

    public MyLabelFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
