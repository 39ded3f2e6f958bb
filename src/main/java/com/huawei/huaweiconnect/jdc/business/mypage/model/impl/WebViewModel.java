/*
 * Requests a share-poster URL with a POST through OkHttpManager and returns the result through the
 * callback.
 */
package com.huawei.huaweiconnect.jdc.business.mypage.model.impl;

import android.content.Context;

import app.fragment.base.callback.OkHttpResponseCallback;
import app.net2.OkHttpManager;

import java.util.Map;

public class WebViewModel {

    public Context context;

    public WebViewModel(Context context) {
        this.context = context;
    }

    public void getSharePosterUrl(Map<String, Object> params, OkHttpResponseCallback callback) {
        // The tag is WebViewModel's class name, not the caller context's class name that the
        // sibling models use.
        OkHttpManager.getInstance().post("URL_RESTFUL_WECHAT_POSTER", null, params, true, callback, WebViewModel.class.getName());
    }
}
