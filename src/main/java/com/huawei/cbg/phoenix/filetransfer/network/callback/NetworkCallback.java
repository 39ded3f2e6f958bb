package com.huawei.cbg.phoenix.filetransfer.network.callback;

import java.util.Map;

/**
 * Result of an asynchronous file-transfer request: exactly one of onSuccess and onFailure is
 * called, on the main thread when isMainThread() says so.
 *
 * @param <T> result type
 */
public interface NetworkCallback<T> {
    boolean isMainThread();

    void onSuccess(Map<String, String> headers, T result);

    void onFailure(int code, String message);
}
