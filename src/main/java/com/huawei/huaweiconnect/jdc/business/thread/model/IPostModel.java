/*
 * Declares the two calls for posting a new topic: fetching templates for an fid, and posting with
 * the input panel, a text view, body parameters and headers.
 */
package com.huawei.huaweiconnect.jdc.business.thread.model;

import android.widget.TextView;

import app.fragment.base.callback.OkHttpResponseCallback;
import app.bbs.topic.detail.PostInputPanel;

import java.util.Map;

/**
 * 发表主题的模型层接口
 */

public interface IPostModel {
    /**
     * 获取模板列表
     * @param fid
     * @param callback
     */
    void getTemplate(String fid,OkHttpResponseCallback callback);
    void postTopic(PostInputPanel replyHepler, String fid, TextView past_pro, Map<String, Object> paramsMap,Map<String, String> headerMap, OkHttpResponseCallback callback);
}
