package com.albetix.phone.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The main screen's bottom tab row; mCurPosition is the selected tab.
 */
public class TabButtonGroupV2 extends LinearLayout {
    public int mCurPosition;

    public TabButtonGroupV2(Context context) {
        super(context);
    }

    public TabButtonGroupV2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
