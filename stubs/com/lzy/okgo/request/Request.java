// Stand-in for OkGo's request (com.lzy.okgo, not served): collects url, params, headers and tag,
// then runs the call on OkHttp and delivers the callback's steps on the main thread.
package com.lzy.okgo.request;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

@SuppressWarnings("unchecked")
public abstract class Request<T, R extends Request> {
    protected final String url;
    protected final Map<String, String> params = new LinkedHashMap<>();
    protected final Map<String, File> files = new LinkedHashMap<>();
    protected final Headers.Builder headers = new Headers.Builder();
    protected Object tag;
    protected Callback<T> callback;

    protected Request(String url) {
        this.url = url;
    }

    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    public R headers(String key, String value) {
        headers.set(key, value);
        return (R) this;
    }

    public R params(String key, String value) {
        if (value != null) {
            params.put(key, value);
        }
        return (R) this;
    }

    public R params(String key, File file) {
        files.put(key, file);
        return (R) this;
    }

    protected abstract okhttp3.Request buildRequest();

    void uploadProgress(long current, long total) {
        Progress progress = new Progress();
        progress.currentSize = current;
        progress.totalSize = total;
        progress.fraction = total > 0 ? current * 1f / total : 0f;
        OkGo.getInstance().getDelivery().post(() -> callback.uploadProgress(progress));
    }

    /**
     * Sends the request without blocking; the callback hears onStart, then onSuccess or onError,
     * then onFinish, all on the main thread.
     */
    public void execute(Callback<T> callback) {
        this.callback = callback;
        OkGo.getInstance().getDelivery().post(() -> callback.onStart(this));
        OkHttpClient client = OkGo.getInstance().getOkHttpClient();
        okhttp3.Request request;
        try {
            request = buildRequest();
        } catch (Exception e) {
            deliver(Response.error(e, null));
            return;
        }
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(Response.error(e, null));
            }

            @Override
            public void onResponse(Call call, okhttp3.Response raw) {
                try {
                    // Any status outside 200 to 299 fails here without calling convertResponse;
                    // OkGo fails only on 404 and 5xx and converts the other answers.
                    if (!raw.isSuccessful()) {
                        deliver(Response.error(new IOException("HTTP " + raw.code()), raw));
                        return;
                    }
                    T body = callback.convertResponse(raw);
                    deliver(Response.success(body, raw));
                } catch (Throwable e) {
                    deliver(Response.error(e, raw));
                } finally {
                    raw.close();
                }
            }
        });
    }

    private void deliver(Response<T> response) {
        OkGo.getInstance().getDelivery().post(() -> {
            if (response.isSuccessful()) {
                callback.onSuccess(response);
            } else {
                callback.onError(response);
            }
            callback.onFinish();
        });
    }

    protected okhttp3.Request.Builder builder() {
        return new okhttp3.Request.Builder().headers(headers.build()).tag(tag);
    }

    static RequestBody progressBody(RequestBody body, Request<?, ?> request) {
        return new ProgressRequestBody(body, request);
    }
}
