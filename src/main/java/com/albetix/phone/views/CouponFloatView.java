package com.albetix.phone.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.albetix.phone.R;
import com.albetix.phone.dialog.CouponDialog;

/**
 * The home page's floating coupon button: the number of watch tickets the user holds.
 */
public class CouponFloatView extends FrameLayout {
    private final TextView mCount;

    public CouponFloatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_coupon_float, this);
        mCount = findViewById(R.id.tvCouponCount);
    }

    /**
     * Shows both kinds of tickets together, above 99 as "99+"; none: no badge.
     */
    public void setCouponInfo(CouponDialog.TicketInfo info) {
        int count = info.getTicketCount().getFirst() + info.getTicketCount().getSecond();
        mCount.setText(count > 99 ? "99+" : String.valueOf(count));
        mCount.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }
}
