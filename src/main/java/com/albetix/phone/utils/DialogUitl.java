package com.albetix.phone.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.albetix.phone.R;

/**
 * The app's plain dialogs: loading, confirm, input, tip and a list of string resources.
 */
public class DialogUitl {

    public interface SimpleCallback {
        void onConfirmClick(Dialog dialog, String content);
    }

    public interface StringArrayDialogCallback {
        void onItemClick(String text, int tag);
    }

    /**
     * A spinner that can't be cancelled; the caller shows and dismisses it.
     */
    public static Dialog loadingDialog(Context context) {
        Dialog dialog = new Dialog(context);
        FrameLayout root = new FrameLayout(context);
        ProgressBar bar = new ProgressBar(context);
        root.addView(bar, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        dialog.setContentView(root);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    public static void showSimpleDialog(Context context, String content, SimpleCallback callback) {
        showSimpleDialog(context, null, content, true, context.getString(R.string.confirm), callback);
    }

    /**
     * Confirm and cancel buttons; confirm passes the dialog to the callback and closes it.
     */
    public static void showSimpleDialog(Context context, String title, String content, boolean cancelable,
                                        String confirmText, SimpleCallback callback) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(content)
                .setCancelable(cancelable)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(confirmText, (d, which) -> {
                    if (callback != null) {
                        callback.onConfirmClick((Dialog) d, content);
                    }
                })
                .show();
    }

    /**
     * An input box; confirm hands its text to the callback, which closes the dialog when it
     * accepts the text.
     */
    public static void showSimpleInputDialog(Context context, String title, SimpleCallback callback) {
        EditText input = new EditText(context);
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(input)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.confirm, null)
                .show();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
            if (callback != null) {
                callback.onConfirmClick(dialog, input.getText().toString().trim());
            }
        });
    }

    public static void showSimpleTipDialog(Context context, String content) {
        showSimpleTipDialog(context, null, content);
    }

    public static void showSimpleTipDialog(Context context, String title, String content) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(content)
                .setPositiveButton(R.string.confirm, null)
                .show();
    }

    /**
     * One row per string resource; the callback gets the row's text and its resource id.
     */
    public static void showStringArrayDialog(Context context, Integer[] array, StringArrayDialogCallback callback) {
        String[] items = new String[array.length];
        for (int i = 0; i < array.length; i++) {
            items[i] = context.getString(array[i]);
        }
        new AlertDialog.Builder(context)
                .setItems(items, (d, which) -> {
                    if (callback != null) {
                        callback.onItemClick(items[which], array[which]);
                    }
                })
                .show();
    }
}
