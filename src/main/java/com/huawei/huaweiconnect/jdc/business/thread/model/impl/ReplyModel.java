/*
 * Sends a reply to a topic by passing the input panel, text field, floor, post and current URL
 * list to TopicPoster.uploadAttachAndSubmitPost on a newly built TopicPoster.
 */
package com.huawei.huaweiconnect.jdc.business.thread.model.impl;

import android.content.Context;
import android.widget.EditText;

import com.huawei.huaweiconnect.jdc.business.thread.entity.TopicEntity;
import com.huawei.huaweiconnect.jdc.business.thread.entity.TopicPost;

import app.fragment.base.callback.OkHttpResponseCallback;
import app.bbs.topic.detail.PostInputPanel;
import app.bbs.topic.detail.TopicPoster;

import java.util.ArrayList;

public class ReplyModel {
    public Context context;

    public ReplyModel(Context context) {
        this.context = context;
    }

    /**
     * 回复主题
     *
     * @param postInputPanel
     * @param inputText
     * @param floor
     * @param post
     * @param currenUrl
     * @param okHttpResponseCallback
     */
    public void replyTopic(PostInputPanel postInputPanel, EditText inputText, TopicEntity floor, TopicPost post,
                           ArrayList<String> currenUrl, OkHttpResponseCallback okHttpResponseCallback) {
        // The same callback goes to both TopicPoster's constructor and uploadAttachAndSubmitPost,
        // and a new TopicPoster is built on each call.
        new TopicPoster(context, postInputPanel, okHttpResponseCallback).uploadAttachAndSubmitPost(inputText, post,
                floor, currenUrl, okHttpResponseCallback);
    }

}
