/*
 * Declares task list retrieval and submission of a task operation status; both take an OkHttp
 * callback and a TAG string passed along with the request.
 */
package com.huawei.huaweiconnect.jdc.business.discovery.model;

import app.fragment.base.callback.OkHttpResponseCallback;

import java.util.Map;

public interface ITaskModel {
    void getTaskList(OkHttpResponseCallback callback, boolean isLoading, String TAG);

    void submitOperationStatus(Map<String, Object> paramsMap, OkHttpResponseCallback callBack, String TAG);
}
