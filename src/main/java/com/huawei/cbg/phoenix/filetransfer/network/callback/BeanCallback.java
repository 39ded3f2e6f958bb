/*
 * Callback base that carries the class Converters uses to parse a successful body, and that always
 * asks for main-thread delivery.
 */
package com.huawei.cbg.phoenix.filetransfer.network.callback;

public abstract class BeanCallback<T> implements NetworkCallback<T> {
    public Class mResultType = null;

    public BeanCallback(Class resultType) {
        mResultType = resultType;
    }

    public Class getResultType() {
        return mResultType;
    }

    @Override
    public boolean isMainThread() {
        return true;
    }
}
