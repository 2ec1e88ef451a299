/*
 * Collects a command's name, price and duration in a fixed-width centred form and leaves what the
 * confirm button does to subclasses. onActivityCreated binds the three inputs from mRootView and
 * wires confirm to submit. Subclasses can therefore touch mName, mPrice and mDuration only after
 * super.onActivityCreated has run.
 */
package com.albetix.phone.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import com.albetix.phone.R;
import com.albetix.phone.utils.DpUtil;

/**
 * The form of one of the anchor's own commands: its name, price in coins and duration in seconds.
 */
public abstract class CommandFormDialog extends AbsDialogFragment {
    protected EditText mName;
    protected EditText mPrice;
    protected EditText mDuration;

    @Override
    public int getLayoutId() {
        return R.layout.dialog_control_command;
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
        // 300 dp is converted to pixels, so the form keeps the same physical width on every screen
        // density, while its height follows the content.
        params.width = DpUtil.dp2px(300);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mName = mRootView.findViewById(R.id.et_name);
        mPrice = mRootView.findViewById(R.id.et_price);
        mDuration = mRootView.findViewById(R.id.et_duration);
        mRootView.findViewById(R.id.tv_confirm).setOnClickListener(v -> submit());
    }

    protected abstract void submit();

    /**
     * Trims the input's text so surrounding spaces never reach a request; an all-blank input gives
     * an empty string.
     */
    protected static String text(EditText editText) {
        return editText.getText().toString().trim();
    }
}
