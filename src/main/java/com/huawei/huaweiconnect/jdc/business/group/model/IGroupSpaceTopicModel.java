/*
 * Declares a topic-list request and an operation submit, both taking parameter maps and answering
 * through an OkHttpResponseCallback.
 */
package com.huawei.huaweiconnect.jdc.business.group.model;

import app.fragment.base.callback.OkHttpResponseCallback;

import java.util.Map;

public interface IGroupSpaceTopicModel {

    void loadTopicListData(Map<String,Object> paramsMap, boolean showLoading, OkHttpResponseCallback callback);

    void submitOperate(Map<String,Object> paramsMap, OkHttpResponseCallback callback);

}
