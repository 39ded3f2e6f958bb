package com.huawei.huaweiconnect.jdc.business.search.model;

import com.huawei.huaweiconnect.jdc.business.base.callback.CustomCallback;

import java.util.Map;

/**
 * Runs a search with the given request parameters and reports the result or the error through the
 * callback.
 */
public interface ISearchModel{
    void searchBykey(Map<String, Object> paramsMap, final boolean showLoading, CustomCallback callback);
}
