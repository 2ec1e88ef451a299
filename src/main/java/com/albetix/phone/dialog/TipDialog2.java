/*
 * Shows a centred dialog with a title, an optional message and one button whose click is passed,
 * with the dialog, to a TipOnClickListener.
 */
package com.albetix.phone.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.albetix.phone.R;

public class TipDialog2 extends CenterDialog {

    private View mRootView;
    private TipOnClickListener tipOnClickListener;

    public TipDialog2(Context context, String title, String message) {
        super(context);
        View view = builderView(title, message);
        setContentView(view);
    }

    /**
     * The message is set only when non-empty, so otherwise the layout's own text stays. The click
     * handler reads the listener at click time, so it may be set after construction; nothing here
     * dismisses the dialog, leaving that to onYes.
     */
    private View builderView(String title, String message) {
        Context context = getContext();
        mRootView = LayoutInflater.from(context).inflate(R.layout.dialog_tip2, null, false);
        TextView titleTextView = mRootView.findViewById(R.id.dialog_tip_title);
        TextView contentTextView = mRootView.findViewById(R.id.content);
        TextView bt = mRootView.findViewById(R.id.dialog_bt);
        titleTextView.setText(title);
        if (!TextUtils.isEmpty(message)) {
            contentTextView.setText(message);
        }
        bt.setOnClickListener((v) -> {
            if (null != tipOnClickListener) {
                tipOnClickListener.onYes(this);
            }
        });
        return mRootView;
    }

    /**
     * Returns this so the call can be chained after the constructor.
     */
    public TipDialog2 setTipOnClickListener(TipOnClickListener listener) {
        this.tipOnClickListener = listener;
        return this;
    }

    public interface TipOnClickListener {
        /**
         * 确认
         */
        void onYes(Dialog dialog);
    }
}
