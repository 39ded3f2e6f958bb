/*
 * Model contract with two calls, each taking a request parameter map, a flag for showing loading,
 * and an OkHttpResponseCallback.
 */
package com.huawei.huaweiconnect.jdc.common.component.viewimage.model;

import app.fragment.base.callback.OkHttpResponseCallback;

import java.util.Map;

/**
 * 图片预览界面数据接口
 */
public interface IImageViewPagerModel
{
    void postAttachExamine(Map<String, Object> params, boolean isShowLoading, OkHttpResponseCallback callback);

    void deleteAttachExamine(Map<String, Object> params, boolean isShowLoading, OkHttpResponseCallback callback);
}
