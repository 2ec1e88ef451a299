// Replaces the input-dialog library's MyAlertInputDialog: a dialog with a title, one input field (the edit text is its hint) and two buttons.
package com.hb.dialog.myDialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MyAlertInputDialog {
    private final Context mContext;
    private Dialog mDialog;
    private TextView mTitle;
    private EditText mEditText;
    private Button mPositive;
    private Button mNegative;

    public MyAlertInputDialog(Context context) {
        mContext = context;
    }

    public MyAlertInputDialog builder() {
        int padding = (int) (16 * mContext.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);
        mTitle = new TextView(mContext);
        mTitle.setGravity(Gravity.CENTER);
        mTitle.setTextSize(17);
        root.addView(mTitle);
        mEditText = new EditText(mContext);
        mEditText.setSingleLine();
        root.addView(mEditText);
        LinearLayout buttons = new LinearLayout(mContext);
        mNegative = new Button(mContext);
        mPositive = new Button(mContext);
        mNegative.setVisibility(View.GONE);
        mPositive.setVisibility(View.GONE);
        buttons.addView(mNegative, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(mPositive, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons);
        mDialog = new Dialog(mContext);
        mDialog.setContentView(root);
        return this;
    }

    public MyAlertInputDialog setTitle(String title) {
        mTitle.setText(title);
        return this;
    }

    public MyAlertInputDialog setEditText(String hint) {
        mEditText.setHint(hint);
        return this;
    }

    public MyAlertInputDialog setEditType(int inputType) {
        mEditText.setInputType(inputType);
        return this;
    }

    public MyAlertInputDialog setPositiveButton(String text, View.OnClickListener listener) {
        mPositive.setText(text);
        mPositive.setOnClickListener(listener);
        mPositive.setVisibility(View.VISIBLE);
        return this;
    }

    public MyAlertInputDialog setNegativeButton(String text, View.OnClickListener listener) {
        mNegative.setText(text);
        mNegative.setOnClickListener(listener);
        mNegative.setVisibility(View.VISIBLE);
        return this;
    }

    /** What was typed. */
    public String getResult() {
        return mEditText.getText().toString();
    }

    public void show() {
        mDialog.show();
    }

    public void dismiss() {
        mDialog.dismiss();
    }
}
