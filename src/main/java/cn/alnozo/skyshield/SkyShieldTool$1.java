/*
 * The default check used when no CheckModel is given: a GET of the line's root that passes on any
 * 2xx answer.
 */
package cn.alnozo.skyshield;

import okhttp3.Response;

class SkyShieldTool$1 implements CheckModel.VerifyCallback {

    public CheckModel.RequestModel getRequestModel() {
        return new CheckModel.RequestModel("", null, null);
    }

    public boolean verifyContent(Response response) {
        return response.isSuccessful();
    }
}
