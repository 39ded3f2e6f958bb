package com.huawei.huaweiconnect.jdc.business.discovery.model;

import com.huawei.huaweiconnect.jdc.business.base.callback.CustomCallback;

/**
 * Takes no parameters; the callback receives the category array under data.
 */
public interface ISpecialistInteractionModel {
    void getCategoryIds(CustomCallback callback);
}
