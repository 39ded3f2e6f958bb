package com.huawei.huaweiconnect.jdc.business.thread.model;

import android.widget.EditText;

import com.huawei.huaweiconnect.jdc.business.base.callback.CustomCallback;
import com.huawei.huaweiconnect.jdc.business.thread.entity.TopicEntity;
import com.huawei.huaweiconnect.jdc.business.thread.entity.TopicPost;
import com.huawei.huaweiconnect.jdc.business.thread.manager.ReplyHepler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 主题详情内涉及的所有操作类
 */
public interface IBBSTopicDetailModel {
    /**
     * replyList goes in beside params; results come back only through customCallback.
     */
    void loadTopicData(List<Object> replyList,Map<String,Object> params, boolean showProgressDialog, CustomCallback customCallback);

    void deletePost(List<Object> replyList,Map<String,Object> params, boolean showProgressDialog, CustomCallback customCallback);

    void sharePost(Map<String,Object> params, boolean showProgressDialog,CustomCallback customCallback);

    void topPost(Map<String,Object> params,boolean showProgressDialog, CustomCallback customCallback);

    void deleteTopPost(Map<String,Object> params, boolean showProgressDialog,CustomCallback customCallback);

    void openVote(Map<String,Object> params, boolean showProgressDialog,CustomCallback customCallback);

    void addFavoritePost(Map<String,Object> params, boolean showProgressDialog,CustomCallback customCallback);

    void addLikesPost(Map<String, Object> params, boolean showProgressDialog, CustomCallback customCallback);

    /**
     * adopt takes only a post id and no callback, so callers get no result from it.
     */
    void adopt(String pid);

    /**
     * Same signature as IReplyModel.replyTopic.
     */
    void replyTopic(ReplyHepler mReplyHepler, EditText editText, TopicEntity mTopicEntity, TopicPost mTopicPost, ArrayList<String> imgIds, CustomCallback customCallback);

    /**
     * Reports a finished share; unlike sharePost it takes no showProgressDialog flag.
     */
    void topicShareComplete(Map<String,Object> params, CustomCallback customCallback);
}
