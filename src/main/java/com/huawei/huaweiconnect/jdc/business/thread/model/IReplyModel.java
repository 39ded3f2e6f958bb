package com.huawei.huaweiconnect.jdc.business.thread.model;

import android.widget.EditText;

import app.fragment.base.callback.OkHttpResponseCallback;
import com.huawei.huaweiconnect.jdc.business.thread.entity.TopicEntity;
import com.huawei.huaweiconnect.jdc.business.thread.entity.TopicPost;
import app.bbs.topic.detail.PostInputPanel;

import java.util.ArrayList;

/*
 * ReplyModel页面的接口类IReplyModel类
 */
public interface IReplyModel {
    /**
     * 回复帖子
     *
     * @param mReplyHepler
     * @param edit_reply
     * @param mTopicEntity
     * @param mTopicPost
     * @param imgIds
     * @param customCallback
     */
    void replyTopic(PostInputPanel mReplyHepler, EditText edit_reply, TopicEntity mTopicEntity, TopicPost mTopicPost, ArrayList<String> imgIds, OkHttpResponseCallback customCallback);


}
