package com.albetix.phone.custom;

import android.content.Context;
import android.util.AttributeSet;

import com.zhengsr.tablib.view.flow.TabVpFlowLayout;

/**
 * The app's TabVpFlowLayout, as its layouts name it.
 */
public class MyTabVpFlowLayout extends TabVpFlowLayout {

    public MyTabVpFlowLayout(Context context) {
        super(context);
    }

    public MyTabVpFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
