package com.huawei.huaweiconnect.jdc.business.mypage.model.impl;

import android.content.Context;

import foundation.framework.hybrid.app.business.base.callback.RequestCallback;
import foundation.framework.hybrid.app.common.http.RequestManager;

import java.util.Map;

public class MyGroupSpaceModel {

    public Context context;

    public MyGroupSpaceModel(Context context) {
        this.context = context;
    }

    /**
     * 加载我的小组列表
     */
    public void getGroupSpaceList(Map<String, Object> params, boolean loadMore, RequestCallback callback) {
        // The last argument is the caller's class name, so each screen sends its own value.
        // loadMore is passed through unchanged.
        RequestManager.getInstance().get("URL_RESTFUL_GROUP_MINE", null, params, loadMore, callback, context.getClass().getName());
    }
}
