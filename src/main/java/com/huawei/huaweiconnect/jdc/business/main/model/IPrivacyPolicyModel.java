/*
 * Contract for loading a topic by id and reporting the response through the supplied callback.
 */
package com.huawei.huaweiconnect.jdc.business.main.model;

import app.fragment.base.callback.OkHttpResponseCallback;

/**
 * PrivacyPolicyModel接口
 *
 */

public interface IPrivacyPolicyModel {
    void loadTopicData(String id, boolean shouleShowLoading, OkHttpResponseCallback customCallBack);
}
