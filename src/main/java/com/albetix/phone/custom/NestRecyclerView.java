package com.albetix.phone.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The outer pager of a screen whose pages page again inside (skits, then their episodes): it
 * takes a drag only while its layout manager may scroll, so the inner pager gets the others.
 */
public class NestRecyclerView extends RecyclerView {

    public NestRecyclerView(Context context) {
        super(context);
    }

    public NestRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        return getLayoutManager() != null && getLayoutManager().canScrollVertically() && super.onInterceptTouchEvent(e);
    }
}
