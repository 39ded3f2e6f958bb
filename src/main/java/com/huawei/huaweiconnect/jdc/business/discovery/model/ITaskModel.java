package com.huawei.huaweiconnect.jdc.business.discovery.model;

import com.huawei.huaweiconnect.jdc.business.base.callback.CustomCallback;

import java.util.Map;

/**
 * TAG identifies the caller on every request passed to the HTTP layer.
 */
public interface ITaskModel {
    void getTaskList(CustomCallback callback, boolean isLoading, String TAG);

    void submitOperationStatus(Map<String, Object> paramsMap, CustomCallback callBack, String TAG);
}
