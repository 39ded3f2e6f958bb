package com.huawei.huaweiconnect.jdc.business.main.model;

import com.huawei.huaweiconnect.jdc.business.base.callback.CustomCallback;

/**
 * PrivacyPolicyModel接口
 *
 */

public interface IPrivacyPolicyModel {
    /**
     * Loads one topic by id; the flag decides whether a loading indicator is shown while it loads.
     */
    void loadTopicData(String id, boolean shouleShowLoading, CustomCallback customCallBack);
}
