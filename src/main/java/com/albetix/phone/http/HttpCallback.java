package com.albetix.phone.http;

import android.app.Dialog;

import com.alibaba.fastjson.JSON;
import com.albetix.phone.activity.LoginInvalidActivity;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.Request;

/**
 * Callback of the app's requests: parses the envelope and hands the service's code, msg and info
 * to onSuccess. A failed request, or an envelope whose ret isn't 200, goes to onError. A login
 * the server no longer accepts opens the login-invalid alert instead.
 */
public abstract class HttpCallback extends AbsCallback<JsonBean> {
    // The service's code for a login that is no longer valid.
    public static final int CODE_LOGIN_INVALID = 700;

    private Dialog mLoadingDialog;

    @Override
    public JsonBean convertResponse(okhttp3.Response response) throws Throwable {
        return JSON.parseObject(response.body().string(), JsonBean.class);
    }

    @Override
    public void onStart(Request<JsonBean, ? extends Request> request) {
        if (showLoadingDialog()) {
            mLoadingDialog = createLoadingDialog();
            if (mLoadingDialog != null) {
                mLoadingDialog.show();
            }
        }
    }

    @Override
    public void onSuccess(Response<JsonBean> response) {
        JsonBean bean = response.body();
        if (bean == null || bean.getRet() != 200 || bean.getData() == null) {
            onError();
            return;
        }
        Data data = bean.getData();
        if (data.getCode() == CODE_LOGIN_INVALID) {
            LoginInvalidActivity.forward(data.getMsg());
            return;
        }
        onSuccess(data.getCode(), data.getMsg(), data.getInfo() == null ? new String[0] : data.getInfo());
    }

    @Override
    public void onError(Response<JsonBean> response) {
        onError();
    }

    public void onError() {
    }

    @Override
    public void onFinish() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    public abstract void onSuccess(int code, String msg, String[] info);

    public boolean showLoadingDialog() {
        return false;
    }

    public Dialog createLoadingDialog() {
        return null;
    }
}
