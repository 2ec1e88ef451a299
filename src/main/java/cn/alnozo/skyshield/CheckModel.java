/*
 * Describes one host-line check: a method_post flag plus a VerifyCallback. The callback first
 * supplies the RequestModel that is sent, then judges the Response that comes back. The default
 * check returns an empty path with null headers and params, and it passes any successful response.
 */
package cn.alnozo.skyshield;

import java.io.IOException;
import java.util.Map;

import okhttp3.Response;

/**
 * How a host line is verified: the request sent through each line's proxy, and the check its
 * response must pass.
 */
public class CheckModel {
    private final boolean method_post;
    private final VerifyCallback verifyCallback;

    public CheckModel(boolean method_post, VerifyCallback verifyCallback) {
        this.method_post = method_post;
        this.verifyCallback = verifyCallback;
    }

    public boolean isMethod_post() {
        return this.method_post;
    }

    public VerifyCallback getVerifyCallback() {
        return this.verifyCallback;
    }

    /**
     * getRequestModel is asked for the request before it is sent, and verifyContent is asked about
     * the answer to that request.
     */
    public interface VerifyCallback {
        RequestModel getRequestModel();

        /**
         * May read the body, so it can throw IOException.
         */
        boolean verifyContent(Response response) throws IOException;
    }

    public static class RequestModel {
        private final String pathUrl;
        private final Map<String, String> headers;
        private final Map<String, String> params;

        /**
         * The maps are kept as given, and null is allowed, as the default check shows.
         */
        public RequestModel(String pathUrl, Map<String, String> headers, Map<String, String> params) {
            this.pathUrl = pathUrl;
            this.headers = headers;
            this.params = params;
        }

        public String getPathUrl() {
            return this.pathUrl;
        }

        public Map<String, String> getHeaders() {
            return this.headers;
        }

        public Map<String, String> getParams() {
            return this.params;
        }
    }
}
