/*
 * Feeds REST results into a MutableLiveData: a success sets the value, an error sets null, and a
 * null LiveData drops the result.
 */
package com.huawei.cbg.phoenix.https.livedata.callback;

import com.huawei.cbg.phoenix.PxLiveDataUtils;
import com.huawei.cbg.phoenix.face.network.IPxRestClientCb;

import androidx.lifecycle.MutableLiveData;

/**
 * 实际返回数据处理回调
 */
public final class LiveDataCallback<T> implements IPxRestClientCb<T> {
    public MutableLiveData<T> liveData;

    public LiveDataCallback(MutableLiveData<T> liveData) {
        this.liveData = liveData;
    }

    @Override
    public final void onResult(T t, Throwable throwable) {
        if (liveData == null) {
            return;
        }

        // The throwable itself is dropped. An error reaches observers only as a null value, which
        // PxHttpObserver treats as a failure with code -1.
        if (throwable == null) {
            PxLiveDataUtils.setValue(liveData, t);
        } else {
            PxLiveDataUtils.setValue(liveData, null);
        }
    }
}
