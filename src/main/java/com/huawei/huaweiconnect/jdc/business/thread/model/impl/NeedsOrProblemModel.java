/*
 * Fetches all category IDs with a GET that carries no URL variables and no parameters. Cancelable
 * is fixed to true, and the context's class name is passed as the last argument.
 */
package com.huawei.huaweiconnect.jdc.business.thread.model.impl;

import android.content.Context;

import app.fragment.base.callback.OkHttpResponseCallback;
import app.net2.OkHttpManager;

/**
 * 需求或问题
 */
public class NeedsOrProblemModel {
    public Context context;

    public NeedsOrProblemModel(Context context) {
        this.context = context;
    }

    /**
     * 获取所有分类ID
     *
     * @param callback okHttpResponseCallback
     */
    public void getCategoryIds(OkHttpResponseCallback callback) {
        OkHttpManager.getInstance().get("URL_CATEGORYIDS", null, null,
            true, callback, context.getClass().getName());
    }
}
