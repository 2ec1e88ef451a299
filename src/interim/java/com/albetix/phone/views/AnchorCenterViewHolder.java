package com.albetix.phone.views;

import android.content.Context;
import android.content.Intent;

import com.albetix.phone.R;
import com.albetix.phone.activity.AbsActivity;

/**
 * Interim stand-in for the first commit's AnchorCenterViewHolder (a user's home page, an
 * activity; the live area's) while that file is pending: its starters, as the first commit has
 * them. Built only while the first-commit file is on the pending list.
 */
public class AnchorCenterViewHolder extends AbsActivity {

    public static void forward(Context context, String toUserId) {
        Intent intent = new Intent(context, AnchorCenterViewHolder.class);
        intent.putExtra("toUid", toUserId);
        context.startActivity(intent);
    }

    public static void forward(Context context, String toUserId, ShortVideoNmcPlayViewHolder viewHolder) {
        forward(context, toUserId);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main_interim;
    }
}
