package com.albetix.phone.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.albetix.phone.R;
import com.albetix.phone.event.VideoPayRemindEvent;
import com.albetix.phone.utils.WordUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * The reminder that a video must be paid for (VIP, ticket or coins) before it plays on.
 */
public class VideoPayRemindDialog {

    /**
     * Told the reminder's result.
     */
    public interface VideoPayRemindCallback {
        void onVideoPayRemindCallBack(VideoPayRemindEvent event);
    }

    public static boolean isFullScreen = false;
    private static Dialog sDialog;

    /**
     * Shows the ways to unlock the video: VIP (isVip "1") opens BuyVIPDialog, a ticket or the coin
     * price answer the callback (registered in CallbackManager under requestCode) with RESULT_OK and
     * payMode 0 (ticket) or 1 (coins). A way whose cost is empty or "0" is not offered.
     */
    public static void show(AbsActivity activity, String isVip, String ticketCost, String coinCost, int requestCode, String vipEvent, VideoPayRemindCallback callback) {
        dismissDialog();
        CallbackManager.setCallback(requestCode, callback);
        Dialog dialog = new Dialog(activity, R.style.BottomDialog);
        dialog.setContentView(R.layout.dialog_video_pay_remind);
        View vip = dialog.findViewById(R.id.btnVip);
        TextView ticket = dialog.findViewById(R.id.btnTicket);
        TextView coin = dialog.findViewById(R.id.btnCoin);
        vip.setVisibility("1".equals(isVip) ? View.VISIBLE : View.GONE);
        vip.setOnClickListener(v -> {
            MobclickAgent.onEvent(activity, vipEvent);
            dismissDialog();
            BuyVIPDialog.isFullScreen = isFullScreen;
            BuyVIPDialog.show(activity);
        });
        offer(ticket, ticketCost, WordUtil.getString(R.string.video_pay_ticket, ticketCost), requestCode, 0);
        offer(coin, coinCost, WordUtil.getString(R.string.video_pay_coin, coinCost), requestCode, 1);
        sDialog = dialog;
        dialog.show();
    }

    private static void offer(TextView button, String cost, String text, int requestCode, int payMode) {
        if (TextUtils.isEmpty(cost) || "0".equals(cost)) {
            button.setVisibility(View.GONE);
            return;
        }
        button.setText(text);
        button.setOnClickListener(v -> {
            dismissDialog();
            VideoPayRemindCallback callback = CallbackManager.getCallback(requestCode);
            if (callback != null) {
                callback.onVideoPayRemindCallBack(new VideoPayRemindEvent(requestCode, Activity.RESULT_OK, new Intent().putExtra("payMode", payMode)));
            }
        });
    }

    public static void dismissDialog() {
        if (sDialog != null && sDialog.isShowing()) {
            sDialog.dismiss();
        }
        sDialog = null;
    }
}
