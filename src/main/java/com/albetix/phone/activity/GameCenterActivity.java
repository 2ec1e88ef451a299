package com.albetix.phone.activity;

import android.content.Context;
import android.content.Intent;

import com.albetix.phone.R;

/**
 * The game centre.
 */
public class GameCenterActivity extends AbsActivity {

    public static void forward(Context context) {
        context.startActivity(new Intent(context, GameCenterActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_game_center;
    }
}
