/*
 * Lets moderators classify a topic or set or cancel its digest status, and fetches a group's topic
 * types to classify against. Each method puts its arguments into a map and calls
 * ClassifyOrDigestModel with a CustomCallback wrapping an ExtendCallback, which turns the result
 * into a Bundle for IClassifyOrDigestView. The three write operations report success through
 * loadDataSuccess with the server's "resultmsg", and failures through loadDataFail. Apart from its
 * view, model and context, the presenter holds no state.
 */
package com.huawei.huaweiconnect.jdc.business.thread.presenter;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.huawei.huaweiconnect.jdc.business.base.callback.CustomCallback;
import com.huawei.huaweiconnect.jdc.business.base.callback.ExtendCallback;
import com.huawei.huaweiconnect.jdc.business.thread.entity.TopicType;
import com.huawei.huaweiconnect.jdc.business.thread.model.impl.ClassifyOrDigestModel;
import com.huawei.huaweiconnect.jdc.business.thread.ui.ViewInterface.IClassifyOrDigestView;
import com.huawei.huaweiconnect.jdc.common.component.CommentPresenter;
import com.huawei.huaweiconnect.jdc.library.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ClassifyOrDigestPresenter {

    /**
     * Public key names and operation codes (0 digest, 1 cancel digest, 2 classify) that callers
     * can use to describe which operation to run.
     */
    public static final String TOPICID = "topicId";
    public static final String GROUPID = "groupId";
    public static final String OPERATION_TYPE = "operationType";

    public static final int DIGEST_TYPE = 0;
    public static final int DIGEST_CANCEL_TYPE = 1;
    public static final int CLASSIFY_TYPE = 2;

    private IClassifyOrDigestView view;
    private ClassifyOrDigestModel model;

    private Context context;

    public ClassifyOrDigestPresenter(Context context, IClassifyOrDigestView view) {
        this.context=context;
        this.view=view;
        // The model receives only the context's class name, for example an activity's fully
        // qualified class name, not the context itself.
        model = new ClassifyOrDigestModel(context.getClass().getName());
    }

    /**
     * Loads the topic types of one group and gives them to the view as a parcelable list under
     * "topicTypes".
     */
    public void getTypelist(String groupid) {
        Map<String, Object> paramsMap = new HashMap<String, Object>();
        paramsMap.put("groupid", groupid);
        final Bundle bundle=new Bundle();
        model.getTypelist(paramsMap,new CustomCallback(new ExtendCallback() {

            @Override
            public void onLoading() {
                view.loading();
            }

            @Override
            public void onSuccess(JSONObject varjson) {
                try {
                    // "typelist" holds a JSON array as a string, which Gson parses into TopicType
                    // objects.
                    List<TopicType> topicTypes = new Gson().fromJson(varjson.getString("typelist"), new TypeToken<List<TopicType>>(){}.getType());
                    // The cast relies on Gson building an ArrayList for a List type and on
                    // TopicType being Parcelable.
                    bundle.putParcelableArrayList("topicTypes", (ArrayList<? extends Parcelable>) topicTypes);
                    view.getTypeListSuccess(bundle);
                }catch (JSONException e){
                    // A missing or non-string "typelist" is only logged, so the view then gets
                    // neither a success nor a failure call.
                    LogUtils.getIns(getClass()).e(e.getMessage());
                }
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                view.loadDataFail(CommentPresenter.putDataToBundle(errCode, errMsg, bundle));
            }
        }));
    }

    /**
     * Assigns category typeid to topic tid, sending the reason and the notify flag with it.
     */
    public void threadType(final String tid, String typeid, String reason, int isNotify) {
        Map<String, Object> paramsMap = new HashMap<String, Object>();
        paramsMap.put("tid", tid);
        paramsMap.put("typeid", typeid);
        paramsMap.put("reason", reason);
        paramsMap.put("isNotify", isNotify);

        final Bundle bundle=new Bundle();
        model.setThreadType(paramsMap,new CustomCallback(new ExtendCallback() {
            @Override
            public void onSuccess(JSONObject varjson) {
                try {
                    // Success reuses putDataToBundle with code -1, carrying the server's
                    // "resultmsg" to loadDataSuccess.
                    view.loadDataSuccess(CommentPresenter.putDataToBundle(-1,varjson.getString("resultmsg"),bundle));
                }catch (JSONException e){
                    LogUtils.getIns(getClass()).e(e.getMessage());
                }
            }

            @Override
            public void onLoading() {
                view.loading();
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                view.loadDataFail(CommentPresenter.putDataToBundle(errCode,errMsg,bundle));
            }
        }));
    }

    /**
     * Marks the topic as digest; its parameters and result handling are the same as threadType
     * without "typeid".
     */
    public void setDigest(final String tid, String reason, int isNotify) {
        Map<String, Object> paramsMap = new HashMap<String, Object>();
        paramsMap.put("tid", tid);
        paramsMap.put("reason", reason);
        paramsMap.put("isNotify", isNotify);

        final Bundle bundle=new Bundle();
        model.digest(paramsMap, new CustomCallback(new ExtendCallback() {

            @Override
            public void onLoading() {
                view.loading();
            }

            @Override
            public void onSuccess(JSONObject varjson) {
                try {
                    view.loadDataSuccess(CommentPresenter.putDataToBundle(-1,varjson.getString("resultmsg"),bundle));
                }catch (JSONException e){
                    LogUtils.getIns(getClass()).e(e.getMessage());
                }
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                view.loadDataFail(CommentPresenter.putDataToBundle(errCode,errMsg,bundle));
            }
        }));
    }

    /**
     * Removes digest status with the same parameters as setDigest; only the model method differs.
     */
    public void cancelDigest(final String tid, String reason, int isNotify) {
        Map<String, Object> paramsMap = new HashMap<String, Object>();
        paramsMap.put("tid", tid);
        paramsMap.put("reason", reason);
        paramsMap.put("isNotify", isNotify);

        final Bundle bundle=new Bundle();
        model.cancelDigest(paramsMap,new CustomCallback(new ExtendCallback() {
            @Override
            public void onLoading() {
                view.loading();
            }
            @Override
            public void onSuccess(JSONObject varjson) {
                try {
                    view.loadDataSuccess(CommentPresenter.putDataToBundle(-1,varjson.getString("resultmsg"),bundle));
                }catch (JSONException e){
                    LogUtils.getIns(getClass()).e(e.getMessage());
                }
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                view.loadDataFail(CommentPresenter.putDataToBundle(errCode,errMsg,bundle));
            }
        }));
    }
}
