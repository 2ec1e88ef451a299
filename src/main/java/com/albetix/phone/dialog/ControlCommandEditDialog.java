/*
 * Edits an existing command. setData supplies the command, whose name, price and duration prefill
 * the shared form under an edit title. Confirm then sends the changed values under the command's
 * id, and on success closes and notifies the listener.
 */
package com.albetix.phone.dialog;

import android.os.Bundle;
import android.widget.TextView;

import com.albetix.phone.R;
import com.albetix.phone.bean.ToyListBean;
import com.albetix.phone.http.HttpCallback;
import com.albetix.phone.http.HttpUtil;
import com.hjq.toast.ToastUtils;

/**
 * Changes one of the anchor's commands (name, price, duration); the system commands can't be
 * changed.
 */
public class ControlCommandEditDialog extends CommandFormDialog {
    private OnEditCommendSuccessListener mEditListener;
    private ToyListBean mBean;

    public interface OnEditCommendSuccessListener {
        void onEditCommendSuccess();
    }

    /**
     * Must be called before the dialog is shown, because onActivityCreated and submit both read
     * mBean with no null check.
     */
    public void setData(ToyListBean bean) {
        mBean = bean;
    }

    public void setListener(OnEditCommendSuccessListener listener) {
        mEditListener = listener;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ((TextView) mRootView.findViewById(R.id.tv_title)).setText(R.string.live_command_edit);
        // This runs after super.onActivityCreated, which is what binds mName, mPrice and
        // mDuration; prefilling before that call would find them null.
        mName.setText(mBean.getGiftname());
        mPrice.setText(mBean.getNeedcoin());
        mDuration.setText(mBean.getShocktime());
    }

    @Override
    protected void submit() {
        HttpUtil.editLiveToyCommand(mBean.getId(), text(mName), text(mPrice), text(mDuration), new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // Only the code is checked here, unlike the add form, because the listener gets
                // nothing from info. On failure the message shows and the form stays open.
                if (code == 0) {
                    dismiss();
                    mEditListener.onEditCommendSuccess();
                } else {
                    ToastUtils.show(msg);
                }
            }
        });
    }
}
