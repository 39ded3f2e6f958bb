/*
 * Declares the two calls of a rating dialog, fetching coin types and submitting, each with a
 * parameter map and a reply callback.
 */
package com.huawei.huaweiconnect.jdc.business.thread.model;

import app.fragment.base.callback.OkHttpResponseCallback;

import java.util.Map;

/**
 * Description : 评分对话框的接口操作类
 */
public interface IGradeModel {
    void getCoinTypes(Map<String, Object> paramsMap, OkHttpResponseCallback callback);

    void submit(Map<String, Object> paramsMap, OkHttpResponseCallback callback);
}
