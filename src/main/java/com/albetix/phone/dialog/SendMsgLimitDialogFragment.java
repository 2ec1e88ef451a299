/*
 * A bottom-sliding, full-screen dialog shown when sending a message is limited, displaying the
 * LivePlay_SayRule text filled in with the value passed to setData. The cancel button asks the
 * host LiveActivity to show its gift window, and the confirm button opens ChargeActivity; both
 * then dismiss. setData must be called before onActivityCreated, since that is where the text is
 * formatted, and mContext must be a LiveActivity or the cancel click throws ClassCastException.
 */
package com.albetix.phone.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.albetix.phone.R;
import com.albetix.phone.activity.ChargeActivity;
import com.albetix.phone.activity.LiveActivity;
import com.albetix.phone.utils.WordUtil;

public class SendMsgLimitDialogFragment extends AbsDialogFragment{
    private String data;
    private TextView tv_cancel,tv_sure,tv_content;
    @Override
    public boolean canCancel() {
        return true;
    }

    @Override
    public int getDialogStyle() {
        return R.style.dialog2;
    }
    @Override
    public int getLayoutId() {
        return R.layout.dialog_sendmsg_limit;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The views come from mRootView, which must already be inflated by the time
        // onActivityCreated runs.
        tv_content = mRootView.findViewById(R.id.al_content);
        tv_cancel = mRootView.findViewById(R.id.al_cancel);
        tv_sure = mRootView.findViewById(R.id.al_sure);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((LiveActivity) mContext).showGiftWindow();
                dismiss();
            }
        });
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChargeActivity.forward(mContext);
                dismiss();
            }
        });

        // If setData was never called, data is still null when it is formatted into the rule text.
        String content = WordUtil.getString(R.string.LivePlay_SayRule, data);
        tv_content.setText(content);
    }
    @Override
    public void setWindowAttributes(Window window) {
        window.setWindowAnimations(R.style.bottomToTopAnim);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.CENTER;
        lp.flags = WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        window.setAttributes(lp);
    }

    public void setData(String msg) {
        data = msg;
    }
}
