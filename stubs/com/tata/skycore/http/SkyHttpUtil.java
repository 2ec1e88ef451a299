/*
 * Replacement for the com.tata.skycore SDK (private, not served): fetches a named text file (a
 * host list such as "adnew", or the shield key "ccnew") over HTTP from the sources it is given,
 * in turn, until one answers 2xx with a non-blank body. Each source names a folder holding
 * <appId>/<key>: a bucket host (https:// unless it names its scheme), a URL ending in "/", or a
 * UrlHostModel, whose folder is host + appId + the date (yyyyMMdd, or yyyyMMddHH for type 2) +
 * "." + name + "/". Texts are used as they are.
 */
package com.tata.skycore.http;

import android.content.Context;

import com.tata.skycore.SkyCommonCallback;
import com.tata.skycore.SkyLogcatCallBack;
import com.tata.skycore.utils.UrlHostModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class SkyHttpUtil {
    public static SkyLogcatCallBack logcatCallBack;

    public static void getOSSURLApi(Context context, String appId, List<String> ossHosts, List<String> rawUrls, List<String> extraUrls,
                                    List<UrlHostModel> urlHostModels, String key, SkyCommonCallback callback) {
        List<String> folders = new ArrayList<>();
        for (String host : ossHosts) {
            folders.add((host.contains("://") ? host : "https://" + host) + "/");
        }
        folders.addAll(rawUrls);
        folders.addAll(extraUrls);
        for (UrlHostModel model : urlHostModels) {
            String date = new SimpleDateFormat(model.type == 2 ? "yyyyMMddHH" : "yyyyMMdd", Locale.US).format(new Date());
            folders.add(model.host + appId + date + "." + model.name + "/");
        }
        OkHttpClient client = SkyHttpClient.client();
        new Thread(() -> {
            for (String folder : folders) {
                String url = folder + appId + "/" + key;
                try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
                    String body = response.body().string();
                    if (response.isSuccessful() && !body.trim().isEmpty()) {
                        log(2, "获取成功:" + url);
                        callback.callback(body);
                        return;
                    }
                    log(2, "获取失败:" + url + " " + response.code());
                } catch (Exception e) {
                    log(2, "获取失败:" + url + " " + e.getMessage());
                }
            }
            callback.callback(null);
        }).start();
    }

    private static void log(int level, String message) {
        if (logcatCallBack != null) {
            logcatCallBack.callbackLogsStr(level, message);
        }
    }
}
