/*
 * Entry points of the statistics SDK. init starts the install trace through
 * StartGetChannelTraceUtils, which also records the Application here. reportRegister later posts a
 * registration tied to the stored trace id. reportRegister does nothing useful until init has run
 * and a trace URL has been set through NetworkUtils.
 */
package com.renvario.statisticslib.utils;

import android.app.Application;
import android.text.TextUtils;

import com.renvario.statisticslib.basehttp.HttpURLConnectUtils;
import com.renvario.statisticslib.interfaces.AppInstallListener;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class RenvaRioUtils {
    /**
     * Set by StartGetChannelTraceUtils.init; null means the SDK has not been started.
     */
    public static Application mApplication;

    /**
     * 初始化统计SDK，不带渠道码
     */
    public static void init(Application application, String appkey, AppInstallListener installListener) {
        // No surface view is passed, so no GL renderer or version gets recorded, and the channel
        // code is empty.
        StartGetChannelTraceUtils.init(application, null, appkey, "", installListener);
    }

    /**
     * 上报注册，带安装的追踪id
     */
    public static void reportRegister(String sex) {
        if (mApplication == null || TextUtils.isEmpty(NetworkUtils.getmTraceUrl())) {
            TraceLog.i("reportRegister: not started");
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        // Empty when no trace id has been stored yet; the app key on the next line is null when
        // the manifest meta-data entry is absent.
        map.put("tid", TraceSPUtils.INSTANCE.getTraceId(mApplication));
        map.put("ak", StartGetChannelTraceUtils.getMetaDataFromApp(mApplication, "com.RenvaRioSDK.APP_KEY"));
        map.put("sex", sex);
        map.put("os", "android");
        // With a trace URL of X/op the request goes to X/op/?s=Report.Index.Register; success and
        // failure are only logged, and the caller gets nothing back.
        HttpURLConnectUtils.DoHttpPost(NetworkUtils.getmTraceUrl() + "/?s=Report.Index.Register", map, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                TraceLog.i("register-e=" + e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                TraceLog.i("register-result=" + response.body().string());
            }
        });
    }
}
