/*
 * Records where each touch goes down, and on every move compares the vertical and horizontal
 * distance from that point. When vertical wins, the parent is asked not to intercept; otherwise it
 * may intercept again.
 */
package com.albetix.phone.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A vertical list inside horizontal pagers: while a drag is more vertical than horizontal, the
 * parents don't take it.
 */
public class VerticalPriorityRecyclerView extends RecyclerView {
    private float mDownX;
    private float mDownY;

    public VerticalPriorityRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mDownX = ev.getX();
            mDownY = ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            // A tie counts as horizontal: moving 20 across and 20 down lets the parent intercept.
            boolean vertical = Math.abs(ev.getY() - mDownY) > Math.abs(ev.getX() - mDownX);
            getParent().requestDisallowInterceptTouchEvent(vertical);
        }
        return super.dispatchTouchEvent(ev);
    }
}
