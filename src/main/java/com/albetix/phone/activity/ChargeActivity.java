package com.albetix.phone.activity;

import android.content.Context;
import android.content.Intent;

import com.albetix.phone.R;

/**
 * The recharge screen.
 */
public class ChargeActivity extends AbsActivity {

    public static void forward(Context context) {
        context.startActivity(new Intent(context, ChargeActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_charge;
    }
}
