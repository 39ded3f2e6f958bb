/*
 * Reads and writes two kinds of privacy settings, a base-info list and a personal entity, each
 * with a GET and a POST on its own endpoint key. Each method builds a fresh EventMessage, issues
 * the request through the OkhttpControl singleton with the presenter's class name as tag, and
 * posts that same message object on the EventBus each time its state changes. The read methods
 * parse the response's data field with Gson; the submit methods send the caller's map unchanged
 * and attach no data on success. Because one message instance is posted for loading and again for
 * the result, a subscriber that keeps a reference to it sees its code change.
 */
package com.huawei.huaweiconnect.jdc.business.mypage.presenter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.huawei.huaweiconnect.jdc.business.base.callback.CustomCallback;
import com.huawei.huaweiconnect.jdc.business.base.callback.ExtendCallback;
import app.api.response.EventMessage;
import com.huawei.huaweiconnect.jdc.business.mypage.entity.PrivacyBaseInfoEntity;
import com.huawei.huaweiconnect.jdc.business.mypage.entity.PrivacyPersonalEntity;
import com.huawei.huaweiconnect.jdc.common.okhttp.OkhttpControl;
import com.huawei.huaweiconnect.jdc.library.utils.LogUtils;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Results go out on the default EventBus as EventMessage objects rather than to a view. The code
 * marks the stage: 43 while loading, 44 after a submit succeeds, 45 on any failure, 46 with the
 * base-info list and 47 with the personal entity. Subscribers must switch on these codes.
 */
public class PrivacySettingPresenter {
    public static final String BASE_INFO_TYPE = "base_info";
    public static final String PERSONAL_TYPE = "personal";
    /**
     * 获取隐私设置基本信息
     */
    public void getPrivacyBaseInfoSetting() {
        // Typed for the Gson-parsed list so subscribers can read the base-info entries through
        // getData.
        final EventMessage<List<PrivacyBaseInfoEntity>> eventEntity = new EventMessage<>();
        // Shares its endpoint key with submitPrivacyBaseInfoSetting; only the HTTP method differs.
        OkhttpControl.getInstance().get("URL_RESTFUL_USER_PRIVACY_SETTING", null, null, true, new CustomCallback(new ExtendCallback() {
            @Override
            public void onLoading() {
                eventEntity.setCode(43);
                EventBus.getDefault().post(eventEntity);
            }

            @Override
            public void onSuccess(JSONObject r) {
                try {
                    // data is read as a string so Gson can parse it as a JSON array; a missing
                    // data key throws JSONException and leads to the failure branch below.
                    String dataStr = r.getString("data");
                    Gson gson = new Gson();
                    // The anonymous TypeToken subclass keeps the List element type at runtime,
                    // which a plain List.class could not, so Gson builds PrivacyBaseInfoEntity
                    // objects.
                    List<PrivacyBaseInfoEntity> entityList = gson.fromJson(dataStr, new TypeToken<List<PrivacyBaseInfoEntity>>() {
                    }.getType());
                    eventEntity.setCode(46);
                    eventEntity.setData(entityList);
                    EventBus.getDefault().post(eventEntity);
                } catch (JSONException e) {
                    LogUtils.getIns(getClass()).e(e.getMessage());
                    // A parse error is posted in the same shape as a network failure but with
                    // error code -1 and an empty topic, so subscribers can tell the two apart by
                    // the code.
                    eventEntity.setCode(45);
                    eventEntity.setErrorCode(-1);
                    eventEntity.setTopic("");
                    EventBus.getDefault().post(eventEntity);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorInfo) {
                // The server's error text is carried in the message's topic field.
                LogUtils.getIns(getClass()).e("code = " + errorCode + " msg =" + errorInfo);
                eventEntity.setCode(45);
                eventEntity.setErrorCode(errorCode);
                eventEntity.setTopic(errorInfo);
                EventBus.getDefault().post(eventEntity);
            }
        }), getClass().getName());
    }

    /**
     * 提交隐私设置基本数据
     */
    public void submitPrivacyBaseInfoSetting(Map<String, Object> paramsMap) {
        // No data is set on this message, so a submit carries only its code, plus the error fields
        // on failure.
        final EventMessage<PrivacyBaseInfoEntity> eventEntity = new EventMessage<>();
        // The caller's map is posted as given; this method adds no parameters of its own.
        OkhttpControl.getInstance().post("URL_RESTFUL_USER_PRIVACY_SETTING", null, paramsMap, true, new CustomCallback(new ExtendCallback() {
            @Override
            public void onLoading() {
                eventEntity.setCode(43);
                EventBus.getDefault().post(eventEntity);
            }

            @Override
            public void onSuccess(JSONObject r) {
                // The response body is not read; only the code changes before the message is
                // posted again.
                eventEntity.setCode(44);
                EventBus.getDefault().post(eventEntity);
            }

            @Override
            public void onFailure(int errorCode, String errorInfo) {
                LogUtils.getIns(getClass()).e("code = " + errorCode + " msg =" + errorInfo);
                eventEntity.setCode(45);
                eventEntity.setErrorCode(errorCode);
                eventEntity.setTopic(errorInfo);
                EventBus.getDefault().post(eventEntity);
            }
        }), getClass().getName());
    }


    /**
     * 获取隐私设置个人信息
     */
    public void getPrivacyPersonalSetting() {
        // Carries a single PrivacyPersonalEntity rather than a list, matching the object-shaped
        // data field this method reads.
        final EventMessage<PrivacyPersonalEntity> eventEntity = new EventMessage<>();
        OkhttpControl.getInstance().get("URL_RESTFUL_USER_PRIVACY_PERSONAL", null, null, true, new CustomCallback(new ExtendCallback() {
            @Override
            public void onLoading() {
                eventEntity.setCode(43);
                EventBus.getDefault().post(eventEntity);
            }

            @Override
            public void onSuccess(JSONObject r) {
                try {
                    // Here data must be a JSON object; a missing key or a value of another type
                    // throws JSONException and ends in the failure branch with error code -1.
                    JSONObject data = r.getJSONObject("data");
                    // The object is turned back into text because Gson is given a JSON string
                    // here, not an org.json object.
                    PrivacyPersonalEntity privacyPersonalEntity = new Gson().fromJson(data.toString(), PrivacyPersonalEntity.class);
                    eventEntity.setCode(47);
                    eventEntity.setData(privacyPersonalEntity);
                    EventBus.getDefault().post(eventEntity);
                } catch (JSONException e) {
                    LogUtils.getIns(getClass()).e(e.getMessage());
                    eventEntity.setCode(45);
                    eventEntity.setErrorCode(-1);
                    eventEntity.setTopic("");
                    EventBus.getDefault().post(eventEntity);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorInfo) {
                LogUtils.getIns(getClass()).e("code = " + errorCode + " msg =" + errorInfo);
                eventEntity.setCode(45);
                eventEntity.setErrorCode(errorCode);
                eventEntity.setTopic(errorInfo);
                EventBus.getDefault().post(eventEntity);
            }
        }), getClass().getName());
    }

    /**
     * 提交隐私设置个人
     */
    public void submitPrivacyPersonalSetting(Map<String, Object> paramsMap) {
        // As with the base-info submit, the message carries only a code or the error fields, never
        // data.
        final EventMessage<PrivacyBaseInfoEntity> eventEntity = new EventMessage<>();
        // Posts to the same endpoint key that getPrivacyPersonalSetting reads.
        OkhttpControl.getInstance().post("URL_RESTFUL_USER_PRIVACY_PERSONAL", null, paramsMap, true, new CustomCallback(new ExtendCallback() {
            @Override
            public void onLoading() {
                eventEntity.setCode(43);
                EventBus.getDefault().post(eventEntity);
            }

            @Override
            public void onSuccess(JSONObject r) {
                eventEntity.setCode(44);
                EventBus.getDefault().post(eventEntity);
            }

            @Override
            public void onFailure(int errorCode, String errorInfo) {
                // The failure is logged before posting, so it is recorded even if no subscriber
                // handles the event.
                LogUtils.getIns(getClass()).e("code = " + errorCode + " msg =" + errorInfo);
                eventEntity.setCode(45);
                eventEntity.setErrorCode(errorCode);
                eventEntity.setTopic(errorInfo);
                EventBus.getDefault().post(eventEntity);
            }
        }), getClass().getName());
    }

}
