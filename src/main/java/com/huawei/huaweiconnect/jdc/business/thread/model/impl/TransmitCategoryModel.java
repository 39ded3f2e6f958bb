/*
 * Forwards a topic with a POST to the forward endpoint, and GETs categories from the
 * URL_GETCATEGORYBYGROUPID endpoint. Both calls use the caller's map and cancelable flag.
 */
package com.huawei.huaweiconnect.jdc.business.thread.model.impl;

import android.content.Context;

import app.fragment.base.callback.OkHttpResponseCallback;
import app.net2.OkHttpManager;

import java.util.Map;

public class TransmitCategoryModel {
    public Context context;

    public TransmitCategoryModel(Context context) {
        this.context = context;
    }

    /**
     * 转播帖子
     *
     * @param json
     * @param callback
     */
    public void transmitTopic(Map<String, Object> json, boolean cancelable, OkHttpResponseCallback callback) {
        // The context's class name is read on each call, so the context must stay non-null.
        OkHttpManager.getInstance().post("URL_RESTFUL_THREAD_FORWARD", null, json, cancelable, callback,
                context.getClass().getName());
    }

    /**
     * 获取版块
     *
     * @param json
     * @param callback
     */
    public void getCategory(Map<String, Object> json, boolean cancelable, OkHttpResponseCallback callback) {
        OkHttpManager.getInstance().get("URL_GETCATEGORYBYGROUPID", null, json, cancelable,
                callback, context.getClass().getName());
    }
}
