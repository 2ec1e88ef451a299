package com.albetix.phone.custom;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text button with a checked state (selected), which its background's selector shows.
 */
public class CheckTextView extends AppCompatTextView {

    public CheckTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void doChecked(boolean checked) {
        setSelected(checked);
    }
}
