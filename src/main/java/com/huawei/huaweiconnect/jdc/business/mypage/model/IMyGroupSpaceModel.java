/*
 * Model contract for requesting the group space list, taking query parameters, a boolean flag and
 * a response callback.
 */
package com.huawei.huaweiconnect.jdc.business.mypage.model;

import app.fragment.base.callback.OkHttpResponseCallback;

import java.util.Map;

public interface IMyGroupSpaceModel {
    void getGroupSpaceList(Map<String, Object> paramsMap, boolean isRelease, OkHttpResponseCallback customCallback);
}
