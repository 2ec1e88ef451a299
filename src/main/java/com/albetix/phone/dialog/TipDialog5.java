/*
 * Centred dialog with a title, a text body and two buttons that both report to one listener,
 * through onLeft and onRight. The text fields reach the views only in initView, called from
 * onCreateView, so the setters must run before the view is created.
 */
package com.albetix.phone.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.albetix.phone.R;

public class TipDialog5 extends BaseCenterDialog {

    private View mRootView;
    private String title = "";
    private String contact;
    private String left;
    private String right;
    private onClickListener mOnClickListener;

    public interface onClickListener {
        /**
         * left点击
         */
        void onLeft();
        /**
         * right点击
         */
        void onRight();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_tip5, null, false);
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

        // Neither button dismisses the dialog itself, and with no listener a click does nothing,
        // so closing is up to the listener.
        leftText.setOnClickListener((v) -> {
            if (null != mOnClickListener) {
                mOnClickListener.onLeft();
            }
        });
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

    /**
     * Clicks read this field when they happen, so the listener can be set before or after the view
     * is created.
     */
    public void setmOnClickListener(onClickListener mOnClickListener) {
        this.mOnClickListener = mOnClickListener;
    }
}
