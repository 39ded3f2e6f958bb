/*
 * Gathers the server operations of a topic detail screen behind one interface: loading, deleting,
 * sharing, pinning, voting, favouriting, liking, adopting and replying. Most methods take a
 * parameter map and an OkHttpResponseCallback. Several also take a boolean for a progress dialog.
 * The load and delete calls also receive the caller's list of reply objects alongside the map.
 */
package com.huawei.huaweiconnect.jdc.business.thread.model;

import android.widget.EditText;

import app.fragment.base.callback.OkHttpResponseCallback;
import com.huawei.huaweiconnect.jdc.business.thread.entity.TopicEntity;
import com.huawei.huaweiconnect.jdc.business.thread.entity.TopicPost;
import app.bbs.topic.detail.PostInputPanel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 主题详情内涉及的所有操作类
 */
public interface IBBSTopicDetailModel {
    void loadTopicData(List<Object> replyList,Map<String,Object> params, boolean showProgressDialog, OkHttpResponseCallback customCallback);

    void deletePost(List<Object> replyList,Map<String,Object> params, boolean showProgressDialog, OkHttpResponseCallback customCallback);

    void sharePost(Map<String,Object> params, boolean showProgressDialog,OkHttpResponseCallback customCallback);

    void topPost(Map<String,Object> params,boolean showProgressDialog, OkHttpResponseCallback customCallback);

    void deleteTopPost(Map<String,Object> params, boolean showProgressDialog,OkHttpResponseCallback customCallback);

    void openVote(Map<String,Object> params, boolean showProgressDialog,OkHttpResponseCallback customCallback);

    void addFavoritePost(Map<String,Object> params, boolean showProgressDialog,OkHttpResponseCallback customCallback);

    void addLikesPost(Map<String, Object> params, boolean showProgressDialog, OkHttpResponseCallback customCallback);

    /**
     * Unlike the other methods, adopt takes only a post id and no callback, so this interface
     * gives the caller no callback for its outcome.
     */
    void adopt(String pid);

    /**
     * Takes the input panel, the text field and the topic objects themselves rather than a
     * parameter map.
     */
    void replyTopic(PostInputPanel mReplyHepler, EditText editText, TopicEntity mTopicEntity, TopicPost mTopicPost, ArrayList<String> imgIds, OkHttpResponseCallback customCallback);

    void topicShareComplete(Map<String,Object> params, OkHttpResponseCallback customCallback);
}
