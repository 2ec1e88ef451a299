package com.albetix.phone.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

/**
 * Interim stand-in for the first commit's TipDialog2 (a one-button tip) while that file is still on
 * the pending list: the game tab's notice opens it. build/prepare.sh builds this file only while
 * the first-commit file is pending; delete it when that file leaves the list.
 */
public class TipDialog2 {
    private final AlertDialog mDialog;
    private TipOnClickListener tipOnClickListener;

    public TipDialog2(Context context, String title, String message) {
        mDialog = new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton(android.R.string.ok, (d, which) -> {
                    if (tipOnClickListener != null) {
                        tipOnClickListener.onYes((Dialog) d);
                    }
                }).create();
    }

    public TipDialog2 setTipOnClickListener(TipOnClickListener listener) {
        this.tipOnClickListener = listener;
        return this;
    }

    public void show() {
        mDialog.show();
    }

    public interface TipOnClickListener {
        void onYes(Dialog dialog);
    }
}
