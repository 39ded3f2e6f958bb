package com.huawei.cbg.phoenix.callback;

/**
 * Progress callback of a transfer of several files.
 *
 * @param <T> result type of each file
 */
public interface ProgressResultsCallback<T> extends ProgressCallback<T> {
}
