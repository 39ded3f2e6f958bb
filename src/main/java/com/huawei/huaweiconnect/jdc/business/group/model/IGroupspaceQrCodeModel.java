/*
 * Declares one share request that sends a parameter map and answers asynchronously.
 */
package com.huawei.huaweiconnect.jdc.business.group.model;

import app.fragment.base.callback.OkHttpResponseCallback;

import java.util.Map;

public interface IGroupspaceQrCodeModel {
    void shareGroup(Map<String,Object> paramsMap, OkHttpResponseCallback callback);
}
