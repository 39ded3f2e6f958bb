/*
 * Declares one operation: fetching the goods list from a parameter map, with a loading flag and
 * callback.
 */
package com.huawei.huaweiconnect.jdc.business.mall.model;

import app.fragment.base.callback.OkHttpResponseCallback;

import java.util.Map;

/**
 * 积分商城模块接口
 */
public interface ICreditIndexModel {

    void getGoodsList(Map<String, Object> params, boolean isShowLoading, OkHttpResponseCallback callback);
}
