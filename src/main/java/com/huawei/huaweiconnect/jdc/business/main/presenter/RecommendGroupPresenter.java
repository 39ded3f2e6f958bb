/*
 * Requests the recommended group list through RecommendGroupModel and reports the outcome as one
 * EventMessage posted on the default EventBus, not as a return value. A reply's "data" array is
 * parsed into GroupSpace objects and posted with code 49. A request failure, or a reply whose
 * "data" array cannot be read, is posted with code 50 along with an error code and text.
 */
package com.huawei.huaweiconnect.jdc.business.main.presenter;

import android.content.Context;

import com.huawei.huaweiconnect.jdc.business.group.entity.GroupSpace;

import app.common.JsonUtils;
import com.huawei.huaweiconnect.jdc.library.utils.LogUtils;
import app.fragment.base.callback.OkHttpResponseCallback;
import app.fragment.base.callback.ResultCallback;
import app.api.response.EventMessage;
import app.account.model.RecommendGroupModel;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推荐群Presenter
 */
public class RecommendGroupPresenter {
    public Context context;
    public RecommendGroupModel model;

    public RecommendGroupPresenter(Context context) {

        this.context = context;
        model = new RecommendGroupModel();
    }

    /**
     * 获取推荐群列表
     */
    public void getRecommendGroupList() {
        // One message object is created per request and filled by whichever callback runs.
        final EventMessage message = new EventMessage<>();
        model.getRecommendGroupList(new OkHttpResponseCallback(new ResultCallback() {
            @Override
            public void onLoading() {
            }

            @Override
            public void onFailure(int errorCode, String error) {
                message.setCode(50);
                message.setErrorCode(errorCode);
                // The error text travels in the message's topic field.
                message.setTopic(error);
                EventBus.getDefault().post(message);
            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                try {
                    List<GroupSpace> groupList = JsonUtils.listParser(jsonObject.getJSONArray("data"), GroupSpace.class);
                    message.setData(groupList);
                    message.setCode(49);
                    EventBus.getDefault().post(message);

                } catch (JSONException e) {
                    // A JSON error is reported as error code -1 with an empty topic and code 50,
                    // the same shape as a request failure.
                    LogUtils.getIns(this.getClass()).e(e.getMessage());
                    message.setErrorCode(-1);
                    message.setTopic("");
                    message.setCode(50);
                    EventBus.getDefault().post(message);
                }
            }
        }), context.getClass().getName());
    }
}
