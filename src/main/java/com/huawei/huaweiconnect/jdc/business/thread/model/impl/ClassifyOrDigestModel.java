/*
 * Implements the thread category and digest operations by handing each to the OkHttpManager
 * singleton. Each call names its endpoint by a key string and passes the caller's map, the
 * callback and the class name given at construction. No request is built or parsed here, and the
 * fourth argument is true in every call. digest and cancelDigest share one endpoint key and differ
 * only in using post or delete.
 */
package com.huawei.huaweiconnect.jdc.business.thread.model.impl;

import app.fragment.base.callback.OkHttpResponseCallback;
import com.huawei.huaweiconnect.jdc.business.thread.model.IClassifyOrDigestModel;
import app.net2.OkHttpManager;

import java.util.Map;

/**
 * Description :AerioClassifyOrDigestObj操作接口实现类ClassifyOrDigestModel
 */
public class ClassifyOrDigestModel implements IClassifyOrDigestModel{
    /**
     * Passed as the last argument of every OkHttpManager request made here.
     */
    private String className;
    /**
     * The name is stored as given, with no null check, and reused for every request this instance
     * makes.
     */
    public ClassifyOrDigestModel(String className){
        this.className = className;
    }

    /**
     *
     * 获取主题分类列表
     * @param paramsMap  参数对
     * @param callback
     */
    @Override
    public void getTypelist(Map<String, Object> paramsMap,OkHttpResponseCallback callback) {
        OkHttpManager.getInstance().get("URL_RESTFUL_GROUP_TYPELIST",null, paramsMap, true,callback,className);
    }

    /**
     * 将帖子设为精华
     * @param paramsMap  参数对
     * @param callback
     */
    @Override
    public void digest(Map<String, Object> paramsMap,OkHttpResponseCallback callback) {
        OkHttpManager.getInstance().post("URL_RESTFUL_THREAD_DIGEST",null, paramsMap, true,callback,className);
    }

    @Override
    public void cancelDigest(Map<String, Object> paramsMap,OkHttpResponseCallback callback) {
        OkHttpManager.getInstance().delete("URL_RESTFUL_THREAD_DIGEST",null,paramsMap, true, callback,className);
    }
    /**
     * 从paramsMap中获取需要的参数，然后访问
     * URL_RESTFUL_THREAD_THREADTYPE请求
     * @param paramsMap 根据请求参数生成的参数对
     * @param callback
     */
    @Override
    public void setThreadType(Map<String, Object> paramsMap,OkHttpResponseCallback callback) {
        OkHttpManager.getInstance().post("URL_RESTFUL_THREAD_THREADTYPE",null, paramsMap, true,callback,className);
    }
}
