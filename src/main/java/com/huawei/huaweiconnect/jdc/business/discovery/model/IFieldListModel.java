package com.huawei.huaweiconnect.jdc.business.discovery.model;

import com.huawei.huaweiconnect.jdc.business.base.callback.CustomCallback;

/**
 * Loads the subclass list of the domain given by domainId.
 */
public interface IFieldListModel {
    void getFieldListData(String domainId, CustomCallback callback);
}
