// Stand-in for OkGo's request callback (com.lzy.okgo, not served). All but convertResponse run on
// the main thread.
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.Request;

public interface Callback<T> {
    void onStart(Request<T, ? extends Request> request);

    void onSuccess(Response<T> response);

    void onError(Response<T> response);

    void onFinish();

    void uploadProgress(Progress progress);

    /**
     * Turns the HTTP answer into the body; runs on OkHttp's thread.
     */
    T convertResponse(okhttp3.Response response) throws Throwable;
}
