package com.albetix.phone.activity;

import android.content.Context;
import android.content.Intent;

import com.albetix.phone.R;

/**
 * Interim stand-in for the first commit's ShortVideoActivity (one short video, opened at a
 * comment) while that file is pending: its starters, as the first commit has them. Built only
 * while the first-commit file is on the pending list.
 */
public class ShortVideoActivity extends AbsActivity {

    public static void start(Context context, String id) {
        Intent intent = new Intent(context, ShortVideoActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    public static void start(Context context, String id,String message_id,String command_id) {
        Intent intent = new Intent(context, ShortVideoActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("message_id", message_id);
        intent.putExtra("command_id", command_id);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_interim;
    }
}
