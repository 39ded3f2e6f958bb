/*
 * Requests the category ids with a GET under "URL_CATEGORYIDS" that has no params and the reload
 * flag fixed to true; results arrive only through the callback.
 */
package com.huawei.huaweiconnect.jdc.business.discovery.model.impl;

import android.content.Context;

import app.fragment.base.callback.OkHttpResponseCallback;
import app.net2.OkHttpManager;

/**
 * 专属领域模块 专家互动详情获取model
 */

public class SpecialistInteractionModel {
    public Context context;

    public SpecialistInteractionModel(Context context) {
        this.context = context;
    }

    public void getCategoryIds(OkHttpResponseCallback callback) {
        OkHttpManager.getInstance().get("URL_CATEGORYIDS", null, null, true, callback, context.getClass().getName());
    }
}
