/*
 * Sends new topics, replies, comments and share requests to the forum server, and reports outcomes
 * through the Handler held by AbstractController, toasts and activity results. The three post and
 * reply methods build a parameter map and call HttpUtil.post on the server URL with an actionFlag
 * query. On either outcome they close the activity's progress dialog and call failCallback(false).
 * Comments use HttpUtil.get and finish their activity with a result. Sharing uses OkhttpControl
 * and answers with SHARE_TOPIC_POST_SUCCESS or SHARE_TOPIC_POST_FAIL. Success tips go to
 * sendHandleTipsMessage with SHARE_TOPIC_POST_TIPS.
 */
package com.huawei.huaweiconnect.jdc.business.thread.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.huawei.huaweiconnect.jdc.R;
import com.huawei.huaweiconnect.jdc.business.base.callback.CustomCallback;
import com.huawei.huaweiconnect.jdc.business.base.callback.ExtendCallback;
import com.huawei.huaweiconnect.jdc.business.thread.entity.GroupPostAttachDto;
import com.huawei.huaweiconnect.jdc.business.thread.entity.GroupTopicDto;
import com.huawei.huaweiconnect.jdc.business.thread.entity.TopicEntity;
import com.huawei.huaweiconnect.jdc.business.thread.ui.PostCommentActivity;
import com.huawei.huaweiconnect.jdc.common.component.activityutils.EditableActivity;
import com.huawei.huaweiconnect.jdc.common.http.AbstractController;
import com.huawei.huaweiconnect.jdc.common.http.HttpContext;
import com.huawei.huaweiconnect.jdc.common.http.HttpResponeCallback;
import com.huawei.huaweiconnect.jdc.common.http.HttpUtil;
import com.huawei.huaweiconnect.jdc.common.okhttp.OkhttpControl;
import com.huawei.huaweiconnect.jdc.common.utils.Commons;
import com.huawei.huaweiconnect.jdc.common.utils.ErrorCodeUtil;
import com.huawei.huaweiconnect.jdc.library.utils.LogUtils;
import com.huawei.huaweiconnect.jdc.library.utils.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 帖子发表
 *
 */
public class TopicPostController extends AbstractController {
    /**
     * Handler message codes for the outcome of sharePost.
     */
    public static final int SHARE_TOPIC_POST_SUCCESS = 100200;
    public static final int SHARE_TOPIC_POST_FAIL = 100201;

    public static final int SHARE_TOPIC_POST_TIPS = 200200;//操作结果提示
    public static final int SHARE_TOPIC_SHARE_TIPS_PERMISSION_FAIL = 200300;
    private static LogUtils logger = LogUtils.getIns(TopicPostController.class);
    /**
     * Used by sharePost for its failure toast and, as its class name, for the last argument of
     * OkhttpControl.post; replyCommentData shows server messages with it.
     */
    private Context context;

    public TopicPostController(Context context, Handler handler) {
        super(handler);
        this.context = context;
    }

    /**
     * Builds the new-thread request from groupTopic and the three int flags, and passes
     * postAttachData unchanged as the attach list. callback.failCallback(false) runs whether the
     * request succeeds or fails.
     */
    public void postTopicData(final GroupTopicDto groupTopic, final List<GroupPostAttachDto> postAttachData,
                              final EditableActivity activity, int isAllowForward, int isRequirement,int domainId, final FailCallbackListener callback) {
        String url = HttpContext.getContext().getServerUrl() + "?actionFlag=postnewthread";
        Map<String, Object> jsonParams = new HashMap<>();
        jsonParams.put("groupSpaceId", groupTopic.getGroupSpaceId());
        jsonParams.put("title", groupTopic.getTopicTitle());
        jsonParams.put("isAllowForward", isAllowForward);
        jsonParams.put("isRequirement", isRequirement);
        jsonParams.put("domainId", domainId);
        // A blank class or the value "all" in any case sends typeid 0; any other class string is
        // sent as is.
        if (StringUtils.isNoBlank(groupTopic.getTclass()) && !"all".equalsIgnoreCase(groupTopic.getTclass())){
            jsonParams.put("typeid", groupTopic.getTclass());
        }else{
            jsonParams.put("typeid", 0);
        }
        jsonParams.put("content", groupTopic.getContent());
        jsonParams.put("attach", postAttachData);

        HttpUtil.post(url, jsonParams, new HttpResponeCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                activity.cancelProgressDialog();
                callback.failCallback(false);
                Bundle data = new Bundle();
                // Besides the tip, the handler receives message 110 with an empty Bundle on
                // success.
                sendMessage(110, data);
                String tips = activity.getString(R.string.bbs_tips_topic_post_success);
                sendHandleTipsMessage(SHARE_TOPIC_POST_TIPS, tips);
            }

            @Override
            public void onFail(int code, String msg) {
                activity.cancelProgressDialog();
                callback.failCallback(false);
                // Only the code selects the toast text; msg is not shown here.
                ErrorCodeUtil.toastMsg(activity, code);
            }
        });
    }

    @Override
    protected void sendMessage(int what, Bundle data) {
        Message msg = handler.obtainMessage(what);
        if (data != null) {
            msg.setData(data);
        }
        handler.sendMessage(msg);
    }

    /**
     * Reply parameters come from setJsonParams. Codes 30606 and 30605 both show the reply
     * time-limit message instead of the text for the code itself.
     */
    public void replyPostData(final TopicEntity groupTopic, final String content, int quotePostId, final List<GroupPostAttachDto> postAttachData,
                              final EditableActivity activity, final FailCallbackListener callback) {
        String url = HttpContext.getContext().getServerUrl() + "?actionFlag=postnewreply";
        HttpUtil.post(url, setJsonParams(groupTopic, content, quotePostId, postAttachData), new HttpResponeCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                activity.cancelProgressDialog();
                callback.failCallback(false);
                String tips = activity.getString(R.string.bbs_tips_topic_reply_success);
                sendHandleTipsMessage(SHARE_TOPIC_POST_TIPS, tips);
            }

            @Override
            public void onFail(int code, String msg) {
                activity.cancelProgressDialog();
                callback.failCallback(false);
                if(code == 30606 || code == 30605){
                    ErrorCodeUtil.toastMsg(activity, ErrorCodeUtil.MESSAGE_POST_REPLY_TIME_LIMIT);
                }else{
                    ErrorCodeUtil.toastMsg(activity, code);
                }
            }
        });
    }

    /**
     * A quotePostId above zero sends postId with isfirst 0; zero or a negative value omits postId
     * and sends isfirst 1. A blank group space id becomes an empty string, and attach is left out
     * when postAttachData is null.
     */
    private Map<String, Object> setJsonParams(TopicEntity groupTopic, String content, int quotePostId, List<GroupPostAttachDto> postAttachData) {
        Map<String, Object> jsonParams = new HashMap<>();
        jsonParams.put("groupSpaceId", StringUtils.isNoBlank(groupTopic.getGroupSpaceId()) ? groupTopic.getGroupSpaceId() : "");
        jsonParams.put("title", groupTopic.getTopicTitle());
        if (quotePostId > 0) {
            jsonParams.put("postId", quotePostId);
            jsonParams.put("isfirst", 0);
        } else {
            jsonParams.put("isfirst", 1);
        }

        jsonParams.put("topicId", groupTopic.getTopicId());
        jsonParams.put("content", content);
        if (postAttachData != null) {
            jsonParams.put("attach", postAttachData);
        }
        return jsonParams;
    }


    /**
     * Posts to the replyInfoTopic action with postId always included, even when zero, and without
     * a title, space id or attachments. Failure handling matches replyPostData.
     */
    public void replyPostInfoData(final TopicEntity groupTopic, final String content, int quotePostId,int isTopic,
                                  final EditableActivity activity, final FailCallbackListener callback) {
        String url = HttpContext.getContext().getServerUrl() + "?actionFlag=replyInfoTopic";
        Map<String, Object> jsonParams = new HashMap<>();
        jsonParams.put("postId", quotePostId);
        jsonParams.put("isTopic", isTopic);
        jsonParams.put("topicId", groupTopic.getTopicId());
        jsonParams.put("content", content);
        HttpUtil.post(url, jsonParams, new HttpResponeCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                activity.cancelProgressDialog();
                callback.failCallback(false);
                String tips = activity.getString(R.string.bbs_tips_topic_reply_success);
                sendHandleTipsMessage(SHARE_TOPIC_POST_TIPS, tips);
            }

            @Override
            public void onFail(int code, String msg) {
                activity.cancelProgressDialog();
                callback.failCallback(false);
                if(code == 30606 || code == 30605){
                    ErrorCodeUtil.toastMsg(activity, ErrorCodeUtil.MESSAGE_POST_REPLY_TIME_LIMIT);
                }else{
                    ErrorCodeUtil.toastMsg(activity, code);
                }
            }

        });
    }

    /**
     * Sends topicId and the toUserIds string through OkhttpControl under the URL_SHAREMEMBER key.
     */
    public void sharePost(final int topicId, final String toUserIds) {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("topicId", topicId);
        paramsMap.put("toUserIds", toUserIds);

        OkhttpControl.getInstance().post("URL_SHAREMEMBER",null,
                paramsMap, false, new CustomCallback(new ExtendCallback() {
                    @Override
                    public void onSuccess(JSONObject result) {
                        // Success sends SHARE_TOPIC_POST_SUCCESS with no tip text.
                        sendHandleTipsMessage(SHARE_TOPIC_POST_SUCCESS, null);
                    }

                    @Override
                    public void onLoading() {
                    }

                    // A failure logs code and msg, shows a toast chosen by code, and sends a bare
                    // SHARE_TOPIC_POST_FAIL message.
                    @Override
                    public void onFailure(int code, String msg) {
                        logger.e("code:" + code + ";msg:" + msg);
                        ErrorCodeUtil.toastMsg(context, code);
                        handler.sendEmptyMessage(SHARE_TOPIC_POST_FAIL);

                    }
                }), context.getClass().getName());
    }


    /**
     * Unlike the other requests, this one uses HttpUtil.get and takes no FailCallbackListener.
     */
    public void replyCommentData(final TopicEntity groupTopic, final String content, final int quotePostId,
                                       final PostCommentActivity activity) {

        String url = HttpContext.getContext().getServerUrl() + "?actionFlag=commentPost";
        Map<String, Object> jsonParams = new HashMap<>();
        jsonParams.put("topicId", groupTopic.getTopicId());
        jsonParams.put("postId", quotePostId);
        jsonParams.put("content", content);
        HttpUtil.get(url, jsonParams, new HttpResponeCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                activity.cancelProgressDialog();
                // The result Intent hands commitStatus true, the quoted postId and the content
                // back to whoever started PostCommentActivity. The activity finishes before the
                // tip is sent.
                Intent intent = new Intent();
                intent.putExtra("commitStatus", true);
                intent.putExtra("postId", quotePostId);
                intent.putExtra("content", content);
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
                String tips = activity.getString(R.string.bbs_tips_topic_comment_success);
                sendHandleTipsMessage(SHARE_TOPIC_POST_TIPS, tips);

            }

            @Override
            public void onFail(int code, String msg) {
                activity.cancelProgressDialog();
                // A non-blank server message takes precedence over the code-based toast; otherwise
                // codes 30606 and 30605 map to the reply time-limit message.
                if (StringUtils.isNoBlank(msg)) {
                    Commons.showMsg(context, msg);
                } else {
                    if(code == 30606 || code == 30605){
                        ErrorCodeUtil.toastMsg(activity, ErrorCodeUtil.MESSAGE_POST_REPLY_TIME_LIMIT);
                    }else{
                        ErrorCodeUtil.toastMsg(activity, code);
                    }
                }
            }

        });
    }

}
