/*
 * Requests the mall commodity list by passing the caller's parameters, loading-indicator flag and
 * callback to the shared OkHttpManager GET under the MALL_COMMODITY_LIST key, tagged with the
 * context's class name.
 */
package com.huawei.huaweiconnect.jdc.business.mall.model;

import android.content.Context;

import app.fragment.base.callback.OkHttpResponseCallback;
import app.net2.OkHttpManager;

import java.util.Map;

/**
 * 积分后台处理层
 * 
 */
public class CreditIndexModel {
    public Context context;
    
    public CreditIndexModel(Context context) {
        this.context = context;
    }

    /**
     * 积分服务
     * @param param 请求参数
     * @param isOpen 是否显示网络加载状态
     * @param callback 返回回调
     */
    public void getGoodsList(Map<String, Object> param, boolean isOpen, OkHttpResponseCallback callback) {
        OkHttpManager.getInstance().get("MALL_COMMODITY_LIST", null, param, isOpen, callback, context.getClass().getName());
    }
}
