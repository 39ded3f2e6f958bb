/*
 * Loads the voter list with a GET on the voter endpoint, using the caller's map and cancelable
 * flag. The context's class name, read on each call, is passed as the last argument.
 */
package com.huawei.huaweiconnect.jdc.business.thread.model.impl;

import android.content.Context;

import app.fragment.base.callback.OkHttpResponseCallback;
import app.net2.OkHttpManager;

import java.util.Map;

/**
 * 投票
 */
public class VotersModel {
    public Context context;

    public VotersModel(Context context) {
        this.context = context;
    }

    /**
     * 投票人列表
     *
     * @param json
     * @param callback
     */
    public void getVoters(Map<String, Object> json, boolean cancelable, OkHttpResponseCallback callback) {
        OkHttpManager.getInstance().get("URL_RESTFUL_THREAD_VOTER", null, json, cancelable,
                callback, context.getClass().getName());
    }
}
