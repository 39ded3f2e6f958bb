/*
 * Turns each LiveData change into onSuccess or onError, always followed by onFinish.
 */
package com.huawei.cbg.phoenix.https.common;

import androidx.lifecycle.Observer;

/**
 * client回调通知
 */
public abstract class PxHttpObserver<T> implements Observer<T> {
    @Override
    public void onChanged(T t) {
        // A null value means failure, reported as code -1 with empty messages.
        if (t != null) {
            onSuccess(t);
        } else {
            onError(-1, "", "");
        }
        onFinish();
    }

    public abstract void onSuccess(T body);

    public abstract void onError(int code, String errorMsg, String friendlyMsg);

    public abstract void onFinish();
}
