package com.albetix.phone.http;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;

import com.albetix.phone.AppConfig;
import com.albetix.phone.MyApplicationAssistant;
import com.albetix.phone.R;
import com.albetix.phone.interfaces.CommonCallback;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Picks the API host: every candidate host is asked at once, and the first that answers becomes
 * AppConfig's host. The candidates are a setting: the system property "albetix.hosts", else the
 * string resource host_list (comma-separated).
 */
public class ListDomainSort {
    public static final int LOG_HOST = 1;
    public static final int LOG_RESULT = 2;

    private static ListDomainSort sInstance;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final OkHttpClient mClient = new OkHttpClient.Builder()
            .connectTimeout(5, TimeUnit.SECONDS).readTimeout(5, TimeUnit.SECONDS).build();
    // Told of each host's check (LOG_HOST) and of the choice (LOG_RESULT).
    public CallbackLogs callLogList;

    public static abstract class CallbackLogs {
        public abstract void callbackLogsStr(int type, String logsStr);
    }

    public static synchronized ListDomainSort getSortUtil() {
        if (sInstance == null) {
            sInstance = new ListDomainSort();
        }
        return sInstance;
    }

    static List<String> hostList() {
        String setting = System.getProperty("albetix.hosts");
        if (TextUtils.isEmpty(setting)) {
            setting = MyApplicationAssistant.sInstance.getString(R.string.host_list);
        }
        List<String> hosts = new ArrayList<>();
        for (String host : setting.split(",")) {
            host = host.trim();
            while (host.endsWith("/")) {
                host = host.substring(0, host.length() - 1);
            }
            if (!host.isEmpty()) {
                hosts.add(host);
            }
        }
        return hosts;
    }

    /**
     * Asks each candidate's Home.ping; the callback gets (on the main thread) the first host that
     * answered, now AppConfig's host, or "" when none did.
     */
    public void startSort(CommonCallback<String> callback) {
        List<String> hosts = hostList();
        AtomicBoolean chosen = new AtomicBoolean(false);
        AtomicInteger failed = new AtomicInteger(0);
        if (hosts.isEmpty()) {
            finish("", callback);
            return;
        }
        for (String host : hosts) {
            long start = System.currentTimeMillis();
            Request request = new Request.Builder().url(host + "/api/public/?service=Home.ping").build();
            mClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    log(LOG_HOST, host + " failed: " + e.getMessage());
                    if (failed.incrementAndGet() == hosts.size()) {
                        finish("", callback);
                    }
                }

                @Override
                public void onResponse(Call call, Response response) {
                    response.close();
                    log(LOG_HOST, host + " " + response.code() + " " + (System.currentTimeMillis() - start) + "ms");
                    if (response.isSuccessful() && chosen.compareAndSet(false, true)) {
                        finish(host, callback);
                    } else if (!response.isSuccessful() && failed.incrementAndGet() == hosts.size()) {
                        finish("", callback);
                    }
                }
            });
        }
    }

    private void finish(String host, CommonCallback<String> callback) {
        mHandler.post(() -> {
            if (!host.isEmpty()) {
                AppConfig.setHost(host);
            }
            log(LOG_RESULT, host.isEmpty() ? "no host answered" : "host: " + host);
            if (callback != null) {
                callback.callback(host);
            }
        });
    }

    private void log(int type, String str) {
        CallbackLogs logs = callLogList;
        if (logs != null) {
            mHandler.post(() -> logs.callbackLogsStr(type, str));
        }
    }

    /**
     * The request path as the "eh" header carries it (Base64), for requests that hide their path.
     */
    public String encodeHeader(String path, Object extra1, Object extra2) {
        return Base64.encodeToString(path.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    /**
     * The body of such a request's answer, which comes Base64 encoded; null when it isn't.
     */
    public static Object decodeResponseString(String body) {
        try {
            return new String(Base64.decode(body.trim(), Base64.DEFAULT), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }
}
