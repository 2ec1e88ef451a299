/*
 * The entry screen for the one-coin draw, with two buttons that open the same history screen in
 * different modes.
 */
package com.albetix.phone.activity;

import android.content.Context;
import android.content.Intent;

import com.albetix.phone.R;

/**
 * The one-coin draw: its past draws and the user's own bets, each in YYKJHistoryActivity.
 */
public class YYKJActivity extends AbsActivity {

    public static void forward(Context context) {
        context.startActivity(new Intent(context, YYKJActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_yykj;
    }

    @Override
    public void main() {
        setTitle(getString(R.string.home1_yykj_title));
        // true opens the list of past draws, false the user's own bets.
        findViewById(R.id.btn_yykj_past).setOnClickListener(v -> YYKJHistoryActivity.forward(mContext, true));
        findViewById(R.id.btn_yykj_mine).setOnClickListener(v -> YYKJHistoryActivity.forward(mContext, false));
    }
}
