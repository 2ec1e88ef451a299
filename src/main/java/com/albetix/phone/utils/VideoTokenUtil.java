package com.albetix.phone.utils;

import com.alibaba.fastjson.JSON;
import com.albetix.phone.http.HttpClient;
import com.albetix.phone.http.JsonBean;
import com.lzy.okgo.OkGo;

import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Asks the server, and waits, for the upload token of a video whose cover is already uploaded.
 */
public class VideoTokenUtil {

    /**
     * The service's info as a JSON array (video_aid, token, type, upload_server), or null when the
     * request or the service fails. Blocks: call it off the main thread.
     */
    public static String getVideoToken(String coverAid) {
        HttpUrl url = HttpUrl.parse(HttpClient.InstanceGet().getUrl() + "Video.getUploadToken").newBuilder()
                .addQueryParameter("cover_aid", coverAid == null ? "" : coverAid)
                .build();
        try (Response response = OkGo.getInstance().getOkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            JsonBean bean = JSON.parseObject(response.body().string(), JsonBean.class);
            if (bean == null || bean.getRet() != 200 || bean.getData() == null || bean.getData().getCode() != 0
                    || bean.getData().getInfo() == null || bean.getData().getInfo().length == 0) {
                return null;
            }
            return "[" + String.join(",", bean.getData().getInfo()) + "]";
        } catch (Exception e) {
            return null;
        }
    }
}
