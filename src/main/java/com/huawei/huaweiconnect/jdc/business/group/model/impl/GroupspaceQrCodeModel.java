/*
 * Posts a group share request through OkHttpManager with the caller's parameter map and the
 * loading flag set to true.
 */
package com.huawei.huaweiconnect.jdc.business.group.model.impl;

import android.content.Context;

import app.fragment.base.callback.OkHttpResponseCallback;
import app.net2.OkHttpManager;

import java.util.Map;

public class GroupspaceQrCodeModel {
    public Context context;
    public GroupspaceQrCodeModel(Context context) {
        this.context = context;
    }

    /**
     * 圈子分享
     */
    public void shareGroup(Map<String, Object> params, OkHttpResponseCallback okHttpResponse){
        OkHttpManager.getInstance().post("URL_RESTFUL_USER_SHARE", null, params, true, okHttpResponse, context.getClass().getName());
    }
}
