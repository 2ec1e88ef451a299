package com.albetix.phone.activity;

import android.text.TextUtils;
import android.widget.TextView;

import com.albetix.phone.AppConfig;
import com.albetix.phone.MyApplicationAssistant;
import com.albetix.phone.R;
import com.albetix.phone.bean.ConfigBean;
import com.albetix.phone.http.HttpUtil;
import com.albetix.phone.http.ListDomainSort;
import com.albetix.phone.interfaces.CommonCallback;

/**
 * The launcher: finds a working API host, loads the configuration, then opens the login screen,
 * or the main screen when a login is stored. Without a host it says so; a tap tries again.
 */
public class LauncherActivity extends AbsActivity {
    private TextView mTip;

    @Override
    public int getLayoutId() {
        return R.layout.activity_launcher;
    }

    @Override
    public void main() {
        mTip = findViewById(R.id.launcher_tip);
        mTip.setOnClickListener(v -> start());
        start();
    }

    private void start() {
        mTip.setText(R.string.launcher_connecting);
        mTip.setClickable(false);
        ListDomainSort.getSortUtil().startSort(new CommonCallback<String>() {
            @Override
            public void callback(String host) {
                if (TextUtils.isEmpty(host)) {
                    mTip.setText(R.string.launcher_no_host);
                    mTip.setClickable(true);
                    return;
                }
                HttpUtil.getConfig(true, new CommonCallback<ConfigBean>() {
                    @Override
                    public void callback(ConfigBean bean) {
                        // The main screen is laid out from the home config.
                        HttpUtil.getHomeAppConfig(new CommonCallback<Boolean>() {
                            @Override
                            public void callback(Boolean ok) {
                                forward();
                            }
                        });
                    }
                });
            }
        });
    }

    private void forward() {
        if (TextUtils.isEmpty(AppConfig.getInstance().getUid()) || TextUtils.isEmpty(AppConfig.getInstance().getToken())) {
            LoginActivity.forwardFromLaunch(this);
        } else {
            MainActivity.forwardFromLaunch(this);
        }
        finish();
    }

    /**
     * Drops this device's stored login, so that a fresh one (such as a guest login) is made; the
     * callback hears when it is done.
     */
    public static void resetTokenDevice(CommonCallback<Boolean> callback) {
        AppConfig.getInstance().clearLoginInfo(MyApplicationAssistant.sInstance, callback);
    }
}
