/*
 * Forwards each click on a view it is attached to into the activity's onViewClick, passing the
 * clicked view.
 */
package com.albetix.phone.activity;

import android.view.View;

public final class RechargeResultClickListener implements View.OnClickListener {
    public final RechargeResultActivity activity;

    public RechargeResultClickListener(RechargeResultActivity rechargeResultActivity) {
        this.activity = rechargeResultActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.onViewClick(view);
    }
}
