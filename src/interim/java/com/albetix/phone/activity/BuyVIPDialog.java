package com.albetix.phone.activity;

import android.app.Activity;
import android.content.Intent;

import com.albetix.phone.R;

/**
 * Interim stand-in for the first commit's BuyVIPDialog (the wallet area's) while that file is
 * still on the pending list: the players' VIP gate opens it. build/prepare.sh builds this file
 * only while the first-commit file is pending; delete it when that file leaves the list.
 */
public class BuyVIPDialog extends AbsActivity {
    public static boolean isFullScreen = true;
    public static OnDismissVIPCallback sCallback;

    public static void show(Activity activity) {
        activity.startActivity(new Intent(activity, BuyVIPDialog.class));
    }

    public static void setOnDismissVIPCallback(OnDismissVIPCallback callback) {
        sCallback = callback;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main_interim;
    }

    public interface OnDismissVIPCallback {
        void onDismissDialogVIP();
    }
}
