/*
 * Static entry points that pass app start-up, install tracing and registration reporting on to
 * helper classes, and build a shared log producer client. The public static fields clientLog,
 * configLog and logAliyun are written only by initLog. clientLog stays null until initLog has
 * built the client successfully.
 */
package com.renvario.statisticslib;

import android.app.Application;
import android.content.Context;
import android.opengl.GLSurfaceView;
import android.text.TextUtils;

import com.aliyun.sls.android.producer.Log;
import com.aliyun.sls.android.producer.LogProducerCallback;
import com.aliyun.sls.android.producer.LogProducerClient;
import com.aliyun.sls.android.producer.LogProducerConfig;
import com.aliyun.sls.android.producer.LogProducerException;
import com.aliyun.sls.android.producer.LogProducerResult;
import com.renvario.statisticslib.interfaces.AppInstallListener;
import com.renvario.statisticslib.utils.RenvaRioUtils;
import com.renvario.statisticslib.utils.StartGetChannelTraceUtils;
import com.renvario.statisticslib.utils.StartWithChannelUtils;

import java.util.Locale;

public class RenvaRio {

    /**
     * Null until initLog runs. It is set back to null when building the config or the client
     * throws LogProducerException.
     */
    public static LogProducerClient clientLog;
    public static LogProducerConfig configLog;
    public static Log logAliyun;


    /**
     * Passes every argument unchanged to StartGetChannelTraceUtils.init, including the
     * GLSurfaceView.
     */
    public static void getStart(Application application, GLSurfaceView surfaceView, String appkey, String channelCode, AppInstallListener stcListener) {
        StartGetChannelTraceUtils.init(application, surfaceView, appkey, channelCode, stcListener);
    }

    /**
     * 手动调用接口安装追踪
     *
     * @param stcListener
     */
    public static void getStartInstallTrace(AppInstallListener stcListener) {
        StartGetChannelTraceUtils.getAppData(stcListener);
    }


    public static void initLog(Context context, String Account, String Plat_ID, String Device_ID,
                               String systemVersion, String systemModel, String project, String endpoint,
                               String accessKeyId, String accessKeySecret) {

        try {
            // Logs go to the "op-logs" logstore of the given project and endpoint, signed with the
            // given key pair. A LogProducerException thrown here or by the client constructor is
            // caught below.
            configLog = new LogProducerConfig(context, project, endpoint, "op-logs", accessKeyId, accessKeySecret);
            configLog.setTopic("安卓OP日志");
            configLog.addTag("plat_ID", Plat_ID);
            configLog.addTag("device_ID", Device_ID);
            // Version and model are joined as version(model), so "13" and "Pixel" give
            // "13(Pixel)".
            configLog.addTag("system_version", systemVersion + "(" + systemModel + ")");   //系统版本
            // user_ID is added only for a non-empty Account, because TextUtils.isEmpty treats null
            // as empty.
            if (!TextUtils.isEmpty(Account)) {
                configLog.addTag("user_ID", Account);
            }
            // The client uses configLog, so its tags and topic must be set before this line.
            clientLog = new LogProducerClient(configLog, new LogProducerCallback() {
                @Override
                public void onCall(int resultCode, String requestId, String errorMessage, int logBytes, int compressedBytes) {
                    String result = String.format(Locale.ENGLISH, "%s %s %s %s %s", LogProducerResult.fromInt(resultCode), requestId, errorMessage, logBytes, compressedBytes);
                }
            });
        } catch (LogProducerException e) {
            e.printStackTrace();
            // Nulling clientLog marks a failed setup, even when an earlier initLog had already
            // built a working client.
            clientLog = null;
        }
        // This runs even when the producer setup above throws, so logAliyun is never null after
        // initLog, while clientLog is null if the setup failed.
        logAliyun = new Log();
    }

    public static void reportRegister(String sex){
        RenvaRioUtils.reportRegister(sex);
    }


    /**
     * @param application   上下文
     * @param appkey     appkey
     * @param stcListener 接口管理类
     */
    public static void start(Application application, String appkey, AppInstallListener stcListener) {
        // Takes no channel code or install time and passes the rest to RenvaRioUtils.init.
        RenvaRioUtils.init(application, appkey, stcListener);
    }

    /**
     * @param application  上下文
     * @param appkey    appkey
     * @param channelCode 渠道码
     * @param installTime 安装时间
     */
    public static void start(Application application, String appkey, String channelCode, String installTime, AppInstallListener stcListener) {
        // This overload takes the channel code and install time from the caller and goes through
        // StartWithChannelUtils instead of RenvaRioUtils.
        StartWithChannelUtils.init(application, appkey, channelCode, installTime, stcListener);
    }

}
