package com.huawei.huaweiconnect.jdc.business.group.model;

import com.huawei.huaweiconnect.jdc.business.base.callback.CustomCallback;

import java.util.Map;

/**
 * Shares a group, with the request described entirely by paramsMap.
 */
public interface IGroupspaceQrCodeModel {
    void shareGroup(Map<String,Object> paramsMap, CustomCallback callback);
}
