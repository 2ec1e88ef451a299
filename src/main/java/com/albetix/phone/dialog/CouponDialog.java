/*
 * Shows how many video and skit tickets the user holds, taken from the TicketInfo passed to
 * newInstance, in a full-width dialog whose OK button closes it. The counts are read once in
 * onActivityCreated, and a null info shows both as 0.
 */
package com.albetix.phone.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.alibaba.fastjson.annotation.JSONField;
import com.albetix.phone.R;
import com.albetix.phone.utils.WordUtil;

import kotlin.Pair;

/**
 * The user's watch tickets (User.getTicketInfo): how many short-video and skit tickets they hold.
 */
public class CouponDialog extends AbsDialogFragment {

    /**
     * One entry of the user's tickets.
     */
    public static class TicketInfo {
        /**
         * Both counts default to 0 until set; the snake-case names match the get/set pairs a JSON
         * mapper fills by key.
         */
        private int video_ticket;
        private int skit_ticket;

        public int getVideo_ticket() {
            return video_ticket;
        }

        public void setVideo_ticket(int video_ticket) {
            this.video_ticket = video_ticket;
        }

        public int getSkit_ticket() {
            return skit_ticket;
        }

        public void setSkit_ticket(int skit_ticket) {
            this.skit_ticket = skit_ticket;
        }

        /**
         * (short-video tickets, skit tickets).
         */
        @JSONField(serialize = false)
        public Pair<Integer, Integer> getTicketCount() {
            // first is the video count and second the skit count, so 3 video and 1 skit tickets
            // give (3, 1). The JSONField annotation keeps this derived pair out of serialized
            // output.
            return new Pair<>(video_ticket, skit_ticket);
        }
    }

    private TicketInfo mInfo;

    /**
     * Stores info for onActivityCreated; null is accepted and shows zero of each ticket.
     */
    public static CouponDialog newInstance(TicketInfo info) {
        CouponDialog dialog = new CouponDialog();
        dialog.mInfo = info;
        return dialog;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_coupon;
    }

    @Override
    public int getDialogStyle() {
        return R.style.BottomDialog;
    }

    @Override
    public boolean canCancel() {
        return true;
    }

    @Override
    public void setWindowAttributes(Window window) {
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        TextView video = mRootView.findViewById(R.id.tvVideoTicket);
        TextView skit = mRootView.findViewById(R.id.tvSkitTicket);
        // Each count fills its format string, with a missing info falling back to 0. For example,
        // 5 video tickets give the video string formatted with 5.
        video.setText(WordUtil.getString(R.string.coupon_video_ticket, mInfo == null ? 0 : mInfo.getVideo_ticket()));
        skit.setText(WordUtil.getString(R.string.coupon_skit_ticket, mInfo == null ? 0 : mInfo.getSkit_ticket()));
        mRootView.findViewById(R.id.btnOk).setOnClickListener(v -> dismiss());
    }
}
