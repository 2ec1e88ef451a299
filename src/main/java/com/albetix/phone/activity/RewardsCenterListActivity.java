package com.albetix.phone.activity;

import android.content.Context;
import android.content.Intent;

import com.albetix.phone.R;

/**
 * The rewards centre: the user's tasks and their rewards.
 */
public class RewardsCenterListActivity extends AbsActivity {

    public static void forward(Context context) {
        context.startActivity(new Intent(context, RewardsCenterListActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_rewards_center;
    }
}
