package com.albetix.phone.http;

import android.text.TextUtils;

import com.albetix.phone.AppConfig;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The app's OkHttp interceptors.
 */
public class Interceptor {

    /**
     * Adds the login (uid, token) to every request to the app's host.
     */
    public static class ParamsInterceptor implements okhttp3.Interceptor {
        // Requests travel plain: the path is in the URL, not in the "eh" header.
        public static boolean debugForRequestNoEncryption = true;

        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            String uid = AppConfig.getInstance().getUid();
            if (TextUtils.isEmpty(AppConfig.getHost()) || !request.url().toString().startsWith(AppConfig.getHost())
                    || TextUtils.isEmpty(uid)) {
                return chain.proceed(request);
            }
            HttpUrl url = request.url().newBuilder()
                    .setQueryParameter("uid", uid)
                    .setQueryParameter("token", AppConfig.getInstance().getToken())
                    .build();
            return chain.proceed(request.newBuilder().url(url).build());
        }
    }
}
