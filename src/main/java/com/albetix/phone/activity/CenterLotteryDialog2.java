/*
 * Shows the screen of CenterLotteryActivity2 as a bottom sheet of LongVideoActivity.DIALOG_HEIGHT.
 * Dialog mode is set before the parent's onCreate, and the window is then resized, pinned to the
 * bottom and made non-touch-modal. Back plays the card's close animation, switching style opens
 * CenterLotteryDialogOld with the current type, and addChipHeight is forced to 0.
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

public class CenterLotteryDialog2 extends CenterLotteryActivity2 {
    /**
     * Back starts the close animation of loRootRadiusCardView instead of finishing. The view must
     * exist in the dialog layout.
     */
    @Override
    public void backClick(View view) {
        ((RadiusCardView)this.findViewById(R.id.loRootRadiusCardView)).performCloseAnimation();
    }

    @Override
    public int getExtHeight() {
        // 265 dp in pixels, the largest of the dialog variants here.
        return DpUtil.dip2px(this.mContext, 265.0D);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_centerlottery2;
    }

    /**
     * This is not an override, so a subclass can change the window height used in onCreate.
     */
    public int getPeekHeight() {
        return LongVideoActivity.DIALOG_HEIGHT;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Must be set before super.onCreate so it is already true when the parent's onCreate runs.
        this.isDialogMode = true;
        super.onCreate(savedInstanceState);
        WindowManager.LayoutParams attributes = this.getWindow().getAttributes();
        attributes.dimAmount = 0.0F;
        attributes.x = 0;
        // Zero offsets keep the window flush with the bottom gravity.
        attributes.y = 0;
        // A full-width sheet of DIALOG_HEIGHT at the bottom, with no dimming.
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = this.getPeekHeight();
        this.getWindow().setAttributes(attributes);
        this.getWindow().setGravity(Gravity.BOTTOM);
        // The flag is passed as both value and mask, so touches outside the sheet reach the window
        // behind it.
        Window.setFlags(this.getWindow(), WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
    }

    @Override
    public void onSwitchOldStyle() {
        Intent intent = new Intent();
        intent = intent.setClass(this.getApplicationContext(), CenterLotteryDialogOld.class);
        // Carries the current type under "type", and finish() then closes this variant.
        intent.putExtra("type", this.getType());
        this.startActivity(intent);
        this.finish();
    }

    /**
     * Returns 0 for any view, replacing whatever the parent would add.
     */
    @Override
    public int addChipHeight(View view) { return 0; }
}
