/*
 * Sends attachment-review requests with the caller's map as parameters: a POST to submit and a
 * DELETE to remove, both against the same endpoint key. The context's class name is read on each
 * call and passed as the last argument, so the context must not be null.
 */
package com.huawei.huaweiconnect.jdc.business.thread.model.impl;

import android.content.Context;

import app.fragment.base.callback.OkHttpResponseCallback;
import app.net2.OkHttpManager;

import java.util.Map;

/**
 * 附件审核model
 */
public class AttachExamineModel {
    public static final int TOPIC_ATTACH_EXAMINE = 3333;
    public static final int TOPIC_ATTACH_EXAMINE_SUCCESS = 4444;
    public Context context;

    public AttachExamineModel(Context context) {
        this.context = context;
    }

    /**
     * 删除附件审核
     *
     * @param json 当前附件集合
     * @param cancelable 是否loading
     * @param callback
     */
    public void deleteAttachExamine(Map<String, Object> json, boolean cancelable, OkHttpResponseCallback callback) {
        // Uses the same key as postAttachExamine; only the HTTP method differs.
        OkHttpManager.getInstance().delete("URL_RESTFUL_THREAD_ATTACH", null, json, cancelable, callback,
            context.getClass().getName());
    }

    /**
     * 提交附件审核
     *
     * @param json 提交参数
     * @param cancelable 是否loading
     * @param callback
     */
    public void postAttachExamine(Map<String, Object> json, boolean cancelable, OkHttpResponseCallback callback) {
        OkHttpManager.getInstance().post("URL_RESTFUL_THREAD_ATTACH", null, json, cancelable, callback, context.getClass().getName());
    }
}
