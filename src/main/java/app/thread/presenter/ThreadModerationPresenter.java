/*
 * Runs thread moderation actions (setting and cancelling a digest, loading a group's type list,
 * and moving a thread to a type) and reports the outcome to a TypeListView. Each public method
 * builds a parameter map, calls ThreadModerationApi, and supplies a callback that fills a Bundle
 * created for that call. For the three write actions, success goes through handleResult, which
 * forwards the server's "resultmsg" to loadDataSuccess. Type list success goes to
 * getTypeListSuccess instead. Every failure goes to loadDataFail with the error type and message.
 */
package app.thread.presenter;

import android.content.Context;
import android.os.Bundle;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.huawei.huaweiconnect.jdc.business.thread.entity.TopicType;

import app.fragment.base.callback.OkHttpResponseCallback;
import app.fragment.base.callback.ResultCallback;
import com.huawei.huaweiconnect.jdc.library.utils.LogUtils;
import app.thread.moderation.ThreadModerationApi;
import app.topic.view.TypeListView;
import app.ui.text.ActivityBundleUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 版内管理表示器
 */
public class ThreadModerationPresenter {
    public Context context;
    public TypeListView view;
    /**
     * Created in the constructor and tagged with the class name of the context passed in, so
     * requests carry the caller's class name.
     */
    public ThreadModerationApi model;

    public static final String TOPICID = "topicId";
    public static final String GROUPID = "groupId";
    public static final String OPERATION_TYPE = "operationType";
    public static final int DIGEST_TYPE = 0;
    public static final int DIGEST_CANCEL_TYPE = 1;
    public static final int CLASSIFY_TYPE = 2;

    public ThreadModerationPresenter(Context context, TypeListView view) {
        this.context = context;
        this.view = view;
        // For an Activity context this is that Activity's fully qualified class name.
        this.model = new ThreadModerationApi(context.getClass().getName());
    }

    /**
     * 加精
     *
     * @param tId      帖子ID
     * @param reason   加精原因
     * @param isNotify 是否通知楼主
     */
    public void setDigest(String tId, String reason, int isNotify) {
        Map<String, Object> queryParams = new HashMap<>();
        queryParams.put("tid", tId);
        queryParams.put("reason", reason);
        queryParams.put("isNotify", isNotify);
        // One bundle per request, shared by the callback branches so that the success or failure
        // data is written into it.
        final Bundle bundle = new Bundle();
        model.digest(queryParams, new OkHttpResponseCallback(new ResultCallback() {
            @Override
            public void onLoading() {
                // This is the only onLoading in this class that checks view for null before using
                // it.
                if (view != null) {
                    view.loading();
                }
            }

            @Override
            public void onSuccess(JSONObject result) {
                // Only the "resultmsg" field of the response reaches the view; see handleResult.
                handleResult(result, bundle);
            }

            @Override
            public void onFailure(int errorType, String errorMsg) {
                // putDataToBundle adds the error type and message to this call's bundle before it
                // is handed to the view.
                view.loadDataFail(
                        ActivityBundleUtil.putDataToBundle(errorType, errorMsg, bundle));

            }
        }));

    }

    /**
     * 取消加精
     *
     * @param tId      帖子ID
     * @param reason   加精原因
     * @param isNotify 是否通知楼主
     */
    public void cancelDigest(String tId, String reason, int isNotify) {
        Map<String, Object> queryParams = new HashMap<>();
        queryParams.put("tid", tId);
        queryParams.put("reason", reason);
        queryParams.put("isNotify", isNotify);

        final Bundle bundle = new Bundle();
        model.cancelDigest(queryParams, new OkHttpResponseCallback(new ResultCallback() {
            @Override
            public void onLoading() {
                view.loading();
            }

            @Override
            public void onSuccess(JSONObject result) {
                handleResult(result, bundle);
            }

            @Override
            public void onFailure(int errorType, String errorMsg) {
                view.loadDataFail(
                        ActivityBundleUtil.putDataToBundle(errorType, errorMsg, bundle));

            }
        }));

    }

    /**
     * Loads the topic types of a group, sent under the key "groupid"; on success the "typelist"
     * field, a JSON string, is parsed into TopicType objects.
     */
    public void getTypelist(String groupId) {
        Map<String, Object> queryParams = new HashMap<>();
        queryParams.put("groupid", groupId);

        final Bundle bundle = new Bundle();

        model.getTypelist(queryParams, new OkHttpResponseCallback(new ResultCallback() {
            @Override
            public void onLoading() {
                view.loading();
            }

            @Override
            public void onSuccess(JSONObject result) {
                try {
                    Gson gson = new Gson();
                    // The anonymous TypeToken subclass keeps the generic List<TopicType> type at
                    // runtime, which Gson needs to build TopicType elements.
                    Type type = new TypeToken<List<TopicType>>() {
                    }.getType();
                    List<TopicType> mTopicTypes = (List<TopicType>) gson.fromJson(result.getString("typelist"), type);
                    // Gson builds an ArrayList for a List target, which makes this cast hold; the
                    // list is stored as parcelables under "topicTypes".
                    bundle.putParcelableArrayList("topicTypes", (ArrayList<TopicType>) mTopicTypes);
                    view.getTypeListSuccess(bundle);
                } catch (JSONException e1) {
                    // When "typelist" is missing, only a log line is written and the view gets
                    // neither getTypeListSuccess nor loadDataFail.
                    LogUtils.getIns(getClass()).e(e1.getMessage());
                }
            }

            @Override
            public void onFailure(int errorType, String errorMsg) {
                view.loadDataFail(ActivityBundleUtil.putDataToBundle(errorType, errorMsg, bundle));

            }
        }));
    }

    /**
     * 帖子分类
     *
     * @param topicId  帖子id
     * @param typeId   分类id
     * @param msg      分类原因
     * @param isNotify 是否通知楼主
     */
    public void threadType(String topicId, String typeId, String msg, int isNotify) {
        // Moves thread topicId to type typeId; the reason is sent as "reason" and the notify flag
        // as "isNotify".
        Map<String, Object> queryParams = new HashMap<>();
        queryParams.put("tid", topicId);
        queryParams.put("typeid", typeId);
        queryParams.put("reason", msg);
        queryParams.put("isNotify", isNotify);
        final Bundle bundle = new Bundle();
        model.setThreadType(queryParams, new OkHttpResponseCallback(new ResultCallback() {
            @Override
            public void onLoading() {
                view.loading();
            }

            @Override
            public void onSuccess(JSONObject result) {
                // A null result skips handleResult, so the view gets no success call for it.
                if (null != result) {
                    handleResult(result, bundle);
                }
            }

            @Override
            public void onFailure(int errorType, String errorMsg) {
                view.loadDataFail(ActivityBundleUtil.putDataToBundle(errorType, errorMsg, bundle));

            }
        }));
    }


    /**
     * 传递后台返回结果
     */
    private void handleResult(JSONObject result, Bundle bundle) {
        // Uses -1 as the code and the server's "resultmsg" as the message; if the response has no
        // "resultmsg", the exception is only logged and the view gets no call.
        try {
            view.loadDataSuccess(
                    ActivityBundleUtil.putDataToBundle(-1, result.getString("resultmsg"), bundle));
        } catch (JSONException e) {
            LogUtils.getIns(ThreadModerationPresenter.class).e(e.getMessage());
        }
    }
}
