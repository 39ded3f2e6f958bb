/*
 * Sends a keyword search for users, groups and topics as one GET through the shared OkHttpManager
 * instance, passing the caller's search flag and callback along unchanged.
 */
package com.huawei.huaweiconnect.jdc.business.search.model.impl;

import android.content.Context;

import app.fragment.base.callback.OkHttpResponseCallback;
import app.net2.OkHttpManager;

import java.util.Map;

/**
 * 搜索相关的数据获取
 */
public class SearchModel {
    public Context context;

    /**
     * 构造器
     * 
     * @param context 上下文
     */
    public SearchModel(Context context) {
        this.context = context;
    }

    /**
     * 根据关键字搜索（包括用户、群组和帖子）
     * 
     * @param searchParams 参数
     * @param responseCallback 响应
     */
    public void searchBykey(Map<String, Object> searchParams, boolean searchType, OkHttpResponseCallback responseCallback) {
        // The second argument is null, and the class name of the stored context goes in as the
        // last argument.
        OkHttpManager.getInstance().get("URL_RESTFUL_SEARCH", null, searchParams, searchType, responseCallback, context.getClass().getName());
    }

}
