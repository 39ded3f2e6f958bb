/*
 * Drives a topic detail screen by turning each user action into a call on BBSTopicDetailModel and
 * routing the outcome back to IBBSTopicDetailView. Most actions build a parameter map, and
 * sometimes a positional list, then pass a CustomCallback wrapping an anonymous ExtendCallback.
 * That callback turns the JSON result or the error into a Bundle for the matching success or
 * failure method on the view. Topic, privilege and goods state are read from the view rather than
 * kept here. Replies may compress attachments before submitting, and contentText carries text from
 * one reply result to a later one.
 */
package com.huawei.huaweiconnect.jdc.business.thread.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.widget.EditText;

import com.huawei.huaweiconnect.jdc.R;
import com.huawei.huaweiconnect.jdc.business.base.callback.CustomCallback;
import com.huawei.huaweiconnect.jdc.business.base.callback.ExtendCallback;
import com.huawei.huaweiconnect.jdc.business.base.presenter.BasePresenter;
import app.api.response.EventMessage;
import com.huawei.huaweiconnect.jdc.business.group.JoinGroupCallback;
import com.huawei.huaweiconnect.jdc.business.group.entity.GroupSpace;
import com.huawei.huaweiconnect.jdc.business.mall.ui.CreditIndexActivity;
import com.huawei.huaweiconnect.jdc.business.thread.controller.MyExtendCallback;
import com.huawei.huaweiconnect.jdc.business.thread.entity.PrivilegeEntity;
import com.huawei.huaweiconnect.jdc.business.thread.entity.TopicDetailInfoWrapEntity;
import com.huawei.huaweiconnect.jdc.business.thread.entity.TopicEntity;
import com.huawei.huaweiconnect.jdc.business.thread.entity.TopicPost;
import com.huawei.huaweiconnect.jdc.business.thread.manager.ReplyHepler;
import com.huawei.huaweiconnect.jdc.business.thread.model.impl.BBSTopicDetailModel;
import com.huawei.huaweiconnect.jdc.business.thread.ui.BBSTopicDetailActivity;
import com.huawei.huaweiconnect.jdc.business.thread.ui.ViewInterface.IBBSTopicDetailView;
import com.huawei.huaweiconnect.jdc.common.camara.ImageCompressHelper;
import com.huawei.huaweiconnect.jdc.common.component.CommentPresenter;
import com.huawei.huaweiconnect.jdc.common.image.handler.ImageCompressCallback;
import com.huawei.huaweiconnect.jdc.common.utils.Commons;
import com.huawei.huaweiconnect.jdc.common.utils.DialogUtils;
import com.huawei.huaweiconnect.jdc.common.utils.ErrorCodeUtil;
import com.huawei.huaweiconnect.jdc.library.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class BBSTopicDetailPresenter extends BasePresenter {

    private Context context;
    private IBBSTopicDetailView view;

    private BBSTopicDetailModel model;
    /**
     * Reply input given by the caller; after a successful group join its hint changes and it
     * becomes focusable in touch mode.
     */
    private EditText input;

    /**
     * Holds the "contentText" from an earlier reply result until a later result without that key
     * reports it; stays null until the first such result, so a reply success seen before any
     * contentText reports null.
     */
    private String contentText = null;

    public BBSTopicDetailPresenter(Context context,IBBSTopicDetailView view,EditText input){
        super(view);
        this.context=context;
        this.view=view;
        this.input=input;
        // The model is built from the same context this presenter uses for messages, resources and
        // starting activities.
        model =new BBSTopicDetailModel(context);
    }

    /**
     * These four accessors only forward to the view, so the values always reflect the view's
     * current state.
     */
    public TopicEntity getTopicEntity() {
        return view.getTopicEntity();
    }

    public PrivilegeEntity getPrivilegeEntity() {
        return view.getPrivilegeEntity();
    }

    public TopicDetailInfoWrapEntity getTopicDetailInfoEntity() {
        return view.getTopicDetailInfoEntity();
    }

    public boolean isGoodsTopic() {
        return view.isGoodsTopic();
    }

    public void loadTopicData(final int topicId, int startId, int page, int replyorder, boolean loading) {
        // Passing -1 as pid means no "postId" parameter is sent, because loadTopicDataByPid adds
        // it only for pid greater than 0.
        this.loadTopicDataByPid(topicId, startId, page, -1, replyorder, loading);
    }

    public void loadTopicDataByPid(final int topicId, final int startId, final int page, int pid, int replyorderNew, boolean loading) {
        if (StringUtils.isBlank(""+topicId)) {
            Commons.showMsg(context, context.getResources().getString(R.string.thread_nonexistence));
            ((Activity) context).finish();
            return;
        }
        // The topic id travels in a positional list separate from the named parameters, unlike the
        // actions that put "tid" in the map.
        List<Object> objectParams = new ArrayList<Object>();
        objectParams.add(topicId);
        Map<String, Object> paramsMap = new HashMap<String, Object>();
        // Only a positive pid adds "postId"; for example pid 57 sends postId=57, while 0 or -1
        // sends none.
        if (pid > 0)
            paramsMap.put("postId", pid);
        paramsMap.put("start", startId);
        paramsMap.put("size", page);
        paramsMap.put("replyorder", replyorderNew);
        // Topic data results go to MyExtendCallback built on the view, not to an inline handler
        // like the other actions here.
        ExtendCallback nestedCallback = new MyExtendCallback(view);
        CustomCallback topicDataCallback = new CustomCallback(nestedCallback);
        model.loadTopicData(objectParams, paramsMap, loading, topicDataCallback);
    }

    /**
     * Sends the vote options for topic tid; on success the raw response JSON is passed to the view
     * as a string under "data".
     */
    public void openVote(final String tid, String options) {
        Map<String, Object> paramsMap = new HashMap<String, Object>();
        paramsMap.put("tid", tid);
        paramsMap.put("options", options);
        final Bundle bundle = new Bundle();
        // The boolean passed to the model is true here, as in topPost, deleteTopPost, deletePost
        // and sharePost; likes, favorites and attachment review pass false.
        model.openVote(paramsMap, true, new CustomCallback(new ExtendCallback() {
            @Override
            public void onSuccess(JSONObject varjson) {
                bundle.putString("data", varjson.toString());
                view.postVoteSuccess(bundle);
            }
            @Override
            public void onLoading() {
                view.loading();
            }
            @Override
            public void onFailure(int errCode, String errMsg) {
                // Failure code and message go through CommentPresenter.putDataToBundle into the
                // same Bundle the success path would have filled.
                view.postVoteFail(CommentPresenter.putDataToBundle(errCode, errMsg, bundle));
            }
        }));
    }


    /**
     * Opens another detail screen for a topic id given as text, for example " 123 " becomes 123.
     */
    public void openTopic(String tid) {
        Intent intent = new Intent(context, BBSTopicDetailActivity.class);
        TopicEntity entity = new TopicEntity();
        // Integer.valueOf throws NumberFormatException on non-numeric text, so tid must hold
        // digits after trimming.
        entity.setTopicId(Integer.valueOf(tid.trim()));
        // Only the topic id is set on the entity; the opened screen receives nothing else about
        // the topic.
        intent.putExtra("topicData", entity);
        context.startActivity(intent);
    }

    public void openMall() {
        Intent intent = new Intent(context, CreditIndexActivity.class);
        context.startActivity(intent);
    }

    /**
     * Likes one post, identified by both its topic id and post id, and hands the raw response JSON
     * to the view under "data".
     */
    public void addLikesPost(int tid, int pid) {
        Map<String, Object> paramsMap = new HashMap<String, Object>();
        paramsMap.put("tid", tid);
        paramsMap.put("pid", pid);
        final Bundle bundle = new Bundle();
        model.addLikesPost(paramsMap, false, new CustomCallback(new ExtendCallback() {
            @Override
            public void onSuccess(JSONObject varjson) {
                bundle.putString("data", varjson.toString());
                view.addLikesPostSuccess(bundle);
            }
            @Override
            public void onLoading() {
                view.loading();
            }
            @Override
            public void onFailure(int errCode, String errMsg) {
                view.addLikesPostFail(CommentPresenter.putDataToBundle(errCode, errMsg, bundle));
            }
        }));
    }

    /**
     * Adds the topic to favorites; success and failure handling match addLikesPost.
     */
    public void addFavoritePost(int tid) {
        Map<String, Object> paramsMap = new HashMap<String, Object>();
        paramsMap.put("tid", tid);
        final Bundle bundle = new Bundle();
        model.addFavoritePost(paramsMap, false, new CustomCallback(new ExtendCallback() {
            @Override
            public void onSuccess(JSONObject varjson) {
                bundle.putString("data", varjson.toString());
                view.addFavoritePostSuccess(bundle);
            }

            @Override
            public void onLoading() {
                view.loading();
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                view.addFavoritePostFail(CommentPresenter.putDataToBundle(errCode, errMsg, bundle));
            }
        }));
    }

    /**
     * Pins the topic; success sets "op" to 1 so that it shares topOrCancelPostSuccess with
     * deleteTopPost, which sets 0.
     */
    public void topPost(int topicId) {
        Map<String, Object> paramsMap = new HashMap<String, Object>();
        paramsMap.put("tid", topicId);
        final Bundle bundle = new Bundle();
        model.topPost(paramsMap, true, new CustomCallback(new ExtendCallback() {
            @Override
            public void onSuccess(JSONObject varjson){
                bundle.putInt("op", 1);
                view.topOrCancelPostSuccess(bundle);
            }
            @Override
            public void onLoading() {
                view.loading();
            }
            @Override
            public void onFailure(int errCode, String errMsg) {
                view.topOrCancelPostFail(CommentPresenter.putDataToBundle(errCode, errMsg, bundle));
            }
        }));
    }

    /**
     * Unpins the topic; "op" 0 tells the shared success handler that the pin was removed.
     */
    public void deleteTopPost(int topicId) {
        Map<String, Object> paramsMap = new HashMap<String, Object>();
        paramsMap.put("tid", topicId);
        final Bundle bundle = new Bundle();
        model.deleteTopPost(paramsMap, true, new CustomCallback(new ExtendCallback() {
            @Override
            public void onSuccess(JSONObject varjson){
                bundle.putInt("op", 0);
                view.topOrCancelPostSuccess(bundle);
            }
            @Override
            public void onLoading() {
                view.loading();
            }
            @Override
            public void onFailure(int errCode, String errMsg) {
                view.topOrCancelPostFail(CommentPresenter.putDataToBundle(errCode, errMsg, bundle));
            }
        }));
    }

    public void deletePost(final int topicId, final int postId, String reason, int isNotifyAuthor) {
        Map<String, Object> paramsMap = new HashMap<String, Object>();
        // Trims the reason and removes every newline, for example " spam\nlink " becomes
        // "spamlink"; a null reason throws NullPointerException here.
        paramsMap.put("reason", reason.trim().replaceAll("\\n",""));
        paramsMap.put("isNotifyAuthor", isNotifyAuthor);
        // Positional order is topic id, the literal "post", then post id, for example [12, "post",
        // 340].
        List<Object> objectParams = new ArrayList<Object>();
        objectParams.add(topicId);
        objectParams.add("post");
        objectParams.add(postId);
        final Bundle bundle = new Bundle();
        model.deletePost(objectParams, paramsMap, true, new CustomCallback(new ExtendCallback() {
            @Override
            public void onSuccess(JSONObject varjson) {
                // Returns the deleted post's id so the view knows which post the success refers
                // to.
                bundle.putInt("postId", postId);
                view.deletePostSuccess(bundle);
            }
            @Override
            public void onLoading() {
                view.loading();
            }
            @Override
            public void onFailure(int errCode, String errMsg) {
                view.deletePostFail(CommentPresenter.putDataToBundle(errCode, errMsg, bundle));
            }
        }));
    }


    /**
     * The recipient ids go as one string under "uids"; the view gets null on both outcomes, so no
     * server detail reaches it.
     */
    public void sharePost(int topicId, String toUserIds) {
        Map<String, Object> paramsMap = new HashMap<String, Object>();
        paramsMap.put("tid",topicId);
        paramsMap.put("uids", toUserIds);
        model.sharePost(paramsMap, true, new CustomCallback(new ExtendCallback() {
            @Override
            public void onSuccess(JSONObject result) {
                view.shareSuccess(null);
            }
            @Override
            public void onLoading() {
                view.loading();
            }
            @Override
            public void onFailure(int code, String arg) {
                view.shareFail(null);
            }
        }));
    }

    public void replyTopic(final ReplyHepler replyHepler, final EditText inputReply, final TopicEntity topicEntity,
                           final TopicPost referencePost, final ArrayList<String> postAttachFiles) {
        // A null or empty attachment list skips compression and submits at once.
        if (postAttachFiles != null && postAttachFiles.size() > 0) {
            // The loading dialog is shown before compression and cancelled only on compression
            // success, just before submitting.
            view.loading();
            ImageCompressHelper.imageCompress(postAttachFiles, new ImageCompressCallback() {
                @Override
                public void successful(final List<String> taskList) {
                    view.cancelDialog();
                    // The cast requires the compressor to return an ArrayList; compressed paths
                    // replace the originals in the submitted reply.
                    submitReply(replyHepler, inputReply, topicEntity, referencePost,(ArrayList<String>) taskList);
                }

                @Override
                public void failed(final List<String> taskList) {
                    // A compression failure reports code -1 with a localized message, and no reply
                    // is submitted.
                    view.loadDataFail(CommentPresenter.putDataToBundle(-1, context.getString(R.string.post_reply_compress_error)));
                }
            });
        } else {
            submitReply(replyHepler, inputReply, topicEntity, referencePost, postAttachFiles);
        }
    }

    private void submitReply(ReplyHepler replyHepler, EditText inputReply, TopicEntity topicEntity, TopicPost referencePost, ArrayList<String> postAttachFiles) {
        final Bundle bundle = new Bundle();
        model.replyTopic(replyHepler, inputReply, topicEntity, referencePost, postAttachFiles, new CustomCallback(new ExtendCallback() {
            @Override
            public void onSuccess(JSONObject varjson) {
                try {
                    // "resultmsg" is copied into the Bundle only when present and non-empty.
                    String resultmsg = varjson.optString("resultmsg");
                    if (!TextUtils.isEmpty(resultmsg)) {
                        bundle.putString("resultmsg", resultmsg);
                    }
                    // A result carrying contentText only stores it; a later result without it reports the stored text
                    if (varjson.has("contentText")) {
                        contentText = varjson.getString("contentText");
                    } else {
                        // For example, a result {"contentText":"hi"} only stores "hi"; a following
                        // result {"resultmsg":"ok"} reports result "hi" and resultmsg "ok".
                        bundle.putString("result",contentText);
                        view.replyTopicSuccess(bundle);
                    }
                } catch (JSONException e) {
                    // A JSONException from reading contentText is reported as a reply failure with
                    // code -1 and an empty message.
                    view.replyTopicFail(CommentPresenter.putDataToBundle(-1,"",bundle));
                }
            }
            @Override
            public void onLoading() {
                view.loading();
            }
            @Override
            public void onFailure(int errCode, String errMsg) {
                view.replyTopicFail(CommentPresenter.putDataToBundle(errCode, errMsg, bundle));
            }
        }));
    }

    public void showJoinGroupDialog(final TopicDetailInfoWrapEntity topicDetailInfoEntity){
        // When the entity or its topic info is null, no dialog is shown and nothing changes.
        if (topicDetailInfoEntity != null && topicDetailInfoEntity.getTopicInfo()!=null) {
            GroupSpace groupSpace = new GroupSpace();
            groupSpace.setGroupSpaceName(topicDetailInfoEntity.getTopicInfo().getGroupSpaceName());
            groupSpace.setGroupSpaceId(topicDetailInfoEntity.getTopicInfo().getGroupSpaceId());
            // Joined state comes from the topic data, while the name and id come from the topic
            // info; join type is always 0 here.
            groupSpace.setIsJoined(topicDetailInfoEntity.getTopicData().getIsJoined());
            groupSpace.setJoinType(0);
            DialogUtils.JoinGroupDialog(context, groupSpace, null, new JoinGroupCallback() {
                @Override
                public void doAfterJoinSuccess() {
                    // Marks the entity joined, unlocks the reply input, and broadcasts
                    // "activity.join.or.out.groupspace" locally so that receivers registered for
                    // that action can react.
                    topicDetailInfoEntity.setIsJoined(1);
                    input.setHint(context.getResources().getString(R.string.topic_reply_master));
                    input.setFocusableInTouchMode(true);
                    LocalBroadcastManager mLocalBroadcastManager=LocalBroadcastManager.getInstance(context);
                    mLocalBroadcastManager.sendBroadcast(new Intent("activity.join.or.out.groupspace"));
                }

                @Override
                public void doAfterJoinFail(int errorCode) {
                    // Only error ERROR_8210 sets isJoined to 2; any other failure code leaves the
                    // joined state as it was.
                    if (ErrorCodeUtil.ERROR_8210.getStatus() == errorCode) {
                        topicDetailInfoEntity.setIsJoined(2);
                    }
                }
            });
        }
    }

    /**
     * Reviews one attachment with the given op, sent with type "audit"; no loading indicator is
     * shown because onLoading is empty.
     */
    public void postAttachExamine(final String attachId, int op) {
        Map<String, Object> paramsMap = new HashMap<String, Object>();
        paramsMap.put("aid", attachId);
        paramsMap.put("op", op);
        paramsMap.put("type", "audit");

        final Bundle bundle = new Bundle();
        model.postAttachExamine(paramsMap, false, new CustomCallback(new ExtendCallback() {

            @Override
            public void onSuccess(JSONObject varjson) {
                // Success shows the server's "resultmsg" directly, then posts an EventMessage with
                // code 20 and the attachment id on the default EventBus for subscribers.
                Commons.showMsg(context,varjson.optString("resultmsg"));

                EventMessage eventEntity = new EventMessage();
                eventEntity.setCode(20);
                eventEntity.setData(attachId);
                EventBus.getDefault().post(eventEntity);
            }

            @Override
            public void onLoading() {}

            @Override
            public void onFailure(int errCode, String errMsg) {
                // Errors are shown through CommentPresenter.showErrorMessage using the keys "code"
                // and "resultmsg", not through a view callback.
                bundle.putInt("code", errCode);
                bundle.putString("resultmsg", errMsg);
                CommentPresenter.showErrorMessage(bundle);
            }

        }));
    }

    /**
     * Reports a completed share of the topic; both outcomes reach view.shareTopic, told apart only
     * by the "success" flag.
     */
    public void topicShareComplete(int topicId) {
        Map<String, Object> paramsMap = new HashMap<String, Object>();
        paramsMap.put("tid", topicId);
        final Bundle bundle = new Bundle();
        model.topicShareComplete(paramsMap, new CustomCallback(new ExtendCallback() {
            @Override
            public void onSuccess(JSONObject result) {
                bundle.putBoolean("success",true);
                view.shareTopic(bundle);
            }

            @Override
            public void onLoading() {

            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                bundle.putBoolean("success",false);
                view.shareTopic(bundle);
            }
        }));
    }

    /**
     * Refreshing is left to the view, which receives the new reply order.
     */
    public void refresh(int replyorderNew) {
        view.refreshTopic(replyorderNew);
    }
}
