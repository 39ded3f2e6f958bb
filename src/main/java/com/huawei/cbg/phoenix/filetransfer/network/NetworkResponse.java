/*
 * Holds the outcome of one request under a status code: either a result with headers, or an
 * exception. code is final; the other fields are public and can be reassigned through the setters.
 */
package com.huawei.cbg.phoenix.filetransfer.network;

import java.util.Map;

/**
 * 网络请求响应，包括正常响应和异常响应。
 */
public class NetworkResponse<T> {

    /**
     * 正常响应则对应http的返回码，异常响应则对应 NetworkConstants 中的异常响应码
     */
    public final int code;
    public Throwable exception;
    public Map<String, String> headers;
    public T result;

    /**
     * Success constructor; exception stays null.
     */
    public NetworkResponse(int code, T result, Map<String, String> headers) {
        this.code = code;
        this.result = result;
        this.headers = headers;
    }

    /**
     * Failure constructor used by NetworkSync.check. headers and result stay null, so getResult
     * returns null.
     */
    public NetworkResponse(int code, Throwable exception) {
        this.code = code;
        this.exception = exception;
    }

    /**
     * Failure that still keeps the response headers; result stays null.
     */
    public NetworkResponse(int code, Throwable exception, Map<String, String> headers) {
        this.code = code;
        this.exception = exception;
        this.headers = headers;
    }

    /**
     * 请求异常时不会为null
     */
    public Throwable getException() {
        return exception;
    }

    /**
     * 异常响应一般为 null
     */
    public Map<String, String> getHeaders() {
        return headers;
    }

    /**
     * 异常响应及返回数据为空时一般为 null
     */
    public T getResult() {
        return result;
    }

    public void setException(Throwable exception) {
        this.exception = exception;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    public void setResult(T result) {
        this.result = result;
    }
}
