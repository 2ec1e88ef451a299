/*
 * Activity shown as a full-width panel at the bottom of the screen with no dimming behind it; its
 * content comes entirely from the layout.
 */
package com.albetix.phone.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.WindowManager;

import com.albetix.phone.R;

import ru.oleg543.utils.Window;

public class LongVideoOptionDialog  extends AbsActivity {
    @Override
    public int getLayoutId() {
        return R.layout.dialog_longvideooption;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //重设layout params
        WindowManager.LayoutParams windowParams = getWindow().getAttributes();
        windowParams.dimAmount = 0.0f;    //消除对话框之外的灰色区域
        windowParams.x = 0;               //对话框x轴位置
        windowParams.y = 0;              //对话框y轴位置
        windowParams.width = WindowManager.LayoutParams.MATCH_PARENT;   //宽度
        windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;  //高度
        getWindow().setAttributes(windowParams);
        getWindow().setGravity(Gravity.BOTTOM);
        // With FLAG_NOT_TOUCH_MODAL set, touches outside the panel go to the windows behind it
        // instead of being held by this one.
        Window.setFlags(getWindow(), WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);

    }
}
