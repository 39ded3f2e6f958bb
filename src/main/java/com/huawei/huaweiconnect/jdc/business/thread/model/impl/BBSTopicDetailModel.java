/*
 * Backs the topic detail page with request calls. Most methods hand the caller's map straight to
 * OkHttpManager under an endpoint key, choosing GET, POST or DELETE, and report through the
 * caller's OkHttpResponseCallback. Block and unblock work differently: they assemble a full URL
 * from AppConfig, enqueue through OkHttpUtil and return the raw body string to a ResultCallback.
 * adopt builds its own map from a JSON string and announces success over EventBus, while replies
 * are handed to TopicPoster. All requests carry the className captured in the constructor.
 */
package com.huawei.huaweiconnect.jdc.business.thread.model.impl;

import android.content.Context;
import android.widget.EditText;

import com.huawei.huaweiconnect.jdc.business.thread.entity.TopicEntity;
import com.huawei.huaweiconnect.jdc.business.thread.entity.TopicPost;

import app.fragment.base.callback.OkHttpResponseCallback;
import app.api.response.ApiResponse;
import app.api.response.EventMessage;
import app.bbs.topic.detail.PostInputPanel;
import app.bbs.topic.detail.TopicPoster;
import app.base.AppConfig;
import app.net2.OkHttpManager;
import app.net2.OkHttpUtil;
import app.net2.ResultCallback;
import app.common.AppUtils;
import app.common.ErrorCode;
import app.common.JsonUtils;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 帖子详情页Model
 */
public class BBSTopicDetailModel {
    public Context context;
    /**
     * Computed once from the context's class and passed as the last argument to every request this
     * class sends, including the block requests.
     */
    public String className;

    public BBSTopicDetailModel(Context context) {
        this.context = context;
        // Throws NullPointerException if context is null.
        className = context.getClass().getName();
    }

    /**
     * adopt
     *
     * @param opt
     */
    public void adopt(String opt) {
        // opt must be JSON text holding tid and pid; when fromObj returns null the method returns
        // without sending anything or notifying anyone.
        JsonUtils jsonUtils = JsonUtils.fromObj(opt);
        if (jsonUtils == null) {
            return;
        }
        String tid = jsonUtils.getString("tid");
        String pid = jsonUtils.getString("pid");
        Map<String, Object> map = new HashMap<>();
        map.put("tid", tid);
        map.put("pid", pid);
        // Cancelable is fixed to false here, and no callback is supplied by the caller. Success is
        // announced by posting an EventMessage with code 27 on the default EventBus. Failure shows
        // the message that ErrorCode maps from the error code, through AppUtils.showMsg.
        OkHttpManager.getInstance().post("URL_RESTFUL_THREAD_ADOPT", null, map, false, new OkHttpResponseCallback(new app.fragment.base.callback.ResultCallback() {
            @Override
            public void onLoading() {

            }

            @Override
            public void onSuccess(JSONObject resps) {
                ApiResponse message = new EventMessage<>();
                message.setCode(27);
                EventBus.getDefault().post(message);
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                AppUtils.showMsg(ErrorCode.getErrorMsg(errCode));
            }
        }), className);
    }

    /**
     * 回复评论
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
        // A fresh TopicPoster is built on each call, and the same callback goes both to its
        // constructor and to uploadAttachAndSubmitPost. This matches ReplyModel.replyTopic.
        new TopicPoster(context, postInputPanel, okHttpResponseCallback).uploadAttachAndSubmitPost(inputText, post,
                floor, currenUrl, okHttpResponseCallback);
    }

    /**
     * 屏蔽帖子
     * @param fid
     * @param tid
     * @param page
     * @param handleKey
     * @param topList
     * @param visiable
     * @param reason
     * @param resultCallback
     */
    public void blockPosts(String fid, String tid, String page, String handleKey,
                           int[] topList, String visiable, String reason, ResultCallback<String> resultCallback) {
        // Block and unblock both go through doEnqueue to the same BLOCK_POST URL; block carries a
        // visiableforhw flag where unblock carries banned. topList goes into the map as an int
        // array, and how it is encoded is left to OkHttpManager.getBuilder.
        Map<String, Object> map = new HashMap<>();
        map.put("fid", fid);
        map.put("tid", tid);
        map.put("page", page);
        map.put("handlekey", handleKey);
        map.put("topiclist", topList);
        map.put("visiableforhw", visiable);
        map.put("reason", reason);
        doEnqueue(map, resultCallback);
    }

    /**
     * unblockPosts
     *
     * @param fid
     * @param tid
     * @param page
     * @param handleKey
     * @param topList
     * @param banned
     * @param reason
     * @param resultCallback
     */
    public void unBlockPosts(String fid, String tid, String page, String handleKey,
                             int[] topList, String banned, String reason, ResultCallback<String> resultCallback) {
        // Apart from banned replacing visiableforhw, this map matches the one in blockPosts, and
        // it is sent to the same URL.
        Map<String, Object> map = new HashMap<>();
        map.put("fid", fid);
        map.put("tid", tid);
        map.put("page", page);
        map.put("topiclist", topList);
        map.put("banned", banned);
        map.put("reason", reason);
        map.put("handlekey", handleKey);
        doEnqueue(map, resultCallback);
    }

    /**
     * 屏蔽帖子传输方法
     *
     * @param map
     * @param resultCallback
     */
    private void doEnqueue(Map<String, Object> map, ResultCallback<String> resultCallback) {
        // Builds the full URL by hand instead of passing a key to OkHttpManager: the trimmed env
        // URL plus the trimmed BLOCK_POST value. For example, env "E " and value " /b" give "E/b",
        // or "E/huaweiconnect/b" when the forum-env check below passes.
        String tgtUrl = AppConfig.getContext().getEnvUrl().trim() + AppConfig.getContext().getValueByKey("BLOCK_POST").toString().trim();
        String url = AppConfig.getContext().getEnvUrl();
        // The env check uses the untrimmed env URL. When it passes, the path prefix goes between
        // the env URL and the BLOCK_POST value.
        if (AppConfig.getContext().isForumEnv(url)) {
            tgtUrl = AppConfig.getContext().getEnvUrl().trim() + "/huaweiconnect"
                    + AppConfig.getContext().getValueByKey("BLOCK_POST").toString().trim();
        }
        // Enqueues asynchronously through OkHttpUtil with a raw OkHttp Callback, so results reach
        // the ResultCallback as plain strings; a null resultCallback is tolerated on both paths.
        OkHttpUtil.getInstance().enqueue(
                OkHttpManager.createBuilder().url(tgtUrl)
                        .post(OkHttpManager.getBuilder(map).build()).build(), new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // Network-level failures arrive here as an IOException; the message passed
                        // on can be null if the exception has none.
                        if (resultCallback != null) {
                            resultCallback.onFailed(e.getMessage());
                        }
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // Any response that has a body counts as success, whatever its HTTP
                        // status. A response with no body calls neither onSuccess nor onFailed, so
                        // the caller hears nothing. string() reads the whole body and can be
                        // called only once.
                        if (response.body() != null) {
                            String body = response.body().string();
                            if (resultCallback != null) {
                                resultCallback.onSuccess(body);
                            }
                        }
                    }
                }, className);
    }

    /**
     * 删除帖子
     *
     * @param urlVariables
     * @param url
     * @param callback
     */
    public void deletePost(List<Object> urlVariables, Map<String, Object> url, boolean cancelable, OkHttpResponseCallback callback) {
        // Shares the URL_RESTFUL_THREAD key with loadTopicData; only the method differs, DELETE
        // here and GET there.
        OkHttpManager.getInstance().delete("URL_RESTFUL_THREAD", urlVariables, url, cancelable, callback, className);
    }

    /**
     * 加载帖子详情
     *
     * @param urlVariables
     * @param param
     * @param callback
     */
    public void loadTopicData(List<Object> urlVariables, Map<String, Object> param, boolean cancelable, OkHttpResponseCallback callback) {
        OkHttpManager.getInstance().get("URL_RESTFUL_THREAD", urlVariables, param, cancelable,
                callback, className);
    }

    /**
     * 分享帖子
     *
     * @param json
     * @param callback
     */
    public void sharePost(Map<String, Object> json, boolean cancelable, OkHttpResponseCallback callback) {
        OkHttpManager.getInstance().post("URL_RESTFUL_USER_SHARE", null, json, cancelable, callback, className);
    }

    /**
     * 分享完成通知服务器
     *
     * @param json
     * @param callback
     */
    public void topicShareComplete(Map<String, Object> json, OkHttpResponseCallback callback) {
        // Unlike sharePost, cancelable is fixed to false here.
        OkHttpManager.getInstance().post("URL_RESTFUL_THREAD_TOPICSHARE", null, json, false, callback, className);
    }

    /**
     * 添加收藏
     *
     * @param json
     * @param callback
     */
    public void addFavoritePost(Map<String, Object> json, boolean cancelable, OkHttpResponseCallback callback) {
        OkHttpManager.getInstance().post("URL_RESTFUL_USER_FAVORITE", null, json, cancelable, callback, className);
    }

    /**
     * 添加赞
     *
     * @param json
     * @param callback
     */
    public void addLikesPost(Map<String, Object> json, boolean cancelable, OkHttpResponseCallback callback) {
        OkHttpManager.getInstance().post("URL_RESTFUL_THREAD_RECOMMEND", null, json, cancelable, callback, className);
    }

    /**
     * 置顶帖子
     *
     * @param json
     * @param callback
     */
    public void topPost(Map<String, Object> json, boolean cancelable, OkHttpResponseCallback callback) {
        OkHttpManager.getInstance().post("URL_RESTFUL_THREAD_STICKY", null, json, cancelable, callback, className);
    }

    /**
     * 取消置顶
     *
     * @param json
     * @param callback
     */
    public void deleteTopPost(Map<String, Object> json, boolean cancelable, OkHttpResponseCallback callback) {
        // Undoes topPost by sending a DELETE on the same key.
        OkHttpManager.getInstance().delete("URL_RESTFUL_THREAD_STICKY", null, json, cancelable,
                callback, className);
    }

    /**
     * 发起问题
     *
     * @param json
     * @param callback
     */
    public void commiterQuestionPost(Map<String, Object> json, boolean cancelable, OkHttpResponseCallback callback) {

    }

    /**
     * 附件审核提交
     *
     * @param json
     * @param callback
     */
    public void postAttachExamine(Map<String, Object> json, boolean cancelable, OkHttpResponseCallback callback) {
        // Sends the same requests as AttachExamineModel, but uses the className computed once in
        // the constructor instead of reading it on each call.
        OkHttpManager.getInstance().post("URL_RESTFUL_THREAD_ATTACH", null, json, cancelable, callback, className);
    }

    /**
     * 删除附件审核
     *
     * @param json
     * @param callback
     */
    public void deleteAttachExamine(Map<String, Object> json, boolean cancelable, OkHttpResponseCallback callback) {
        OkHttpManager.getInstance().delete("URL_RESTFUL_THREAD_ATTACH", null, json, cancelable,
                callback, className);
    }

    /**
     * 发起投票
     *
     * @param json
     * @param callback
     */
    public void openVote(Map<String, Object> json, boolean cancelable, OkHttpResponseCallback callback) {
        // POSTs the caller's map to the vote endpoint key.
        OkHttpManager.getInstance().post("URL_RESTFUL_THREAD_VOTE", null, json, cancelable, callback, className);
    }
}
