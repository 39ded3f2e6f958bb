/*
 * Wraps a call object behind the Request interface. start passes the call a PxResultCallback built
 * with the response type set by the adapter in PxRetrofitNetwork, and cancel and the status checks
 * delegate to the call. startSync and loadFromCache return null.
 */
package com.huawei.cbg.phoenix.retrofit2;

import com.huawei.cbg.phoenix.https.callback.PxResultCallback;

import f.f.g.a.b.d.l;

import java.lang.reflect.Type;

public final class PxRetrofitRequest<T> implements Request<T> {

    public l call;

    public Type responseType;

    public PxRetrofitRequest(l call) {
        super();
        this.call = call;
    }

    public void setResponseType(Type responseType) {
        this.responseType = responseType;
    }


    @Override
    public void start(Callback<T> callback) {
        // A null callback means the call is never started.
        if (null == callback) {
            return;
        }
        // PxResultCallback reports (result, error) while Callback.onResult takes (error, result),
        // so the lambda swaps the order.
        call.a(
                new PxResultCallback<T>(
                        (t, e) -> callback.onResult(e, t),
                        responseType,
                        ""));
    }


    @Override
    public T startSync() throws Throwable {
        return null;
    }

    @Override
    public void cancel() {
        call.cancel();
    }

    @Override
    public boolean isCancelled() {
        return call.isCanceled();
    }

    @Override
    public boolean isFinished() {
        // Returns the call's isExecuted value as the finished state.
        return call.isExecuted();
    }

    @Override
    public T loadFromCache() {
        return null;
    }
}
