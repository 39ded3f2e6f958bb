/*
 * Implements the topic model by forwarding parameter maps to the shared OkHttpManager, with a GET
 * for the topic list and a POST for operations.
 */
package com.huawei.huaweiconnect.jdc.business.group.model.impl;

import android.content.Context;

import app.fragment.base.callback.OkHttpResponseCallback;
import com.huawei.huaweiconnect.jdc.business.group.model.IGroupSpaceTopicModel;
import com.huawei.huaweiconnect.jdc.business.group.ui.ViewInterface.IGroupSpaceTopicView;
import app.net2.OkHttpManager;

import java.util.Map;

/**
 * Sends topic requests through the shared OkHttpManager, using the Context's class name as the
 * last request argument.
 */
public class GroupSpaceTopicModel implements IGroupSpaceTopicModel {
    private Context context;

    public GroupSpaceTopicModel(Context context, IGroupSpaceTopicView view) {
        this.context = context;
    }

    @Override
    public void loadTopicListData(Map<String, Object> paramsMap, boolean showLoading, OkHttpResponseCallback callback) {
        // The loading flag is passed through from the caller here, unlike in submitOperate.
        OkHttpManager.getInstance().get("URL_RESTFUL_THREAD", null, paramsMap, showLoading, callback, context.getClass().getName());
    }

    @Override
    public void submitOperate(Map<String, Object> paramsMap, OkHttpResponseCallback callback) {
        // The loading flag is fixed to true, so every operation submit shows loading whatever the
        // caller wants.
        OkHttpManager.getInstance().post("URL_TASKOPERATION", null, paramsMap, true, callback, context.getClass().getName());
    }
}
