// Stand-in for OkGo's response (com.lzy.okgo, not served): the converted body, or the failure.
package com.lzy.okgo.model;

public class Response<T> {
    private T body;
    private Throwable exception;
    private okhttp3.Response rawResponse;

    public static <T> Response<T> success(T body, okhttp3.Response raw) {
        Response<T> response = new Response<>();
        response.body = body;
        response.rawResponse = raw;
        return response;
    }

    public static <T> Response<T> error(Throwable e, okhttp3.Response raw) {
        Response<T> response = new Response<>();
        response.exception = e;
        response.rawResponse = raw;
        return response;
    }

    public T body() {
        return body;
    }

    public Throwable getException() {
        return exception;
    }

    public boolean isSuccessful() {
        return exception == null;
    }

    /**
     * The HTTP status, or -1 when no answer came.
     */
    public int code() {
        return rawResponse == null ? -1 : rawResponse.code();
    }

    public String message() {
        if (rawResponse != null) {
            return rawResponse.message();
        }
        // Without an answer this gives the failure's message or an empty string, where OkGo gives
        // null.
        return exception == null ? "" : String.valueOf(exception.getMessage());
    }
}
