/*
 * Loads and submits privacy settings over HTTP and publishes outcomes as EventMessage objects on
 * the default EventBus instead of calling a view. Each request creates one message that is reused
 * for its loading, success and error posts, so subscribers receive the same instance with a
 * changed code. The two fetches parse the "data" field with Gson, and the submissions post params
 * to the same endpoint names the fetches use. postError is the shared path for request failures
 * and for JSON errors met while parsing.
 */
package app.mypage.presenter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.huawei.huaweiconnect.jdc.business.mypage.entity.PrivacyBaseInfoEntity;
import com.huawei.huaweiconnect.jdc.business.mypage.entity.PrivacyPersonalEntity;

import com.huawei.huaweiconnect.jdc.library.utils.LogUtils;
import app.fragment.base.callback.OkHttpResponseCallback;
import app.fragment.base.callback.ResultCallback;
import app.api.response.EventMessage;
import app.net2.OkHttpManager;

import org.greenrobot.eventbus.EventBus;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <功能描述>： 隐私设置
 */
public class PrivacySettingPresenter {
    public static final String BASE_INFO_TYPE = "base_info";
    public static final String PERSONAL_TYPE = "personal";


    public PrivacySettingPresenter() {
    }

    /**
     * 获取基本信息隐私设置
     */
    public void getPrivacyBaseInfoSetting() {
        // Posted first with code 43 when loading starts, then again with 46 and the parsed list,
        // or with 45 on error.
        final EventMessage<List<PrivacyBaseInfoEntity>> message = new EventMessage<>();

        OkHttpManager.getInstance().get(
                "URL_RESTFUL_USER_PRIVACY_SETTING", null,
                null, true,
                new OkHttpResponseCallback(new ResultCallback() {
                    @Override
                    public void onLoading() {
                        message.setCode(43);
                        EventBus.getDefault().post(message);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        // getClass() here is the anonymous callback's class, so the log tag names
                        // that inner class rather than the presenter.
                        LogUtils.getIns(getClass()).e("code = " + code + " msg =" + msg);
                        postError(message, code, msg);
                    }

                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        handleBaseSuccess(jsonObject, message);
                    }
                }), PrivacySettingPresenter.class.getName());
    }


    public void getPrivacyPersonalSetting() {
        // Same flow as the base-info fetch, except that success uses code 47 and carries a single
        // PrivacyPersonalEntity.
        final EventMessage<PrivacyPersonalEntity> message = new EventMessage<>();
        OkHttpManager.getInstance().get(
                "URL_RESTFUL_USER_PRIVACY_PERSONAL", null,
                null, true,
                new OkHttpResponseCallback(new ResultCallback() {
                    @Override
                    public void onLoading() {
                        message.setCode(43);
                        EventBus.getDefault().post(message);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        LogUtils.getIns(getClass()).e("code = " + code + " msg =" + msg);
                        postError(message, code, msg);
                    }

                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        handleSuccess(jsonObject, message);
                    }
                }), PrivacySettingPresenter.class.getName());
    }


    public void submitPrivacyBaseInfoSetting(Map<String, Object> params) {
        postAction("URL_RESTFUL_USER_PRIVACY_SETTING", params);
    }


    public void submitPrivacyPersonalSetting(Map<String, Object> params) {
        postAction("URL_RESTFUL_USER_PRIVACY_PERSONAL", params);
    }

    private void handleBaseSuccess(JSONObject jsonObject, final EventMessage<List<PrivacyBaseInfoEntity>> message) {
        try {
            // "data" is taken as a string and parsed by Gson into a list; a missing field throws
            // JSONException and becomes an error post with code -1 and an empty topic.
            String json = jsonObject.getString("data");
            Gson gson = new Gson();
            List<PrivacyBaseInfoEntity> items = gson.fromJson(json, new TypeToken<List<PrivacyBaseInfoEntity>>() {
            }.getType());
            message.setCode(46);
            message.setData(items);
            EventBus.getDefault().post(message);
        } catch (JSONException e) {
            LogUtils.getIns(PrivacySettingPresenter.class).e(e.getMessage());
            postError(message, -1, "");
        }
    }

    private void handleSuccess(JSONObject jsonObject, final EventMessage<PrivacyPersonalEntity> message) {
        try {
            // Here "data" must be a JSON object; if it is missing or is not an object,
            // getJSONObject throws and the error path runs.
            JSONObject json = jsonObject.getJSONObject("data");
            Gson gson = new Gson();
            PrivacyPersonalEntity items = gson.fromJson(json.toString(), PrivacyPersonalEntity.class);
            message.setCode(47);
            message.setData(items);
            EventBus.getDefault().post(message);
        } catch (JSONException e) {
            LogUtils.getIns(PrivacySettingPresenter.class).e(e.getMessage());
            postError(message, -1, "");
        }
    }

    /**
     * Both submit methods come here; success posts code 44 with no data, because the response body
     * is not read.
     */
    private void postAction(String url, Map<String, Object> params) {
        final EventMessage<String> message = new EventMessage<>();
        OkHttpManager.getInstance().post(
                url, null,
                params, true,
                new OkHttpResponseCallback(new ResultCallback() {
                    @Override
                    public void onLoading() {
                        message.setCode(43);
                        EventBus.getDefault().post(message);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        LogUtils.getIns(getClass()).e("code = " + code + " msg =" + msg);
                        postError(message, code, msg);
                    }

                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        message.setCode(44);
                        EventBus.getDefault().post(message);
                    }
                }), PrivacySettingPresenter.class.getName());


    }

    /**
     * Takes a raw EventMessage so it can serve messages of any data type; it sets code 45, stores
     * the request code as errorCode and the message text as topic.
     */
    private void postError(EventMessage message, int code, String msg) {
        message.setCode(45);
        message.setErrorCode(code);
        message.setTopic(msg);
        EventBus.getDefault().post(message);
    }

}
