package com.renvario.statisticslib.utils;

import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.util.Base64;

import com.renvario.statisticslib.RenvaRio;
import com.renvario.statisticslib.basehttp.HttpURLConnectUtils;
import com.renvario.statisticslib.bean.ScreenInfo;
import com.renvario.statisticslib.interfaces.AppInstallListener;

import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reports an app install once with screen size, host address, GL info, app key and channel, then
 * hands the returned id to the listener. All state is static, so a second init overwrites the
 * values from the first.
 */
public class StartWithChannelUtils {
    private static int widthScreen;
    private static int heightScreen;
    private static float scaledDensity;
    private static String ymidString = "";
    private static String phoneModel;
    private static String phoneVersion;
    public static Application mApplication;
    private static String mTid;
    private static String mBindData = "";
    private static String mChannelCode = "";
    private static String mAppId = "";
    private static String mHostIp = "";
    private static String mAppKey = "";
    private static String mMerchantFlag = "";
    private static String mParamError = "";

    /**
     * 初始化统计SDK
     */
    public static void init(Application application,
                            String blogid,
                            String channelCode,
                            String url,
                            AppInstallListener installListener) {
        if (StartGetChannelTraceUtils.isLastCharacterSlash(url)) {
            NetworkUtils.setmTraceUrl(url + "op");
        } else {
            NetworkUtils.setmTraceUrl(url + "/op");
        }

        ymidString = blogid;
        mChannelCode = channelCode;
        mApplication = application;
        // This check must come after mApplication is set, because isAppKeyEmpty throws on a null
        // application. A missing key throws here instead of calling the listener.
        if (isAppKeyEmpty().booleanValue()) {
            if (RenvaRio.logAliyun != null && RenvaRio.clientLog != null) {
                RenvaRio.logAliyun.putContent("内容", "StartWithChannelUtils.init:未获取appkey LogTime" + System.currentTimeMillis());
            }
            throw new IllegalArgumentException("请在AndroidManifest.xml中配置HHTraceSDK提供的AppKey");
        }
        // A stored width above zero is taken to mean all six device values were saved earlier, so
        // the cached set is used in place of measuring again.
        if (TraceSPUtils.INSTANCE.getTraceWidth(mApplication.getApplicationContext()) <= 0) {
            ScreenInfo info = ScreenUtil.getScreenInfo(mApplication);
            // Pixels are divided by the scaled density and rounded up, so 1080 px at 2.75 gives
            // 392.7 and is reported as 393.
            widthScreen = (int) Math.ceil((double) (info.widthPixels / info.scaledDensity));
            heightScreen = (int) Math.ceil((double) (info.heightPixels / info.scaledDensity));
            scaledDensity = info.scaledDensity;
            mHostIp = NetworkUtils.getHostIP();
            phoneModel = BuildHelper.getMode();
            phoneVersion = BuildHelper.getAndroidVersion();
        } else {
            widthScreen = TraceSPUtils.INSTANCE.getTraceWidth(mApplication.getApplicationContext());
            heightScreen = TraceSPUtils.INSTANCE.getTraceHeith(mApplication.getApplicationContext());
            scaledDensity = TraceSPUtils.INSTANCE.getTraceScale(mApplication.getApplicationContext());
            mHostIp = TraceSPUtils.INSTANCE.getTraceHostIP(mApplication.getApplicationContext());
            phoneModel = TraceSPUtils.INSTANCE.getTracePhoneModel(mApplication.getApplicationContext());
            phoneVersion = TraceSPUtils.INSTANCE.getTracePhoneVersion(mApplication.getApplicationContext());
        }
        initReport(installListener);
    }


    /**
     * Sends the install report only while mTid is null and no id is stored. Otherwise the known id
     * goes to the listener with no network call.
     */
    private static void initReport(final AppInstallListener installListener) {
        if (mTid == null) {
            if (TraceSPUtils.INSTANCE.getTraceId(mApplication) == null || TraceSPUtils.INSTANCE.getTraceId(mApplication).length() <= 0) {
                mAppId = mApplication.getApplicationInfo().packageName;
                TraceLog.d("mAppId---------: " + mAppId);
                if (RenvaRio.logAliyun != null && RenvaRio.clientLog != null) {
                    RenvaRio.logAliyun.putContent("内容", "StartWithChannelUtils.initReport:mAppId---------: " + mAppId + " LogTime" + System.currentTimeMillis());
                }
                TraceLog.d("renderer=" + TraceSPUtils.INSTANCE.getTraceGlr(mApplication.getApplicationContext()));
                reportInstall(installListener);
                return;
            }
        }
        if (mTid == null) {
            if (RenvaRio.logAliyun != null && RenvaRio.clientLog != null) {
                RenvaRio.logAliyun.putContent("内容", "StartWithChannelUtils.initReport:mTid == null LogTime" + System.currentTimeMillis());
            }
            // Holding the stored id in memory lets later calls skip the storage read.
            mTid = TraceSPUtils.INSTANCE.getTraceId(mApplication);
        }
        if (installListener != null) {
            if (RenvaRio.logAliyun != null && RenvaRio.clientLog != null) {
                RenvaRio.logAliyun.putContent("内容", "StartWithChannelUtils.initReport:installListener == null LogTime" + System.currentTimeMillis());
            }
            installListener.onSuccess(mTid, mBindData);
        }
    }

    /**
     * 判断参数是否为空
     *
     * @return 参数是否为空
     */
    private static Boolean isAppKeyEmpty() {
        if (mApplication == null) {
            throw new IllegalArgumentException("application不能为null");
        }
        mAppKey = StartGetChannelTraceUtils.getMetaDataFromApp(mApplication, "com.RenvaRioSDK.APP_KEY");
        TraceLog.d("isAppKeyEmpty-mAppKey=" + mAppKey);
        // Both null and an empty value count as missing. The call also refreshes mAppKey, which is
        // sent later as "ak".
        return (mAppKey == null || mAppKey.isEmpty()) ? true : false;
    }

    /**
     * 判断参数是否为空
     *
     * @return 参数是否为空
     */
    private static Boolean isMerchantFlagEmpty() {
        if (mApplication == null) {
            throw new IllegalArgumentException("application不能为null");
        }
        mMerchantFlag = StartGetChannelTraceUtils.getMetaDataFromApp(mApplication, "com.RenvaRioSDK.merchant_flag");
        TraceLog.d("isMerchantFlagEmpty-mMerchantFlag=" + mMerchantFlag);
        return mMerchantFlag == null || mMerchantFlag.isEmpty();
    }

    /**
     * 判断 域名是否为空
     *
     * @return 参数是否为空
     */
    private static Boolean isTraceUrlEmpty() {
        if (mApplication == null) {
            throw new IllegalArgumentException("application不能为null");
        }
        return NetworkUtils.getmTraceUrl() == null || NetworkUtils.getmTraceUrl().isEmpty();
    }

    /**
     * 上报安装。
     */
    private static void reportInstall(final AppInstallListener installListener) {

        // The URL is checked before the key. Either failure reaches onFail with a fixed string,
        // and no request is sent.
        if (!isTraceUrlEmpty().booleanValue()) {//域名
            if (isAppKeyEmpty().booleanValue()) {//appkey
                if (RenvaRio.logAliyun != null && RenvaRio.clientLog != null) {
                    RenvaRio.logAliyun.putContent("内容", "StartWithChannelUtils.reportInstall:AppKeyIsEmpty LogTime" + System.currentTimeMillis());
                }
                if (installListener != null) {
                    installListener.onFail("AppKeyIsEmpty");
                }
                return;
            }
        } else {
            if (RenvaRio.logAliyun != null && RenvaRio.clientLog != null) {
                RenvaRio.logAliyun.putContent("内容", "StartWithChannelUtils.reportInstall:TraceUrlIsEmpty LogTime" + System.currentTimeMillis());

            }
            if (installListener != null) {
                installListener.onFail("TraceUrlIsEmpty");
            }
            return;
        }

        TraceSPUtils.INSTANCE.getTraceIDStr(mApplication);

        String strIOS = "";

        try {
            // Two clipboard formats are recognized. "|||" followed by JSON stores its "code".
            // "-ht-" followed by Base64 is decoded for logging and ends the scan. Any exception
            // stops the scan, but the report is still sent.
            ClipboardManager cmb = (ClipboardManager) mApplication.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clipdata = cmb.getPrimaryClip();
            if (clipdata != null) {
                int count = clipdata.getItemCount();
                for (int i = 0; i < count; i++) {
                    ClipData.Item item = clipdata.getItemAt(i);
                    CharSequence text = item.getText();

                    CharSequence text1 = clipdata.getItemAt(i).getHtmlText();
                    if ((text1 != null)) {
                        String itemCode = text1.toString();
                        TraceLog.d("clipdata-html: " + itemCode);
                    }

                    // getText() is null for non-text items, so toString throws, dataStr stays ""
                    // and the item is skipped.
                    String dataStr = "";
                    try {
                        dataStr = text.toString();
                    } catch (Exception e) {
                        dataStr = "";
                    }
                    if (!(dataStr.isEmpty()) && dataStr.startsWith("|||")) {    //格式："|||" + JSON
                        strIOS = text.toString();
                        // substring(3) drops the three-character prefix. Bad JSON or a missing
                        // "code" leaves the stored code unchanged.
                        String baseStr = strIOS.substring(3);
                        try {
                            JSONObject jsonObject = new JSONObject(baseStr);
                            String code = jsonObject.getString("code");
                            TraceSPUtils.INSTANCE.setTraceCodeStr(mApplication, code);
                        } catch (Exception e) {
                        }
                        TraceLog.d("baseStr: " + baseStr);
                    }
                    if (!(dataStr.isEmpty()) && dataStr.startsWith("-ht-")) {//格式： "-ht-" + Base64(id)
                        strIOS = dataStr.toString();
                        String baseStr = strIOS.substring(4);
                        TraceLog.d("baseStr: " + baseStr);
                        // Invalid Base64 throws IllegalArgumentException, which the outer catch
                        // absorbs, so no later item is scanned.
                        String traceId = new String(Base64.decode(baseStr.getBytes(), Base64.DEFAULT));
                        TraceLog.d("traceId: " + traceId);
                        break;
                    }
                }
            } else {
                TraceLog.d("clipdata is empty");
            }
        } catch (Exception e) {
        }

        String glr = TraceSPUtils.INSTANCE.getTraceGlr(mApplication.getApplicationContext());
        String glv = TraceSPUtils.INSTANCE.getTraceGlv(mApplication.getApplicationContext());

        final HashMap<String, String> map = new HashMap<>();
        map.put("sw", widthScreen + "");
        map.put("sh", heightScreen + "");
        // Locale.CHINA keeps "." as the decimal mark on any device locale: 2.75 becomes "2.75" and
        // 3.0 becomes "3.00".
        map.put("ss", String.format(Locale.CHINA, "%.2f", scaledDensity));
        map.put("glr", glr);
        map.put("glv", glv);
        map.put("ou", "https://www.baidu.com");
        map.put("bid", ymidString);
        map.put("li", mHostIp);
        map.put("ak", mAppKey);
        map.put("ch", mChannelCode);
        map.put("pr", "");
        map.put("os", "android");

        TraceLog.d("renvario-url=" + NetworkUtils.getmTraceUrl());
        // With a base ending in "op", the endpoint becomes ".../op/?s=Report.Index.Index".
        final String installUrl = NetworkUtils.getmTraceUrl() + "/?s=Report.Index.Index";
        TraceLog.i("installUrl=" + installUrl);
        TraceLog.i("install-map=" + map.toString());

        if (RenvaRio.logAliyun != null && RenvaRio.clientLog != null) {
            RenvaRio.logAliyun.putContent("内容", "StartWithChannelUtils.reportInstall:installUrl=" + installUrl + ",install-map=" + map.toString() + " LogTime" + System.currentTimeMillis());
        }

        HttpURLConnectUtils.DoHttpPost(installUrl, map, new Callback() {
            @Override
            public void onFailure(@NotNull Call call, @NotNull IOException e) {
                TraceLog.i("install-e=" + e);
                if (RenvaRio.logAliyun != null && RenvaRio.clientLog != null) {
                    RenvaRio.logAliyun.putContent("内容", "StartWithChannelUtils.reportInstall:install-e=" + e + " LogTime" + System.currentTimeMillis());
                }
                if (installListener != null) {
                    installListener.onFail(e.toString());
                }
            }

            @Override
            public void onResponse(@NotNull Call call, @NotNull Response response) throws IOException {
                // toString() here does not read the body. Only string() below consumes it, because
                // an OkHttp body can be read only once.
                TraceLog.i("result=" + response.body().toString());
                if (RenvaRio.logAliyun != null && RenvaRio.clientLog != null) {
                    RenvaRio.logAliyun.putContent("内容", "StartWithChannelUtils.reportInstall:result=" + response.body().toString() + " LogTime" + System.currentTimeMillis());
                }
                JSONObject jsonObject = null;
                int ret = 0;
                try {
                    jsonObject = new JSONObject(response.body().string());
                    // ret stays 0 when the body is not JSON. jsonObject is then null, and the null
                    // dereference below is caught and reported as onFail("errorMsg").
                    ret = jsonObject.optInt("ret");
                } catch (JSONException e) {
                }
                try {
                    String errorMsg = jsonObject.optString("msg");
                    // Only ret 200 counts as success. A missing "data" object throws on data below
                    // and ends in the failure branch.
                    if (ret == 200) {
                        JSONObject data = null;
                        try {
                            data = jsonObject.getJSONObject("data");
                        } catch (JSONException e) {
                        }
                        // 保存渠道回传的Trace_ID
                        mTid = data.optString("tid");
                        // optString gives "" when "tid" is absent, so an empty id can be saved and
                        // passed on.
                        TraceSPUtils.INSTANCE.setTraceId(mApplication, mTid);

                        if (installListener != null) {
                            installListener.onSuccess(mTid, mBindData);
                        }
                    } else {
                        if (installListener != null) {
                            installListener.onFail(errorMsg);
                            // The error is stored only when a listener is present.
                            mParamError = errorMsg;
                            TraceSPUtils.INSTANCE.setTraceErr(mApplication, mParamError);
                        }
                    }
                } catch (Exception e) {
                    if (installListener != null) {
                        installListener.onFail("errorMsg");
                        mParamError = e.toString();
                        TraceSPUtils.INSTANCE.setTraceErr(mApplication, mParamError);
                    }
                }
            }
        });
    }

}
