/*
 * Wraps a Callback so that each success or failure result is re-posted to the UI thread via
 * PxThreadUtils.runOnUiThread, with the same arguments. When the wrapped callback is null, both
 * methods do nothing.
 */
package com.huawei.cbg.phoenix.callback;

import com.huawei.cbg.phoenix.util.thread.PxThreadUtils;

public class PxCallbackNotifier<T> implements Callback<T> {
    public final Callback<T> callback;

    public PxCallbackNotifier(Callback<T> callback) {
        this.callback = callback;
    }


    @Override
    public void onFailure(int errorCode, String errorMessage) {
        if (callback == null) {
            return;
        }

        PxThreadUtils.runOnUiThread(() -> callback.onFailure(errorCode, errorMessage));
    }

    @Override
    public void onSuccess(T result) {
        if (callback == null) {
            return;
        }

        PxThreadUtils.runOnUiThread(() -> callback.onSuccess(result));
    }
}
