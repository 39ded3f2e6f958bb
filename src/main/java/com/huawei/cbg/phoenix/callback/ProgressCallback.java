package com.huawei.cbg.phoenix.callback;

/**
 * Callback that also hears the progress of a transfer.
 *
 * @param <T> result type
 */
public interface ProgressCallback<T> extends Callback<T> {
    /**
     * @param percent 0 to 100
     */
    void onProgress(int percent);
}
