package com.huawei.cbg.phoenix.filetransfer.network.common;

/**
 * A task that performs one request synchronously.
 *
 * @param <T> result type
 */
public interface TaskSync<T> {
    T performRequest(Request request) throws BaseException;
}
