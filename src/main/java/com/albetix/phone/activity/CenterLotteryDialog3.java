/*
 * Shows the screen of CenterLotteryActivity3 as a bottom sheet. Dialog mode is set before the
 * parent's onCreate, and the window is then sized to LongVideoActivity.DIALOG_HEIGHT, placed at
 * the bottom and made non-touch-modal. Back plays the card's close animation, and switching style
 * hands the current type to CenterLotteryDialogOld before finishing.
 */
package com.albetix.phone.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.albetix.phone.R;
import com.albetix.phone.custom.RadiusCardView;
import com.albetix.phone.utils.DpUtil;

import ru.oleg543.utils.Window;

public class CenterLotteryDialog3 extends CenterLotteryActivity3 {
    /**
     * Back starts the close animation of loRootRadiusCardView instead of finishing. The layout
     * must contain that view.
     */
    @Override
    public void backClick(View view) {
        ((RadiusCardView)this.findViewById(R.id.loRootRadiusCardView)).performCloseAnimation();
    }

    @Override
    public int getExtHeight() {
        // 235 dp converted to pixels by DpUtil.
        return DpUtil.dip2px(this.mContext, 235.0D);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_centerlottery3;
    }

    /**
     * This is not an override, so a subclass can supply another window height for onCreate.
     */
    public int getPeekHeight() {
        return LongVideoActivity.DIALOG_HEIGHT;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set ahead of super.onCreate so the parent's onCreate already sees dialog mode.
        this.isDialogMode = true;
        super.onCreate(savedInstanceState);
        WindowManager.LayoutParams attributes = this.getWindow().getAttributes();
        attributes.dimAmount = 0.0F;
        attributes.x = 0;
        // Zero offsets place the window exactly at the bottom gravity edge.
        attributes.y = 0;
        // The window is full width, DIALOG_HEIGHT tall and the background is not dimmed.
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = this.getPeekHeight();
        this.getWindow().setAttributes(attributes);
        // Gravity is set after the attributes, so the sheet sits at the bottom.
        this.getWindow().setGravity(Gravity.BOTTOM);
        // FLAG_NOT_TOUCH_MODAL as both value and mask lets touches outside the sheet pass to the
        // window behind it.
        Window.setFlags(this.getWindow(), WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
    }

    @Override
    public void onSwitchOldStyle() {
        Intent intent = new Intent();
        intent = intent.setClass(this.getApplicationContext(), CenterLotteryDialogOld.class);
        // The current type goes under "type", then finish() closes this dialog.
        intent.putExtra("type", this.getType());
        this.startActivity(intent);
        this.finish();
    }
}
