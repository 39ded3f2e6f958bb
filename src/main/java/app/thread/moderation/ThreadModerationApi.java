/*
 * Thin request wrapper: each method sends the caller's params to the shared OkHttpManager instance
 * under a relative URL key, always with null as the second argument, true as the fourth, and this
 * object's className as the last. The HTTP verb separates adding and removing a digest, which
 * share one URL key.
 */
package app.thread.moderation;

import app.fragment.base.callback.OkHttpResponseCallback;
import app.net2.OkHttpManager;

import java.util.Map;

/**
 * 版主管理接口
 */
public class ThreadModerationApi {
    /**
     * Passed unchanged as the last argument of every OkHttpManager call made here.
     */
    public String className;

    public ThreadModerationApi(String className) {
        this.className = className;
    }

    /**
     * 加精帖子
     *
     * @param params   请求参数
     * @param callback 数据请求回调
     */
    public void digest(Map<String, Object> params, OkHttpResponseCallback callback) {
        String relativeUrl = "URL_RESTFUL_THREAD_DIGEST";
        OkHttpManager.getInstance().post(relativeUrl, null, params, true, callback, className);
    }

    /**
     * 取消加精
     *
     * @param params   请求参数
     * @param callback 数据请求回调
     */
    public void cancelDigest(Map<String, Object> params, OkHttpResponseCallback callback) {
        String relativeUrl = "URL_RESTFUL_THREAD_DIGEST";
        // Same URL key as digest; the DELETE verb instead of POST is what makes this a removal.
        OkHttpManager.getInstance().delete(relativeUrl, null, params, true, callback, className);
    }

    /**
     * 获取分类列表
     *
     * @param params   请求参数
     * @param callback 数据请求回调
     */
    public void getTypelist(Map<String, Object> params, OkHttpResponseCallback callback) {
        String relativeUrl = "URL_RESTFUL_GROUP_TYPELIST";
        // The type list is read with GET; the other three methods here change state with POST or
        // DELETE.
        OkHttpManager.getInstance().get(relativeUrl, null, params, true, callback, className);
    }

    /**
     * 移动分类
     *
     * @param params   请求参数
     * @param callback 数据请求回调
     */
    public void setThreadType(Map<String, Object> params, OkHttpResponseCallback callback) {
        String relativeUrl = "URL_RESTFUL_THREAD_THREADTYPE";
        OkHttpManager.getInstance().post(relativeUrl, null, params, true, callback, className);
    }
}
