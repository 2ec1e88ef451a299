// Replaces TitleBar's CommonTitleBar: a bar with a left back button, a centre title (android:title, else the activity's title) and on the right a text (android:text) or an image button (android:src), reporting taps to its listener.
package com.wuhenzhizao.titlebar.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class CommonTitleBar extends RelativeLayout {
    public static final int ACTION_LEFT_BUTTON = 2;
    public static final int ACTION_RIGHT_TEXT = 3;
    public static final int ACTION_RIGHT_BUTTON = 4;

    private OnTitleBarListener mListener;
    private final ImageButton mRightImageButton;

    public interface OnTitleBarListener {
        void onClicked(View v, int action, String extra);
    }

    public CommonTitleBar(Context context) {
        this(context, null);
    }

    public CommonTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only the plain android:src, android:text and android:title attributes are read here. The
        // library's CommonTitleBar is set up through its own titlebar attributes for its left,
        // centre and right parts, and this stub ignores those. A layout that uses them gets only
        // the back arrow, the title (or the activity's title, if the context is an Activity) and
        // no right item.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.src, android.R.attr.text, android.R.attr.title});
        Drawable rightImage = a.getDrawable(0);
        CharSequence rightText = a.getText(1);
        CharSequence title = a.getText(2);
        a.recycle();
        if (title == null && context instanceof Activity) {
            title = ((Activity) context).getTitle();
        }
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        TextView left = addItem("‹", ALIGN_PARENT_START, padding, ACTION_LEFT_BUTTON);
        left.setTextSize(24);
        addItem(title, CENTER_IN_PARENT, padding, 0).setTextSize(17);
        addItem(rightText, ALIGN_PARENT_END, padding, ACTION_RIGHT_TEXT);
        mRightImageButton = new ImageButton(context);
        mRightImageButton.setImageDrawable(rightImage);
        mRightImageButton.setBackground(null);
        mRightImageButton.setVisibility(rightImage == null ? GONE : VISIBLE);
        mRightImageButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onClicked(v, ACTION_RIGHT_BUTTON, null);
                }
            }
        });
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        lp.addRule(ALIGN_PARENT_END);
        addView(mRightImageButton, lp);
    }

    public ImageButton getRightImageButton() {
        return mRightImageButton;
    }

    private TextView addItem(CharSequence text, int rule, int padding, final int action) {
        TextView item = new TextView(getContext());
        item.setText(text);
        item.setGravity(Gravity.CENTER);
        item.setPadding(padding, 0, padding, 0);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        lp.addRule(rule);
        addView(item, lp);
        if (action != 0) {
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onClicked(v, action, null);
                    }
                }
            });
        }
        return item;
    }

    public void setListener(OnTitleBarListener listener) {
        mListener = listener;
    }
}
