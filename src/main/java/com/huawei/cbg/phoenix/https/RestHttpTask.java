/*
 * Pairs a prepared Submit call with the callback it reports to, so a request can be started or
 * cancelled later through IPxHttpTask.
 */
package com.huawei.cbg.phoenix.https;

import com.huawei.cbg.phoenix.face.network.IPxHttpTask;

import com.huawei.hms.framework.network.restclient.ResultCallback;
import com.huawei.hms.framework.network.restclient.Submit;

/**
 * Http request task
 *
 */
@SuppressWarnings("all")
public final class RestHttpTask implements IPxHttpTask {

    public ResultCallback<String> callback;

    public Submit<String> call;

    public RestHttpTask(Submit<String> call, ResultCallback<String> callback) {
        this.call = call;
        this.callback = callback;
    }

    @Override
    public final void start() {
        // A null call, as built when no network is available, makes both start and cancle do
        // nothing.
        if (call != null) {
            call.enqueue(callback);
        }
    }

    @Override
    public final void cancle() {
        if (call != null) {
            call.cancel();
        }
    }
}
