/*
 * Declares the keyword search request: parameters go in as a map, and the outcome comes back
 * through the callback.
 */
package com.huawei.huaweiconnect.jdc.business.search.model;

import app.fragment.base.callback.OkHttpResponseCallback;

import java.util.Map;

public interface ISearchModel{
    void searchBykey(Map<String, Object> paramsMap, final boolean showLoading, OkHttpResponseCallback callback);
}
