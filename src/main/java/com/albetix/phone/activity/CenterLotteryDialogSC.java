/*
 * Shows the SC lottery screen from its parent activity as a bottom panel. The dialog flag is set
 * before the parent builds the screen, then the window is sized, anchored to the bottom and made
 * non-modal. The back action runs a close animation, and the old-style switch hands over to
 * CenterLotteryDialogOld.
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

public class CenterLotteryDialogSC extends CenterLotteryActivitySC {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the parent's onCreate already sees dialog mode.
        isDialogMode = true;
        super.onCreate(savedInstanceState);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.dimAmount = 0f;
        layoutParams.x = 0;
        layoutParams.y = 0;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = getPeekHeight();
        getWindow().setAttributes(layoutParams);
        getWindow().setGravity(Gravity.BOTTOM); // 设置起始位置

        // FLAG_NOT_TOUCH_MODAL, given as both value and mask, lets touches outside the panel pass
        // to the windows behind.
        Window.setFlags(getWindow(), WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
    }


    public int getPeekHeight() {
        return LongVideoActivity.DIALOG_HEIGHT;
    }

    @Override
    public int getExtHeight() {
        // 225 dp, the sum of 130 and 95, in pixels for this screen.
        return DpUtil.dip2px(mContext, 130 + 95);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_centerlotterysc;
    }


    @Override
    public void backClick(View v) {
        ((RadiusCardView) findViewById(R.id.loRootRadiusCardView)).performCloseAnimation();
    }

    @Override
    public void onSwitchOldStyle() {
        // Passes this screen's type to the old-style panel, which reads the "type" extra, then
        // closes this one.
        Intent intent = new Intent(getApplicationContext(), CenterLotteryDialogOld.class);
        intent.putExtra("type", getType());
        startActivity(intent);
        finish();
    }


}
