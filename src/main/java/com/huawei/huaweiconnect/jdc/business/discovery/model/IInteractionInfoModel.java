package com.huawei.huaweiconnect.jdc.business.discovery.model;

import com.huawei.huaweiconnect.jdc.business.base.callback.CustomCallback;

import java.util.Map;

/**
 * paramsMap holds the domainId and the content to submit.
 */
public interface IInteractionInfoModel {
    void submitFieldInfo(Map<String, Object> paramsMap, CustomCallback callback);
}
