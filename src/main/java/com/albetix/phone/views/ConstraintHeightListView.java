package com.albetix.phone.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import com.albetix.phone.utils.DpUtil;

/**
 * A list as tall as its rows, up to 300dp; beyond that it scrolls.
 */
public class ConstraintHeightListView extends RecyclerView {

    public ConstraintHeightListView(Context context) {
        super(context);
    }

    public ConstraintHeightListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, MeasureSpec.makeMeasureSpec(DpUtil.dp2px(300), MeasureSpec.AT_MOST));
    }
}
