package com.albetix.phone.bean;

import android.graphics.drawable.Drawable;
import android.widget.LinearLayout;

/**
 * A bet area lit as a winner, with the background it goes back to.
 */
public class ViewBgBean {
    public final LinearLayout view;
    public final Drawable background;

    public ViewBgBean(LinearLayout view) {
        this.view = view;
        this.background = view.getBackground();
    }
}
