package com.renvario.statisticslib.utils;

import android.app.Application;
import android.content.pm.PackageManager;
import android.opengl.GLSurfaceView;
import android.os.Bundle;

import com.renvario.statisticslib.bean.ScreenInfo;
import com.renvario.statisticslib.interfaces.AppInstallListener;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Install trace against the trace URL that NetworkUtils holds: init keeps the key and channel and
 * stores the device values (screen, host address, model, version, and the GL renderer and version
 * once the given GLSurfaceView draws) that StartWithChannelUtils reports; getAppData runs the
 * report, or hands on the stored trace id.
 */
public class StartGetChannelTraceUtils {
    private static String mAppKey = "";
    private static String mChannelCode = "";

    public static void init(final Application application, GLSurfaceView surfaceView, String appkey,
                            String channelCode, AppInstallListener installListener) {
        RenvaRioUtils.mApplication = application;
        mAppKey = appkey;
        mChannelCode = channelCode;
        if (surfaceView != null) {
            surfaceView.setRenderer(new GLSurfaceView.Renderer() {
                @Override
                public void onSurfaceCreated(GL10 gl, EGLConfig config) {
                    TraceSPUtils.INSTANCE.setTraceGl(application, gl.glGetString(GL10.GL_RENDERER), gl.glGetString(GL10.GL_VERSION));
                }

                @Override
                public void onSurfaceChanged(GL10 gl, int width, int height) {
                }

                @Override
                public void onDrawFrame(GL10 gl) {
                }
            });
        }
        ScreenInfo info = ScreenUtil.getScreenInfo(application);
        TraceSPUtils.INSTANCE.setTraceDevice(application,
                (int) Math.ceil((double) (info.widthPixels / info.scaledDensity)),
                (int) Math.ceil((double) (info.heightPixels / info.scaledDensity)),
                info.scaledDensity, NetworkUtils.getHostIP(), BuildHelper.getMode(), BuildHelper.getAndroidVersion());
        getAppData(installListener);
    }

    public static void getAppData(AppInstallListener installListener) {
        String url = NetworkUtils.getmTraceUrl();
        if (RenvaRioUtils.mApplication == null || url == null || url.isEmpty()) {
            if (installListener != null) {
                installListener.onFail(RenvaRioUtils.mApplication == null ? "NotInit" : "TraceUrlIsEmpty");
            }
            return;
        }
        // The trace URL ends in "op", which StartWithChannelUtils.init adds to the base it is given.
        String base = url.endsWith("op") ? url.substring(0, url.length() - 2) : url;
        StartWithChannelUtils.init(RenvaRioUtils.mApplication, mAppKey, mChannelCode, base, installListener);
    }

    public static String getMetaDataFromApp(Application application, String key) {
        try {
            Bundle metaData = application.getPackageManager()
                    .getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA).metaData;
            Object value = metaData == null ? null : metaData.get(key);
            return value == null ? null : value.toString();
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static boolean isLastCharacterSlash(String url) {
        return url != null && url.endsWith("/");
    }
}
