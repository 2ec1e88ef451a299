/*
 * Sends the form's trimmed name, price and duration to create a command. On success it closes and
 * hands the command the server returned to the listener.
 */
package com.albetix.phone.dialog;

import com.google.gson.Gson;
import com.albetix.phone.bean.ToyListBean;
import com.albetix.phone.http.HttpCallback;
import com.albetix.phone.http.HttpUtil;
import com.hjq.toast.ToastUtils;

/**
 * Adds one of the anchor's own commands.
 */
public class ControlCommandAddDialog extends CommandFormDialog {
    private OnAddCommendSuccessListener mListener;

    public interface OnAddCommendSuccessListener {
        void onAddCommendSuccess(ToyListBean bean);
    }

    public void setListener(OnAddCommendSuccessListener listener) {
        mListener = listener;
    }

    @Override
    protected void submit() {
        HttpUtil.addLiveToyCommand(text(mName), text(mPrice), text(mDuration), new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // Success needs both code 0 and at least one info entry, because info[0] carries
                // the new command as JSON. Otherwise the server's message shows and the form stays
                // open.
                if (code == 0 && info.length > 0) {
                    dismiss();
                    // setListener must have been called before confirm, because mListener is
                    // called here with no null check.
                    mListener.onAddCommendSuccess(new Gson().fromJson(info[0], ToyListBean.class));
                } else {
                    ToastUtils.show(msg);
                }
            }
        });
    }
}
