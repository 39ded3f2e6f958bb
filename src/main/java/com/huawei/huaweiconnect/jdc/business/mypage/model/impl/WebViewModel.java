package com.huawei.huaweiconnect.jdc.business.mypage.model.impl;

import android.content.Context;

import foundation.framework.hybrid.app.business.base.callback.RequestCallback;
import foundation.framework.hybrid.app.common.http.RequestManager;

import java.util.Map;

public class WebViewModel {

    public Context context;

    public WebViewModel(Context context) {
        this.context = context;
    }

    public void getSharePosterUrl(Map<String, Object> params, RequestCallback callback) {
        // The last argument is always this model's class name, whatever context was passed, unlike
        // the other models.
        RequestManager.getInstance().post("URL_RESTFUL_WECHAT_POSTER", null, params, true, callback, WebViewModel.class.getName());
    }
}
