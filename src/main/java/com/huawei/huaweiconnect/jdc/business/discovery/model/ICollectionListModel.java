package com.huawei.huaweiconnect.jdc.business.discovery.model;

import com.huawei.huaweiconnect.jdc.business.base.callback.CustomCallback;

import java.util.Map;

/**
 * paramsMap carries the paging and filter values built by the presenter.
 */
public interface  ICollectionListModel {
    public void loadData(Map<String, Object> paramsMap, boolean isLoading, CustomCallback callback);
}
