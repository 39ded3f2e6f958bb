/*
 * Wraps the GET request that loads the current user's group list; the OkHttpManager singleton
 * handles the request and reports back through the callback.
 */
package com.huawei.huaweiconnect.jdc.business.mypage.model.impl;

import android.content.Context;

import app.fragment.base.callback.OkHttpResponseCallback;
import app.net2.OkHttpManager;

import java.util.Map;

public class MyGroupSpaceModel {

    public Context context;

    public MyGroupSpaceModel(Context context) {
        this.context = context;
    }

    /**
     * 加载我的小组列表
     */
    public void getGroupSpaceList(Map<String, Object> params, boolean loadMore, OkHttpResponseCallback callback) {
        // Passes loadMore through unchanged and tags the request with the context's class name.
        OkHttpManager.getInstance().get("URL_RESTFUL_GROUP_MINE", null, params, loadMore, callback, context.getClass().getName());
    }
}
