package com.albetix.phone.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.albetix.phone.R;
import com.albetix.phone.custom.RadiusCardView;
import com.albetix.phone.utils.DpUtil;

import ru.oleg543.utils.Window;

public class CenterLotteryDialog5 extends CenterLotteryActivity5 {
    /**
     * Back plays the root card's close animation rather than finishing at once.
     */
    @Override
    public void backClick(View view) {
        ((RadiusCardView)this.findViewById(R.id.loRootRadiusCardView)).performCloseAnimation();
    }

    @Override
    public int getExtHeight() {
        return DpUtil.dip2px(this.mContext, 225.0D);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_centerlottery5;
    }

    public int getPeekHeight() {
        return LongVideoActivity.DIALOG_HEIGHT;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the inherited setup runs in dialog mode.
        this.isDialogMode = true;
        super.onCreate(savedInstanceState);
        WindowManager.LayoutParams attributes = this.getWindow().getAttributes();
        attributes.dimAmount = 0.0F;
        attributes.x = 0;
        attributes.y = 0;
        // -1 is MATCH_PARENT and gravity 80 is Gravity.BOTTOM, so the window is full width,
        // DIALOG_HEIGHT tall and not dimmed.
        attributes.width = -1;
        attributes.height = this.getPeekHeight();
        this.getWindow().setAttributes(attributes);
        this.getWindow().setGravity(80);
        Window.setFlags(this.getWindow(), 32, 32);
    }

    @Override
    public void onSwitchOldStyle() {
        Intent intent = new Intent();
        intent = intent.setClass(this.getApplicationContext(), CenterLotteryDialogOld.class);
        intent.putExtra("type", this.getType());
        this.startActivity(intent);
        this.finish();
    }
}
