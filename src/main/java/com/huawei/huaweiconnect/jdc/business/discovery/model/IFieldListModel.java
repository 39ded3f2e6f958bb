/*
 * Declares a fetch of field list data for one domain id, delivered to an OkHttp response callback.
 */
package com.huawei.huaweiconnect.jdc.business.discovery.model;

import app.fragment.base.callback.OkHttpResponseCallback;

public interface IFieldListModel {
    void getFieldListData(String domainId, OkHttpResponseCallback callback);
}
