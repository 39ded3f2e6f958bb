/*
 * Sends rating requests: submit POSTs the caller's map to the rate endpoint, and getCoinTypes GETs
 * the coin types from the rate-scope endpoint. Both fix cancelable to true and pass the context's
 * class name, read on each call, as the last argument.
 */
package com.huawei.huaweiconnect.jdc.business.thread.model.impl;

import android.content.Context;

import app.fragment.base.callback.OkHttpResponseCallback;
import app.net2.OkHttpManager;

import java.util.Map;

/**
 * 评分Model
 */
public class GradeModel {
    public Context context;

    public GradeModel(Context context) {
        this.context = context;
    }

    /**
     * 提交
     *
     * @param json
     * @param callback
     */
    public void submit(Map<String, Object> json, OkHttpResponseCallback callback) {
        OkHttpManager.getInstance().post("URL_RESTFUL_THREAD_RATE", null, json, true, callback, context.getClass().getName());
    }

    /**
     * 获取评分币种
     *
     * @param params 参数
     * @param callback 回调
     */
    public void getCoinTypes(Map<String, Object> params, OkHttpResponseCallback callback) {
        OkHttpManager.getInstance().get("URL_RESTFUL_THREAD_RATE_SCOPE", null, params, true, callback,
            context.getClass().getName());
    }
}
