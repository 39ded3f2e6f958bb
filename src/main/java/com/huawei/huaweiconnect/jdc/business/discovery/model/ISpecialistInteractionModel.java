/*
 * Declares a parameterless fetch of category ids, reported through an OkHttp callback.
 */
package com.huawei.huaweiconnect.jdc.business.discovery.model;

import app.fragment.base.callback.OkHttpResponseCallback;

public interface ISpecialistInteractionModel {
    void getCategoryIds(OkHttpResponseCallback callback);
}
