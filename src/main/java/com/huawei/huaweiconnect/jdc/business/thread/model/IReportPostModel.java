/*
 * Declares one call that submits a report built from a parameter map and replies through the
 * callback.
 */
package com.huawei.huaweiconnect.jdc.business.thread.model;

import app.fragment.base.callback.OkHttpResponseCallback;

import java.util.Map;

/**
 * 举报操作接口类
 */
public interface IReportPostModel {
    void sumbitReport(Map<String,Object> params, OkHttpResponseCallback customCallback);
}
