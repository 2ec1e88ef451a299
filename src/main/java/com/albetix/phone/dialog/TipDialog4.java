/*
 * Centred dialog with a title, a text body and two buttons: the left one closes it and the right
 * one calls onRight on the listener. The setters only store strings, which initView copies into
 * the views when onCreateView inflates the layout, so they must be called before the view is
 * created.
 */
package com.albetix.phone.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.albetix.phone.R;
import com.albetix.phone.utils.WordUtil;

public class TipDialog4 extends BaseCenterDialog {

    private View mRootView;
    /**
     * Defaults to a string resource read when the dialog object is created; setTitle replaces it.
     */
    private String title = WordUtil.getString(R.string.dialog_tip4_important_hint);
    private String contact;
    private String left;
    private String right;
    private onClickListener mOnClickListener;

    public interface onClickListener {
        /**
         * right点击
         */
        void onRight();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_tip4, null, false);
        initView();
        return mRootView;
    }

    private void initView() {
        TextView titleText = mRootView.findViewById(R.id.tv_title);
        titleText.setText(title);
        TextView contactText = mRootView.findViewById(R.id.tv_contact);
        contactText.setText(contact);
        TextView leftText = mRootView.findViewById(R.id.btn_left);
        TextView rightText = mRootView.findViewById(R.id.btn_right);
        leftText.setText(left);
        rightText.setText(right);

        leftText.setOnClickListener((v) -> {
            dismiss();
        });
        // The right button does not dismiss the dialog; whether it closes is up to onRight.
        rightText.setOnClickListener((v) -> {
            if (null != mOnClickListener) {
                mOnClickListener.onRight();
            }
        });

        // Sets the inherited isCancelable flag to false each time the view is built.
        isCancelable = false;
    }


    public void setTitle(String title) {
        this.title = title;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public void setLeft(String left) {
        this.left = left;
    }

    public void setRight(String right) {
        this.right = right;
    }

    public void setmOnClickListener(onClickListener mOnClickListener) {
        this.mOnClickListener = mOnClickListener;
    }
}
