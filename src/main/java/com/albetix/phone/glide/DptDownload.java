/*
 * Downloads a file over HTTP into a directory in three stages: the bytes stream into name +
 * ".ysy", that file is renamed to name + ".mi", and CXAESUtil.decryptFile writes the result to the
 * plain name. For example, name "abc" passes through "abc.ysy" and "abc.mi" to end as "abc". Every
 * download shares one OkHttpClient, which is built lazily under the class lock. Results arrive
 * through CallBackDownloadFile on OkHttp's callback thread, so callers must switch threads
 * themselves before they touch any views.
 */
package com.albetix.phone.glide;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.ConnectionPool;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import okio.BufferedSink;
import okio.Okio;

import org.jetbrains.annotations.NotNull;

public class DptDownload {

    /**
     * Name of the subfolder under the external cache directory where DptLoadImage keeps downloaded
     * images and looks for cache hits.
     */
    public static final String DPT_CACHE_DIR = "dptCache";

    /**
     * Shared client, built once on first use and then reused; it is read and written only inside
     * getOkHttpClient under the class lock.
     */
    private static OkHttpClient okHttpClient;

    /**
     * Synchronizing the whole check-and-build on the class object makes concurrent first callers
     * get the same instance, rather than two clients with separate pools and dispatchers.
     */
    private static OkHttpClient getOkHttpClient() {
        synchronized (DptDownload.class) {
            if (okHttpClient == null) {

                ConnectionPool connectionPool = new ConnectionPool(
                        5,    // 最大空闲连接数
                        30,   // 连接存活时间（秒）
                        TimeUnit.SECONDS
                );

                // 配置调度器
                Dispatcher dispatcher = new Dispatcher();
                // These limits hold only until the first download, because okHttpDownloadFile1
                // sets this same dispatcher to 5 total and 3 per host on every call.
                dispatcher.setMaxRequests(10);           // 总最大请求数
                dispatcher.setMaxRequestsPerHost(5);     // 单个主机最大请求数

                // 基础配置
                OkHttpClient.Builder builder = new OkHttpClient.Builder()
                        // 超时设置
                        .connectTimeout(10, TimeUnit.SECONDS)  // 连接超时
                        .readTimeout(10, TimeUnit.SECONDS)     // 读取超时
                        .writeTimeout(10, TimeUnit.SECONDS)    // 写入超时
                        // 链接池和调度器配置
                        .connectionPool(connectionPool)
                        .dispatcher(dispatcher)
                        // 连接管理
                        .retryOnConnectionFailure(true);
                okHttpClient = builder.build();
            }
            return okHttpClient;
        }
    }

    public static void okHttpDownloadFile(String url, String dir, String name, CallBackDownloadFile callBack) {
       // Passes url as both arguments, so the same address is the one requested.
       okHttpDownloadFile1(url,url,dir,name,callBack);
    }

    /**
     * Returns at once, since the request runs on the dispatcher's threads. On a network failure, a
     * cancelled call reports nothing to callBack.
     */
    public static void okHttpDownloadFile1(String url, String downUrl, String dir, String name, CallBackDownloadFile callBack) {
        final File fileTmp = new File(dir, name + ".ysy");
        final File fileMi = new File(dir, name + ".mi");
        // Any error while creating the file is ignored here; Okio.sink opens the file for writing
        // later in onResponse anyway.
        if (!fileTmp.exists()) {
            // 直接创建文件
            try {
                fileTmp.createNewFile();
            } catch (IOException e) {
            }
        }

        Request request = new Request.Builder().url(downUrl).build();

        OkHttpClient client = getOkHttpClient();
        Dispatcher dispatcher = client.dispatcher();
        // Changes the dispatcher that every download shares, so from here on the 5/3 limits apply
        // to all calls in flight, including ones started earlier.
        dispatcher.setMaxRequests(5);
        dispatcher.setMaxRequestsPerHost(3);

        Call call = client.newCall(request);

        // 执行异步请求
        call.enqueue(new Callback() {
            @Override
            public void onFailure(@NotNull Call call, @NotNull IOException e) {
                // All three stage files are removed, so a later load finds no cached file and
                // downloads again.
                try {
                    fileTmp.delete();
                    fileMi.delete();
                    File filSrc = new File(dir,name);
                    filSrc.delete();
                } catch (Exception e1) {
                } finally {
                    // Failures go to the caller on the OkHttp thread unless the call was
                    // cancelled.
                    if (!call.isCanceled()) {
                        callBack.onFailure(e);
                    }
                }
            }

            @Override
            public void onResponse(@NotNull Call call, @NotNull Response response) throws IOException {
                    BufferedSink sink = null;
                    try {
                        // A missing body and a non-2xx code are both reported as IOException; the
                        // finally block still closes the response.
                        if (response.body() == null) {
                            callBack.onFailure(new IOException("Response body is null"));
                            return;
                        }

                        if (!response.isSuccessful()) {
                            callBack.onFailure(new IOException("Unexpected response code: " + response.code()));
                            return;
                        }

                        // writeAll streams the whole body into the temp file, replacing any
                        // earlier content, and the flush completes the bytes before the rename.
                        sink = Okio.buffer(Okio.sink(fileTmp));
                        sink.writeAll(response.body().source());
                        sink.flush();

                        // 文件写入成功后再重命名
                        fileTmp.renameTo(fileMi);

                        File dFile = new File(dir,name);
                        // Decryption reads the renamed .mi file and writes the plain file at
                        // dir/name, which is the path DptLoadImage checks for a cache hit.
                        CXAESUtil.decryptFile(fileMi, dFile.getAbsolutePath(), ImgLoader.AES_KEY);

                        // The caller receives the path of the .mi file, not that of the decrypted
                        // file.
                        callBack.onDownloadOk(fileMi.getAbsolutePath());
                    } catch (Exception e) {
                        // 捕获所有异常并转换为IOException
                        fileTmp.delete();
                        // A failure while writing, renaming or decrypting clears all three files,
                        // including a decrypted file that may be only partly written, so that none
                        // of them passes the cache check.
                        fileMi.delete();
                        new File(dir, name).delete();
                        callBack.onFailure(new IOException("处理响应时出错: " + e.getMessage(), e));
                    } finally {
                        // 确保所有资源都被关闭
                        if (sink != null) {
                            try {
                                sink.close();
                            } catch (IOException e) {
                            }
                        }

                        // 使用try-with-resources关闭response
                        try (Response r = response) {
                            // ResponseBody会在response关闭时自动关闭
                        } catch (Exception e) {
                        }
                    }
            }
        });
    }

    /**
     * Receives the download result on OkHttp's background thread; onDownloadOk gets the absolute
     * path of the .mi file.
     */
    public interface CallBackDownloadFile {
        void onDownloadOk(String file);

        void onFailure(IOException e);
    }

}
