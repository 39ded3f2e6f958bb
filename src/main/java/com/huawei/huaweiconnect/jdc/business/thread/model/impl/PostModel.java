/*
 * Submits new topics through TopicPoster and fetches the posting template for a type ID.
 */
package com.huawei.huaweiconnect.jdc.business.thread.model.impl;

import android.content.Context;
import android.widget.TextView;

import app.fragment.base.callback.OkHttpResponseCallback;
import app.bbs.topic.detail.PostInputPanel;
import app.bbs.topic.detail.TopicPoster;
import app.net2.OkHttpManager;

import java.util.HashMap;
import java.util.Map;

public class PostModel {
    public Context context;

    public PostModel(Context context) {
        this.context = context;
    }

    /**
     * 发帖
     */
    public void postTopic(PostInputPanel postInputPanel, String currentTag, TextView inputText,
                          Map<String, Object> json, Map<String, String> pids, OkHttpResponseCallback okHttpResponseCallback) {
        // Uses the TopicPoster overload that takes the tag, text, map and pids. Here the callback
        // reaches TopicPoster only through its constructor, unlike the reply path, which passes it
        // twice.
        new TopicPoster(context, postInputPanel, okHttpResponseCallback).uploadAttachAndSubmitPost(currentTag,
                inputText, json, pids);
    }

    /**
     * 获取模板
     *
     * @param typeId
     * @param callback
     */
    public void getTemplate(String typeId, OkHttpResponseCallback callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("typeid", typeId);
        // Passes PostModel's own class name as the last argument, rather than the context's class
        // name as the other models do.
        OkHttpManager.getInstance().get("URL_RESTFUL_THREAD_TEMPLATE", null, map, true, callback, PostModel.class.getName());
    }
}
