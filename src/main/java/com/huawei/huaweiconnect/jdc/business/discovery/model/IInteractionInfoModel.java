/*
 * Declares submission of field interaction info as a parameter map, with the outcome delivered to
 * an OkHttp response callback.
 */
package com.huawei.huaweiconnect.jdc.business.discovery.model;

import app.fragment.base.callback.OkHttpResponseCallback;

import java.util.Map;

public interface IInteractionInfoModel {
    void submitFieldInfo(Map<String, Object> paramsMap, OkHttpResponseCallback callback);
}
