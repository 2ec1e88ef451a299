/*
 * Replacement for the com.tata.skycore SDK (private, not served): the HTTP client SkyHttpUtil
 * fetches with, handing on to OkHttp with timeOutNum milliseconds as its timeouts.
 */
package com.tata.skycore.http;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class SkyHttpClient {
    public static int timeOutNum = 10000;

    static OkHttpClient client() {
        return new OkHttpClient.Builder()
                .connectTimeout(timeOutNum, TimeUnit.MILLISECONDS)
                .readTimeout(timeOutNum, TimeUnit.MILLISECONDS)
                .build();
    }
}
