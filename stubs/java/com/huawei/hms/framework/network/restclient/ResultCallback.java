/*
 * Stands in for the result callback of the Huawei HMS REST client (not served by a registry).
 */
package com.huawei.hms.framework.network.restclient;

public interface ResultCallback<T> {
    void onResponse(Response<T> response);

    void onFailure(Throwable throwable);
}
