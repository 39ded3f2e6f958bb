/*
 * Submits a post report by POSTing the caller's map to the report endpoint. Cancelable is fixed to
 * true, and the context's class name, read on each call, is passed as the last argument.
 */
package com.huawei.huaweiconnect.jdc.business.thread.model.impl;

import android.content.Context;

import app.fragment.base.callback.OkHttpResponseCallback;
import app.net2.OkHttpManager;

import java.util.Map;

/**
 * 帖子举报model
 */
public class ReportPostModel {
    public Context context;

    public ReportPostModel(Context context) {
        this.context = context;
    }

    /**
     * 提交
     *
     * @param json
     * @param callback
     */
    public void sumbitReport(Map<String, Object> json, OkHttpResponseCallback callback) {
        OkHttpManager.getInstance().post("URL_RESTFUL_THREAD_REPORT", null, json, true, callback,
                context.getClass().getName());
    }
}
