/*
 * Issues GET requests through the shared OkHttpManager instance, one for banner images and one for
 * the hot-thread list, and delivers each reply to the callback the caller passes; the held
 * Context's class name goes along as the last argument.
 */
package com.huawei.huaweiconnect.jdc.business.home.model.impl;

import android.content.Context;

import app.fragment.base.callback.OkHttpResponseCallback;
import app.net2.OkHttpManager;

import java.util.Map;

public class MainFragmentModel {

    public Context context;

    public MainFragmentModel(Context context) {
        this.context = context;
    }

    public void obtainBannerImages(OkHttpResponseCallback callback) {
        String url = "URL_BANNER";
        OkHttpManager.getInstance().get(url, null, null, false, callback, context.getClass().getName());
    }

    /**
     * 热门帖子列表
     */
    public void obtainHotTopics(Map<String, Object> params, OkHttpResponseCallback callback) {
        String url = "URL_RESTFUL_THREAD_HOT";
        OkHttpManager.getInstance().get(url, null, params, false, callback, context.getClass().getName());
    }
}
