/*
 * Builds a pop-up window from one layout, all inside its constructor: the layout is inflated, the
 * window is sized, and the layout is handed to initView before the constructor returns.
 */
package com.albetix.phone.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * A pop-up window of one layout (getViewLayoutId), getWindowWidth wide, that a touch outside
 * closes; initView gets the inflated layout.
 */
public abstract class BasePopWindow extends PopupWindow {
    private final Context mContext;

    public BasePopWindow(Context context) {
        super(context);
        mContext = context;
        // getViewLayoutId, getWindowWidth and initView run here in the base constructor, so fields
        // a subclass sets in its own constructor or initializers are not yet assigned when they
        // run.
        View root = LayoutInflater.from(context).inflate(getViewLayoutId(), null);
        setContentView(root);
        setWidth(getWindowWidth());
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background is needed for a touch outside to close the window; a transparent one keeps
        // the layout's own look.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        setFocusable(true);
        initView(root);
    }

    public Context getContext() {
        return mContext;
    }

    public abstract int getViewLayoutId();

    public int getWindowWidth() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    public abstract void initView(View rootView);
}
