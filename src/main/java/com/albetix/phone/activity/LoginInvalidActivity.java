/*
 * Full-screen notice that the login is no longer valid: it shows the tip passed in, cannot be
 * dismissed with back, and on confirm broadcasts the logout, clears stored login data and then
 * opens the login screen.
 */
package com.albetix.phone.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.albetix.phone.AppConfig;
import com.albetix.phone.MyApplicationAssistant;
import com.albetix.phone.R;
import com.albetix.phone.event.LoginInvalidEvent;
import com.albetix.phone.interfaces.CommonCallback;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;

public class LoginInvalidActivity extends AbsActivity implements View.OnClickListener {

    /**
     * Set after the first launch; while it is true, forward returns without starting another
     * notice.
     */
    static boolean isShowLogOutAlert;

    public static void forward(String tip) {
        if (isShowLogOutAlert) return;
        Intent intent = new Intent(MyApplicationAssistant.sInstance, LoginInvalidActivity.class);
        // Needed because the start comes from the application context rather than from an
        // activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("tip", tip);
        MyApplicationAssistant.sInstance.startActivity(intent);
        isShowLogOutAlert = true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_login_invalid;
    }

    @Override
    public void main() {
        TextView tip = findViewById(R.id.content);
        String tipStr = getIntent().getStringExtra("tip");
        tip.setText(tipStr);
        findViewById(R.id.btn_confirm).setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {

    }

    @Override
    public void onClick(View view) {
        EventBus.getDefault().post(new LoginInvalidEvent());//退出登录发送消息
        //清除本地数据
        AppConfig.getInstance().clearLoginInfo(mContext, new CommonCallback<Boolean>() {
            @Override
            public void callback(Boolean result) {
                LoginActivity.forward();
                finish();
            }
        });
        MobclickAgent.onProfileSignOff();
    }
}
