/*
 * Declares the category-list, digest, cancel-digest and set-type operations for threads, each
 * taking a parameter map and a reply callback.
 */
package com.huawei.huaweiconnect.jdc.business.thread.model;

import app.fragment.base.callback.OkHttpResponseCallback;

import java.util.Map;

/**
 * 对帖子进行分类、精华等操作的接口类
 */

public interface IClassifyOrDigestModel {
    void getTypelist(Map<String, Object> paramsMap, OkHttpResponseCallback callback);

    void digest(Map<String, Object> paramsMap,OkHttpResponseCallback callback);


    /**
     * In ClassifyOrDigestModel this uses the same endpoint key as digest, sent as a delete instead
     * of a post.
     */
    void cancelDigest(Map<String, Object> paramsMap,OkHttpResponseCallback callback);


    void setThreadType(Map<String, Object> paramsMap,OkHttpResponseCallback callback);
}
