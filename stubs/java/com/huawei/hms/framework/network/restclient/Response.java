/*
 * Stands in for the typed response of the Huawei HMS REST client (not served by a registry):
 * status, message, headers and the converted body.
 */
package com.huawei.hms.framework.network.restclient;

import com.huawei.hms.framework.network.restclient.hwhttp.Headers;

public final class Response<T> {
    private final int code;
    private final String message;
    private final Headers headers;
    private final T body;

    public Response(int code, String message, Headers headers, T body) {
        this.code = code;
        this.message = message;
        this.headers = headers;
        this.body = body;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public Headers getHeaders() {
        return headers;
    }

    /**
     * @return the converted body of a 2xx response, null otherwise
     */
    public T getBody() {
        return body;
    }

    public boolean isSuccessful() {
        return code >= 200 && code < 300;
    }
}
