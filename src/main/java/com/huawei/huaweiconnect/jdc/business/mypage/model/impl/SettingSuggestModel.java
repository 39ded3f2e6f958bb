package com.huawei.huaweiconnect.jdc.business.mypage.model.impl;

import android.content.Context;

import foundation.framework.hybrid.app.business.base.callback.RequestCallback;
import foundation.framework.hybrid.app.common.http.RequestManager;

import java.util.Map;

public class SettingSuggestModel {
    public Context context;

    public SettingSuggestModel(Context context) {
        this.context = context;
    }

    public void submitSuggest(Map<String, Object> param, RequestCallback callback) {

        // loadMore-style flag is fixed to true here. The caller's class name goes in the last
        // argument.
        RequestManager.getInstance().post("URL_POSTSUGGEST", null,
                param, true, callback, context.getClass().getName());

    }


}
