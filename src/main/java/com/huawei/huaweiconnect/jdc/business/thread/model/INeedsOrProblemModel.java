/*
 * Declares a single call that fetches category ids into the given callback.
 */
package com.huawei.huaweiconnect.jdc.business.thread.model;

import app.fragment.base.callback.OkHttpResponseCallback;

/**
 * 需求或问题的接口类
 */
public interface INeedsOrProblemModel {
    void getCategoryIds(OkHttpResponseCallback callback);
}
