/*
 * Declares the two calls for forwarding a topic, fetching the target categories and sending the
 * forward, each with parameters, a progress-dialog flag and a callback.
 */
package com.huawei.huaweiconnect.jdc.business.thread.model;

import app.fragment.base.callback.OkHttpResponseCallback;

import java.util.Map;

/*
 * 分享转发接口类ITransmitCategoryModel类
 */
public interface ITransmitCategoryModel{


    void getCategory(Map<String, Object> paramsMap, boolean showProgressDialog, OkHttpResponseCallback callback);

    void transmitTopic(Map<String, Object> paramsMap, boolean showProgressDialog, OkHttpResponseCallback callback);

}
