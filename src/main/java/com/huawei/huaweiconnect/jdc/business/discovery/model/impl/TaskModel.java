package com.huawei.huaweiconnect.jdc.business.discovery.model.impl;

import com.huawei.huaweiconnect.jdc.business.base.callback.CustomCallback;
import com.huawei.huaweiconnect.jdc.business.discovery.model.ITaskModel;
import com.huawei.huaweiconnect.jdc.common.okhttp.OkhttpControl;

import java.util.Map;

public class TaskModel implements ITaskModel {
    @Override
    public void getTaskList(CustomCallback callback, boolean isLoading, String TAG) {
        // Sends no parameters. isLoading is forwarded, so the caller decides the loading flag.
        OkhttpControl.getInstance().get("URL_RESTFUL_TASK", null, null, isLoading, callback, TAG);
    }

    @Override
    public void submitOperationStatus(Map<String, Object> paramsMap, CustomCallback callback, String TAG) {
        // Passes true where getTaskList passes isLoading, so the caller cannot turn this flag off.
        OkhttpControl.getInstance().post("URL_RESTFUL_TASK_OPERATION", null, paramsMap, true, callback, TAG);
    }
}
