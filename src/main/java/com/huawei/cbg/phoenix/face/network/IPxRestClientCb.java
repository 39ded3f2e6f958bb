package com.huawei.cbg.phoenix.face.network;

/**
 * Result of an IPxNetwork request: the value, or the error (then the value is null).
 *
 * @param <T> result type
 */
public interface IPxRestClientCb<T> {
    void onResult(T result, Throwable throwable);
}
