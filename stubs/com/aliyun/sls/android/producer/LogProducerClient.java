// Stand-in for the Aliyun SLS Android producer (not served by the registry): addLog posts each log as JSON, with
// the config's topic and tags, to <endpoint>/<project>/<logstore> over OkHttp and tells the callback the result.
package com.aliyun.sls.android.producer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class LogProducerClient {
    private static final OkHttpClient HTTP = new OkHttpClient();
    private final LogProducerConfig config;
    private final LogProducerCallback callback;

    public LogProducerClient(LogProducerConfig config, LogProducerCallback callback) throws LogProducerException {
        if (config == null) {
            throw new LogProducerException("config is null");
        }
        this.config = config;
        this.callback = callback;
    }

    /**
     * The flush argument is ignored and each log goes out alone at once, unsigned; the SDK batches
     * logs unless flush is 1 and signs its requests.
     */
    public LogProducerResult addLog(Log log, int flush) {
        if (log == null || config.endpoint == null || !config.endpoint.startsWith("http")) {
            return LogProducerResult.LOG_PRODUCER_INVALID;
        }
        final byte[] body;
        try {
            body = new JSONObject().put("__topic__", config.topic).put("__tags__", new JSONObject(config.tags))
                    .put("__logs__", new JSONArray().put(new JSONObject(log.contents))).toString().getBytes("UTF-8");
        } catch (Exception e) {
            return LogProducerResult.LOG_PRODUCER_INVALID;
        }
        Request request = new Request.Builder().url(config.endpoint + "/" + config.project + "/" + config.logstore)
                .post(RequestBody.create(body, MediaType.get("application/json"))).build();
        HTTP.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                report(LogProducerResult.LOG_PRODUCER_SEND_NETWORK_ERROR, "", e.toString(), body.length);
            }

            @Override
            public void onResponse(Call call, Response response) {
                String requestId = response.header("x-log-requestid", "");
                report(response.isSuccessful() ? LogProducerResult.LOG_PRODUCER_OK : LogProducerResult.LOG_PRODUCER_SEND_SERVER_ERROR,
                        requestId, response.isSuccessful() ? "" : response.message(), body.length);
                response.close();
            }
        });
        return LogProducerResult.LOG_PRODUCER_OK;
    }

    private void report(LogProducerResult result, String requestId, String error, int bytes) {
        if (callback != null) {
            // Both byte counts get the raw length, where the SDK gives the compressed size last.
            callback.onCall(result.ordinal(), requestId, error, bytes, bytes);
        }
    }
}
