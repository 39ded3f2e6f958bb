/*
 * Submits a comment by POSTing the caller's map to the comment endpoint. Cancelable is fixed to
 * true, and the context's class name, read on each call, is passed as the last argument.
 */
package com.huawei.huaweiconnect.jdc.business.thread.model.impl;

import android.content.Context;

import app.fragment.base.callback.OkHttpResponseCallback;
import app.net2.OkHttpManager;

import java.util.Map;

public class PostCommentModel {
    public Context context;

    public PostCommentModel(Context context) {
        this.context = context;
    }

    /**
     * 提交评论
     *
     * @param json
     * @param callback
     */
    public void submitComment(Map<String, Object> json, OkHttpResponseCallback callback) {
        OkHttpManager.getInstance().post("URL_RESTFUL_THREAD_COMMENT", null, json, true,
                callback, context.getClass().getName());
    }
}
