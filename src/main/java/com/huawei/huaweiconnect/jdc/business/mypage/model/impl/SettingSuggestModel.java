/*
 * Sends user feedback to the server with a POST through the OkHttpManager singleton.
 */
package com.huawei.huaweiconnect.jdc.business.mypage.model.impl;

import android.content.Context;

import app.fragment.base.callback.OkHttpResponseCallback;
import app.net2.OkHttpManager;

import java.util.Map;

public class SettingSuggestModel {
    public Context context;

    public SettingSuggestModel(Context context) {
        this.context = context;
    }

    public void submitSuggest(Map<String, Object> param, OkHttpResponseCallback callback) {

        // Tags the request with the context's class name; the result comes back only through the
        // callback.
        OkHttpManager.getInstance().post("URL_POSTSUGGEST", null,
                param, true, callback, context.getClass().getName());

    }


}
