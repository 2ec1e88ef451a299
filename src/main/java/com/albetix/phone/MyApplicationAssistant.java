/*
 * Acts as the application-wide helper that the Application delegates to. onCreate configures the
 * video player, analytics, crash handling, networking singletons and language, then registers
 * lifecycle callbacks. Those callbacks count started/resumed minus paused/stopped activities to
 * detect moving to the background and back. On a return to the foreground, the gesture lock screen
 * is shown when AppGestureLockManager asks for it. setDifferenceClass must be called before
 * onCreate, because onCreate reaches initFaceunity, which dereferences differenceClass. sInstance
 * must be set before getAppName, checkNet or isMainProcess run.
 */
package com.albetix.phone;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import cn.alnozo.skyshield.SkyShield;

import com.appsflyer.AppsFlyerLib;
import com.appsflyer.attribution.AppsFlyerRequestListener;
import com.hjq.toast.ToastUtils;
import com.ryan.baselib.util.AppUtils;
import com.shuyu.gsyvideoplayer.cache.CacheFactory;
import com.shuyu.gsyvideoplayer.cache.ProxyCacheManager;
import com.shuyu.gsyvideoplayer.player.IjkPlayerManager;
import com.shuyu.gsyvideoplayer.player.PlayerFactory;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;
import com.albetix.phone.activity.LauncherActivity;
import com.albetix.phone.activity.PatternLockActivity;
import com.albetix.phone.http.HttpClient;
import com.albetix.phone.http.ListDomainSort;
import com.albetix.phone.interfaces.CommonCallback;
import com.albetix.phone.utils.ActivityUtils;
import com.albetix.phone.utils.L;
import com.albetix.phone.utils.SpUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.umcrash.IUMCrashCallbackWithType;
import com.umeng.umcrash.UMCrash;

import java.util.List;

public class MyApplicationAssistant {

    /**
     * Set in onCreate; static helpers such as getAppName and checkNet read it without checking for
     * null.
     */
    public static Application sInstance;
    // 前台Activity计数
    private int countActivity = 0;
    /**
     * Copied from AppConfig.DEBUG in onCreate.
     */
    public static boolean sDeBug;
    /**
     * Cache for getAppName; empty means not yet resolved.
     */
    public static String appNameStr = "";
    private boolean mBeautyInited;       // 萌颜是否已经初始化了
    /**
     * volatile so that the double-checked locking in getInstance publishes a fully constructed
     * instance to other threads.
     */
    private volatile static MyApplicationAssistant mSingleton = null;
    private static int mIndex;
    /**
     * true once the activity count has dropped to zero; cleared when an activity start brings the
     * count back to one.
     */
    private boolean isBackground = false;
    private boolean isGo = false;
    private Handler delayHandle;
    /**
     * Variant-specific hooks; null until setDifferenceClass is called.
     */
    private DifferenceClass differenceClass;
    public boolean firstEnterAPP = true;//防止第一次进入app也执行后台切换
    private MyApplicationAssistant() {
    }
    /**
     * Posts to the main thread, so checkNet callbacks always run on the UI thread.
     */
    Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * The first check avoids locking on every call; the second, inside the lock, stops two threads
     * that both saw null from creating two instances.
     */
    public static MyApplicationAssistant getInstance() {
        if (mSingleton == null) {
            synchronized (MyApplicationAssistant.class) {
                if (mSingleton == null) {
                    mSingleton = new MyApplicationAssistant();
                }
            }
        }
        return mSingleton;
    }
    public void setDifferenceClass(DifferenceClass differenceClass) {
        this.differenceClass = differenceClass;
    }
    public DifferenceClass getDifferenceClass() {
        return differenceClass;
    }

    public boolean isGo() {
        return isGo;
    }

    public void setGo(boolean go) {
        isGo = go;
    }

    public void onCreate(final Application context) {
        //初始化GSYVideoPlayer
        PlayerFactory.setPlayManager(IjkPlayerManager.class);
        CacheFactory.setCacheManager(ProxyCacheManager.class);
        GSYVideoType.disableMediaCodec();
        GSYVideoType.enableMediaCodecTexture();
        GSYVideoType.setRenderType(0);


        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.LEGACY_AUTO);
        // Stored before any step below that uses sInstance, including initFaceunity and
        // getAppName.
        sInstance = context;

        sDeBug = AppConfig.DEBUG;
        ListDomainSort.getSortUtil();
        HttpClient.getInstance();
        firstEnterAPP = true;
        // autoExchange is forced on at each launch unless the user has explicitly chosen a setting
        // (userSetAutoExchange).
        if (!SpUtil.getInstance().getBooleanValue("userSetAutoExchange")) {
            SpUtil.getInstance().setBooleanValue("autoExchange", true);
        }
        ToastUtils.init(sInstance);
        // Re-enables the lock at startup, so a disabled state from a previous session does not
        // carry over.
        AppConfig.getInstance().setDisableLock(false);
        //初始化萌颜
        initFaceunity();
        AppUtils.setBaseContext(sInstance);

        AppConfig.getInstance().switchLanguage(sInstance);

        UMConfigure.setLogEnabled(false);
        //初始化崩溃捕获信息
        UMCrash.registerUMCrashCallback(new IUMCrashCallbackWithType() {
            @Override
            public String onCallback(IUMCrashCallbackWithType.CrashType crashType) {
                ActivityUtils.getInstance().finishAllActivity();
                Intent intent = new Intent(context, LauncherActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                context.startActivity(intent);
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(1);
                return null;
            }
        });
        // The AppsFlyer SDK is started only when a key longer than one character is configured;
        // otherwise it is skipped entirely.
        if (AppConfig.AppsFlyerkey.length() > 1) {
            AppsFlyerLib.getInstance().init(AppConfig.AppsFlyerkey, null, sInstance);
            AppsFlyerLib.getInstance().start(sInstance, AppConfig.AppsFlyerkey, new AppsFlyerRequestListener() {
                @Override
                public void onSuccess() {}

                @Override
                public void onError(int i, @NonNull String s) {}
            });
        }
        //初始化
        initBackgroundCallBack();
    }

    /**
     * Returns the package name, not the visible label, and caches it. If lookup fails, "" is
     * returned and the next call tries again.
     */
    public static String getAppName() {
        if (!TextUtils.isEmpty(appNameStr)) {
            return appNameStr;
        }
        PackageManager pm = sInstance.getPackageManager();
        try {
            PackageInfo info = pm.getPackageInfo(sInstance.getPackageName(), 0);
            appNameStr= "" + info.packageName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return appNameStr;
    }

    public void onTerminate() {


        SkyShield.getInstance().SkyShield_stop();
    }


    /**
     * After a 20 ms delay on the main thread, reports true if either mobile data or Wi-Fi is
     * connected, else false. A null callback is allowed and simply receives nothing.
     */
    public void checkNet(final CommonCallback<Boolean> comcallback) {
        mMainHandler.postDelayed(new Runnable() {
            public void run() {
                boolean isMobileEnable = isMobileConnection(sInstance);
                boolean isWIFIEnable = isWIFIConnection(sInstance);
                if (!isMobileEnable && !isWIFIEnable) {
                    if (comcallback != null) {
                        comcallback.callback(false);
                    }
                } else {
                    if (comcallback != null) {
                        comcallback.callback(true);
                    }
                }
            }
        }, 20);

    }
    static boolean isShowingNetState;

    /**
     * Any exception from the system service is swallowed and reported as not connected.
     */
    public static boolean isMobileConnection(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                if (networkInfo != null && networkInfo.isConnected()) {
                    return true;
                }
            }
        } catch (Exception e) {
        }

        return false;
    }

    public static boolean isWIFIConnection(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                if (networkInfo != null && networkInfo.isConnected()) {
                    return true;
                }
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * 初始化萌颜
     */
    public void initBeautySdk(String key) {
        // The flag makes repeated calls log only once; key is not used in the shown code.
        if (!mBeautyInited) {
            mBeautyInited = true;
            L.e("萌颜初始化------->");
        }
    }

    /**
     * 重启Faceunity
     */
    public void initFaceunity() {
        differenceClass.initFaceunity(sInstance);
    }


    /**
     * True only if this pid's process name equals the package name. Returns false when the pid is
     * not in the running list.
     */
    public boolean isMainProcess() {
        int pid = android.os.Process.myPid();
        ActivityManager manager = (ActivityManager) sInstance.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo procInfo : manager.getRunningAppProcesses()) {
            if (procInfo.pid == pid) {
                return sInstance.getApplicationInfo().packageName.equals(procInfo.processName);
            }
        }
        return false;
    }

    /**
     * Returns null for a null context, on any exception, or when the current pid is not listed.
     */
    public String getProcessName(Context mContext) {

        if (mContext == null) {
            return null;
        }
        try {
            ActivityManager manager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> pids = manager.getRunningAppProcesses();
            for (ActivityManager.RunningAppProcessInfo procInfo : pids) {

                if (procInfo.pid == android.os.Process.myPid()) {
                    return procInfo.processName;
                }
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * 监听前后台切换
     */
    private void initBackgroundCallBack() {
        sInstance.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                // Both start and resume add one and both pause and stop subtract one. For example,
                // switching from A to B goes A paused (2→1), B started (2), B resumed (3), A
                // stopped (2), so the count never reaches 0 inside the app.
                countActivity++;
                // While the lock is disabled, this start is counted but shows no lock.
                if (AppConfig.getInstance().isDisableLock()) {
                  return;
                }
                // 程序从后台切换到前台  复原数值

                if (countActivity == 1) {
                    // On the first launch isBackground is false, so no lock appears. While
                    // firstEnterAPP stays true, isBackground is left set, so the lock check is
                    // deferred rather than lost.
                    if (!isBackground || firstEnterAPP) {
                        return;
                    }
                    isBackground = false;
                    // Reached only after a real return from the background, for example count 0→1
                    // on onActivityStarted with isBackground true.
                    if (AppGestureLockManager.INSTANCE.needShowLockView()){
                        //切换到前台之后跳出手势密码
                        PatternLockActivity.startChecking(activity);
                    }
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Since onActivityStarted has already raised the count, this usually sees 2 or
                // more, so this branch rarely fires.
                countActivity++;

                if (countActivity == 1) {
                    if (!isBackground || firstEnterAPP) {
                        return;
                    }
                    isBackground = false;
                    if (AppGestureLockManager.INSTANCE.needShowLockView()){
                        // The lock is checked here only after needShowLockView, unlike
                        // onActivityStarted, which checks it first.
                        if (AppConfig.getInstance().isDisableLock()) {
                            return;
                        }
                        PatternLockActivity.startChecking(activity);
                    }
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
                // Reaching 0 marks the app as backgrounded. The isBackground guard makes a second
                // drop to 0 a no-op.
                countActivity--;
                // 程序从前台切换到后台
                if (countActivity == 0) {
                    if (isBackground) {
                        return;
                    }
                    isBackground = true;
                }

            }

            @Override
            public void onActivityStopped(Activity activity) {
                countActivity--;
                // 程序从前台切换到后台
                if (countActivity == 0) {
                    if (isBackground) {
                        return;
                    }
                    isBackground = true;
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }


    /**
     * Overrides the tracked state directly. It also resets the count to 0, so later lifecycle
     * events count from zero again.
     */
    public void setBackground(boolean background) {
        isBackground = background;
        countActivity = 0;
    }
}
