/*
 * Sends caller-built params as a GET under "URL_DOMAINQUESTION", with the reload flag fixed to
 * true and the context's class name as the last argument.
 */
package com.huawei.huaweiconnect.jdc.business.discovery.model.impl;

import android.content.Context;

import app.fragment.base.callback.OkHttpResponseCallback;
import app.net2.OkHttpManager;

import java.util.Map;

public class InteractionInfoModel {
    public Context context;

    public InteractionInfoModel(Context context) {
        this.context = context;
    }

    public void submitFieldInfo(Map<String, Object> params, OkHttpResponseCallback callback) {
        OkHttpManager.getInstance().get("URL_DOMAINQUESTION", null, params, true, callback, context.getClass().getName());
    }
}
