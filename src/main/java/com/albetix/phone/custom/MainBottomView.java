package com.albetix.phone.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.albetix.phone.bean.Button;
import com.albetix.phone.bean.Middle;

import java.util.List;

/**
 * The middle of the bottom bar when the config gives several middle buttons: one item per button;
 * tapping one selects it and reports its button.
 */
public class MainBottomView extends LinearLayout {
    private OnSelectListener mOnSelectListener;

    public interface OnSelectListener {
        void onSelect(Button button);
    }

    public MainBottomView(Context context) {
        super(context);
    }

    public MainBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSelectListener(OnSelectListener listener) {
        mOnSelectListener = listener;
    }

    /**
     * selected: the index of the button shown selected, -1 for none.
     */
    public void setData(Middle middle, int selected) {
        removeAllViews();
        List<Button> buttons = middle.getButtons();
        if (buttons == null) {
            return;
        }
        for (int i = 0; i < buttons.size(); i++) {
            Button button = buttons.get(i);
            TabButtonV2 item = new TabButtonV2(getContext());
            item.setTabData(button.getTitle(), button.getIconNormal(), button.getIconSelected(),
                    button.getTextColorSelected(), button.getTextColorNormal(),
                    button.getLocalResNormal(), button.getLocalResSelect(), button.getNav());
            item.setChecked(i == selected);
            item.setOnClickListener(v -> {
                clearSelect();
                item.setChecked(true);
                if (mOnSelectListener != null) {
                    mOnSelectListener.onSelect(button);
                }
            });
            LayoutParams lp = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
            lp.weight = 1;
            addView(item, lp);
        }
    }

    public void clearSelect() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof TabButtonV2) {
                ((TabButtonV2) getChildAt(i)).setChecked(false);
            }
        }
    }
}
