package com.albetix.phone.custom;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.albetix.phone.R;
import com.albetix.phone.glide.ImgLoader;
import com.albetix.phone.utils.DpUtil;

/**
 * One tab of the main screen's bottom row: icon over title, the config's icons and colours (local
 * icons when the config has none), checked or not, and a notice dot. A tab that can't be selected
 * (such as go live) only reports its click.
 */
public class TabButtonV2 extends LinearLayout {
    private final ImageView mIcon;
    private final TextView mTitle;
    private final View mNotice;
    private String mIconNormal;
    private String mIconSelected;
    private int mColorNormal;
    private int mColorSelected;
    private int mLocalResNormal;
    private int mLocalResSelect;
    private String mNav;
    private boolean mCanSelect = true;
    private boolean mChecked;

    public TabButtonV2(Context context) {
        this(context, null);
    }

    public TabButtonV2(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        FrameLayout iconBox = new FrameLayout(context);
        mIcon = new ImageView(context);
        int size = DpUtil.dp2px(26);
        iconBox.addView(mIcon, new FrameLayout.LayoutParams(size, size));
        mNotice = new View(context);
        mNotice.setBackgroundColor(Color.RED);
        mNotice.setVisibility(GONE);
        FrameLayout.LayoutParams dot = new FrameLayout.LayoutParams(DpUtil.dp2px(7), DpUtil.dp2px(7), Gravity.END | Gravity.TOP);
        iconBox.addView(mNotice, dot);
        addView(iconBox, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mTitle = new TextView(context);
        mTitle.setTextSize(11);
        mTitle.setGravity(Gravity.CENTER);
        addView(mTitle, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mColorNormal = ContextCompat.getColor(context, R.color.maintab);
        mColorSelected = ContextCompat.getColor(context, R.color.maintabcheck);
    }

    public void setTabData(String title, String iconNormal, String iconSelected, String textColorSelected,
                           String textColorNormal, Integer localResNormal, Integer localResSelect, String nav) {
        mTitle.setText(title);
        mIconNormal = iconNormal;
        mIconSelected = iconSelected;
        mColorSelected = parseColor(textColorSelected, mColorSelected);
        mColorNormal = parseColor(textColorNormal, mColorNormal);
        mLocalResNormal = localResNormal == null ? 0 : localResNormal;
        mLocalResSelect = localResSelect == null ? 0 : localResSelect;
        mNav = nav;
        update();
    }

    private static int parseColor(String color, int def) {
        try {
            return TextUtils.isEmpty(color) ? def : Color.parseColor(color);
        } catch (IllegalArgumentException e) {
            return def;
        }
    }

    private void update() {
        String url = mChecked ? mIconSelected : mIconNormal;
        int res = mChecked ? mLocalResSelect : mLocalResNormal;
        if (!TextUtils.isEmpty(url)) {
            ImgLoader.display(url, mIcon, res);
        } else if (res != 0) {
            mIcon.setImageResource(res);
        }
        mTitle.setTextColor(mChecked ? mColorSelected : mColorNormal);
    }

    public String getNav() {
        return mNav;
    }

    public String getTitle() {
        return mTitle.getText().toString();
    }

    public boolean isCanSelect() {
        return mCanSelect;
    }

    public void setCanSelect(boolean canSelect) {
        mCanSelect = canSelect;
    }

    public boolean isChecked() {
        return mChecked;
    }

    public void setChecked(boolean checked) {
        mChecked = checked;
        update();
    }

    public void setNotice(boolean notice) {
        mNotice.setVisibility(notice ? VISIBLE : GONE);
    }
}
