/*
 * Declares two group-list requests that each take a parameter map and report asynchronously to an
 * OkHttpResponseCallback.
 */
package com.huawei.huaweiconnect.jdc.business.group.model;

import app.fragment.base.callback.OkHttpResponseCallback;

import java.util.Map;

public interface IGroupFragmentModel {
    void obtainMyGroupsData(Map<String,Object> paramsMap,OkHttpResponseCallback callback);

    void obtainRecommendGroups(Map<String,Object> paramsMap,OkHttpResponseCallback callback);

}
