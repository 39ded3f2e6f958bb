/*
 * Asks OkHttpManager for a single thread by its id with a GET and hands the answer to the caller's
 * callback.
 */
package com.huawei.huaweiconnect.jdc.business.main.model;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import app.fragment.base.callback.OkHttpResponseCallback;
import app.net2.OkHttpManager;

/**
 * Loads one agreement topic (privacy statement, user agreement) by its topic id.
 */
public class PrivacyPolicyModel {
    private final Context context;

    public PrivacyPolicyModel(Context context) {
        this.context = context;
    }

    public void loadTopicData(String id, boolean shouldShowLoading, OkHttpResponseCallback callback) {
        List<Object> urlVariables = new ArrayList<>();
        urlVariables.add(id);
        // The id is the only URL variable for the "URL_RESTFUL_THREAD" entry, and the context is
        // used here only for its class name.
        OkHttpManager.getInstance().get("URL_RESTFUL_THREAD", urlVariables, null, shouldShowLoading, callback,
                context.getClass().getName());
    }
}
