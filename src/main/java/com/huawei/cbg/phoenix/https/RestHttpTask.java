package com.huawei.cbg.phoenix.https;

import com.huawei.cbg.phoenix.face.network.IPxHttpTask;

import f.f.g.a.b.d.k_2;
import f.f.g.a.b.d.l;

/**
 * Http request task
 *
 */
@SuppressWarnings("all")
public final class RestHttpTask implements IPxHttpTask {

    public k_2<String> callback;

    public l<String> call;

    public RestHttpTask(l<String> call, k_2<String> callback) {
        this.call = call;
        this.callback = callback;
    }

    @Override
    public final void start() {
        // The call is null when the request was rejected for lack of network. The callback has
        // already received the error in that case.
        if (call != null) {
            call.a(callback);
        }
    }

    @Override
    public final void cancle() {
        if (call != null) {
            call.cancel();
        }
    }
}
