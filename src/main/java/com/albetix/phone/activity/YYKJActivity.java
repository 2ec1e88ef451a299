package com.albetix.phone.activity;

import android.content.Context;
import android.content.Intent;

import com.albetix.phone.R;

/**
 * The one-coin draw: its past draws and the user's bets.
 */
public class YYKJActivity extends AbsActivity {

    public static void forward(Context context) {
        context.startActivity(new Intent(context, YYKJActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_yykj;
    }
}
