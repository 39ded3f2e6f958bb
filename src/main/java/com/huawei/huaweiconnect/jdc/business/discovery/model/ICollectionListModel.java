/*
 * Declares loading of a collection list from a parameter map and a loading flag, with results
 * reported to an OkHttp response callback.
 */
package com.huawei.huaweiconnect.jdc.business.discovery.model;

import app.fragment.base.callback.OkHttpResponseCallback;

import java.util.Map;

public interface  ICollectionListModel {
    public void loadData(Map<String, Object> paramsMap, boolean isLoading, OkHttpResponseCallback callback);
}
