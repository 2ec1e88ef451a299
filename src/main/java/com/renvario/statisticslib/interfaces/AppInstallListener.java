package com.renvario.statisticslib.interfaces;

import com.renvario.statisticslib.utils.TraceLog;

/**
 * 安装追踪回调：onSuccess gets the install's trace id and its bind data.
 */
public abstract class AppInstallListener {

    public abstract void onSuccess(String channel, String extraMap);

    public void onFail(String errorMsg) {
        TraceLog.i("install-fail=" + errorMsg);
    }
}
