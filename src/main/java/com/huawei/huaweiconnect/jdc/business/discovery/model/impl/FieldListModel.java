/*
 * Requests one domain's detail. The id becomes the only "domainId" entry of a fresh map, which is
 * sent as a GET under "URL_DOMAINDETAIL" with the reload flag fixed to true.
 */
package com.huawei.huaweiconnect.jdc.business.discovery.model.impl;

import android.content.Context;

import app.fragment.base.callback.OkHttpResponseCallback;
import app.net2.OkHttpManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 专属领域模块 领域列表数据获取model
 */

public class FieldListModel {
    public Context context;

    public FieldListModel(Context context) {
        this.context = context;
    }

    public void getFieldListData(String id, OkHttpResponseCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("domainId", id);
        OkHttpManager.getInstance().get("URL_DOMAINDETAIL", null, params, true, callback, context.getClass().getName());
    }
}
