/*
 * Shows a bottom input whose hint names the reply target and passes the trimmed text to
 * OnSendListener when send is tapped. The hint may be set before the view exists: setPlanceHolders
 * stores it and applies it at once if the input is bound, and onStart applies the stored one.
 * onClick doesn't dismiss, so closing is left to the listener or the user.
 */
package com.albetix.phone.dialog;

import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import com.albetix.phone.R;

/**
 * A bottom input for replying to a comment: the hint names whom the reply goes to, and send hands
 * the text to the listener.
 */
public class ReplyDialog extends AbsDialogFragment implements View.OnClickListener {

    public interface OnSendListener {
        void onSend(String content);
    }

    private OnSendListener mOnSendListener;
    private String mPlaceHolder;
    private EditText mInput;

    /**
     * No-argument constructor for the framework to recreate the fragment; a dialog made this way
     * has no listener, so send does nothing.
     */
    public ReplyDialog() {
    }

    public ReplyDialog(OnSendListener onSendListener) {
        mOnSendListener = onSendListener;
    }

    public void setPlanceHolders(String placeHolder) {
        mPlaceHolder = placeHolder;
        if (mInput != null) {
            mInput.setHint(placeHolder);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_reply;
    }

    @Override
    public int getDialogStyle() {
        return R.style.dialog2;
    }

    @Override
    public boolean canCancel() {
        return true;
    }

    @Override
    public void setWindowAttributes(Window window) {
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
    }

    @Override
    public void onStart() {
        super.onStart();
        // mInput is bound in onStart, so it is null until the dialog first starts. onClick can
        // rely on it because the send button is wired only after this line.
        mInput = mRootView.findViewById(R.id.et_reply);
        mInput.setHint(mPlaceHolder);
        mRootView.findViewById(R.id.btn_send).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (mOnSendListener != null) {
            // The text is trimmed, and blank input is passed on as an empty string with no check
            // here.
            mOnSendListener.onSend(mInput.getText().toString().trim());
        }
    }
}
