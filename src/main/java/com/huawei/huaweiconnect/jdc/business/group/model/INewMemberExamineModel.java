/*
 * Declares list, confirm and cancel requests for examining new members; each takes a parameter
 * map, a loading flag and an OkHttpResponseCallback for the asynchronous result.
 */
package com.huawei.huaweiconnect.jdc.business.group.model;

import app.fragment.base.callback.OkHttpResponseCallback;

import java.util.Map;

public interface INewMemberExamineModel {
    void getNewMemberExamineList(Map<String, Object> paramsMap, boolean showLoading, OkHttpResponseCallback callback);

    void confirmExamine(Map<String, Object> paramsMap, boolean showLoading, OkHttpResponseCallback callback);

    void cancelExamine(Map<String, Object> paramsMap, boolean showLoading, OkHttpResponseCallback callback);
}
