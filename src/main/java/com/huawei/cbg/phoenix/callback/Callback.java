package com.huawei.cbg.phoenix.callback;

/**
 * Result of an asynchronous phoenix call: exactly one of the two is called.
 *
 * @param <T> result type
 */
public interface Callback<T> {
    void onSuccess(T result);

    void onFailure(int code, String message);
}
