/*
 * Stands in for the submit (pending call) of the Huawei HMS REST client (not served by a
 * registry): runs once, synchronously or in the background.
 */
package com.huawei.hms.framework.network.restclient;

import java.io.IOException;

public interface Submit<T> {
    Response<T> execute() throws IOException;

    /**
     * Runs in the background and answers on the worker thread.
     */
    void enqueue(ResultCallback<T> callback);

    void cancel();

    boolean isCanceled();

    boolean isExecuted();
}
