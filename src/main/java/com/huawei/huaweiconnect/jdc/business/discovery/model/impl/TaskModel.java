/*
 * Implements ITaskModel by forwarding to the shared OkHttpManager singleton: a GET with no
 * parameters on the task URL key, and a POST of the given map on the task-operation URL key.
 */
package com.huawei.huaweiconnect.jdc.business.discovery.model.impl;

import app.fragment.base.callback.OkHttpResponseCallback;
import com.huawei.huaweiconnect.jdc.business.discovery.model.ITaskModel;
import app.net2.OkHttpManager;

import java.util.Map;

public class TaskModel implements ITaskModel {
    @Override
    public void getTaskList(OkHttpResponseCallback callback, boolean isLoading, String TAG) {
        OkHttpManager.getInstance().get("URL_RESTFUL_TASK", null, null, isLoading, callback, TAG);
    }

    @Override
    public void submitOperationStatus(Map<String, Object> paramsMap, OkHttpResponseCallback callback, String TAG) {
        // The loading flag is fixed to true here, whereas getTaskList passes the caller's
        // isLoading through.
        OkHttpManager.getInstance().post("URL_RESTFUL_TASK_OPERATION", null, paramsMap, true, callback, TAG);
    }
}
