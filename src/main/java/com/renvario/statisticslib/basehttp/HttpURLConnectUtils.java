/*
 * Sends an asynchronous form-encoded POST with OkHttp, building the form fields from a string map
 * and adding a shared X-Token header. The caller's Callback gets the response or the failure
 * later.
 */
package com.renvario.statisticslib.basehttp;

import java.io.IOException;
import java.net.Proxy;
import java.util.Map;

import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONException;

public class HttpURLConnectUtils {

    /**
     * Nothing in this class changes it, so every request sends this value as X-Token.
     */
    private static String token = "";


    private String account = "System";
    private String passward = "<PASSWORD>";
    private String appKey = "openauth";

    public HttpURLConnectUtils() throws IOException, JSONException {

    }


    public static void DoHttpPost(String basurl, Map<String, String> params, Callback callb) {

        // A new client is built on each call, and Proxy.NO_PROXY makes requests go direct, past
        // any system proxy.
        OkHttpClient client = new OkHttpClient.Builder().proxy(Proxy.NO_PROXY).build();


        FormBody.Builder formbuilder = new FormBody.Builder();
        //遍历Map<String,String>集合，取出对象封装到formBody中
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // Null entries and null keys are skipped, and null values become empty strings, so
            // {a=null, b=1} posts a=&b=1.
            if (entry == null || entry.getKey() == null) continue;
            if (entry.getValue() != null) {
                formbuilder.add(entry.getKey(), entry.getValue());
            } else {
                formbuilder.add(entry.getKey(), "");
            }
        }
        FormBody formBody1 = formbuilder.build();


        Request request = new Request.Builder().
                url(basurl)
                .post(formBody1)
                .addHeader("Content-type", "application/json")
                .addHeader("accept", "application/json")
                .addHeader("X-Token", token)
                .build();

        // enqueue returns at once, and OkHttp calls the callback on its own dispatcher thread.
        client.newCall(request).enqueue(callb);

    }

}
