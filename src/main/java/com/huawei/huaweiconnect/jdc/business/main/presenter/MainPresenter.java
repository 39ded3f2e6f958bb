/*
 * Runs the three account-binding requests for the main screen through MainModel. Results are
 * reported by posting events on the default EventBus rather than by calling the view, which is
 * only told when loading starts for bind and skip. Listing bound accounts posts a BindAccountEvent
 * with code 36 holding the parsed accounts. Confirming and skipping post an EventMessage with code
 * 37 or 38, whose status carries the outcome.
 */
package com.huawei.huaweiconnect.jdc.business.main.presenter;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.huawei.huaweiconnect.jdc.business.base.callback.CommonViewInterface;
import com.huawei.huaweiconnect.jdc.business.base.callback.CustomCallback;
import com.huawei.huaweiconnect.jdc.business.base.callback.ExtendCallback;
import app.api.response.EventMessage;
import app.api.response.BindAccountEvent;
import com.huawei.huaweiconnect.jdc.business.main.entity.AccountEntity;
import com.huawei.huaweiconnect.jdc.business.main.model.MainModel;
import com.huawei.huaweiconnect.jdc.library.utils.LogUtils;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * MainActivity中的业务Presenter层
 *
 */

public class MainPresenter {
    private CommonViewInterface viewInterface;
    private MainModel model;
    private Context context;

    public MainPresenter(Context context, CommonViewInterface viewInterface) {
        this.context = context;
        this.viewInterface = viewInterface;
        model = new MainModel();
    }

    /**
     * 查询绑定的账号列表
     */
    public void getBindAccount() {
        CustomCallback customCallback = new CustomCallback(new ExtendCallback() {
            // No loading state is shown for this query.
            @Override
            public void onLoading() {
            }

            @Override
            public void onSuccess(JSONObject result) {
                try {
                    // The data field is read as text and parsed by Gson into a list of
                    // AccountEntity. A missing data field throws JSONException, which is only
                    // logged, so no event is posted.
                    String dataString = result.getString("data");
                    Type type = new TypeToken<List<AccountEntity>>() {
                    }.getType();
                    List<AccountEntity> accounts = new Gson().fromJson(dataString, type);
                    //发送绑定账号列表
                    BindAccountEvent eventList = new BindAccountEvent();
                    eventList.setCode(36);
                    eventList.setDatas(accounts);
                    EventBus.getDefault().post(eventList);
                } catch (JSONException e) {
                    LogUtils.getIns(getClass()).e(e.getMessage());
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                // Failures are only logged, so subscribers receive no event for this query.
                LogUtils.getIns(getClass()).e("getBindAccount: code = " + code + " msg = " + msg);
            }
        });
        // The context's class name serves as the request's className tag.
        model.getBindAccount(customCallback, context.getClass().getName());
    }

    /**
     * 确认绑定相关联的账号
     */
    public void bindAccount(int uid, String registerEmail, String industry, String company) {
        // The four arguments are passed to the model as request parameters under these keys, with
        // null strings put as they are.
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("uid", uid);
        paramsMap.put("registerEmail", registerEmail);
        paramsMap.put("industry", industry);
        paramsMap.put("company", company);
        // One event object is created per call and shared by all callback paths, so only its
        // status differs between outcomes.
        EventMessage eventEntity = new EventMessage();
        eventEntity.setCode(37);
        CustomCallback customCallback = new CustomCallback(new ExtendCallback() {

            @Override
            public void onLoading() {
                viewInterface.loading();
            }

            @Override
            public void onSuccess(JSONObject result) {
                try {
                    // Status follows the response's success flag: {"success":true} posts true, and
                    // a response without the key posts false. A success value that is not a
                    // boolean makes getBoolean throw, which is logged and posts nothing.
                    if (result.has("success")) {
                        eventEntity.setStatus(result.getBoolean("success"));
                        EventBus.getDefault().post(eventEntity);
                    } else {
                        eventEntity.setStatus(false);
                        EventBus.getDefault().post(eventEntity);
                    }
                } catch (JSONException e) {
                    LogUtils.getIns(getClass()).e(e.getMessage());
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                // A failure always posts status false, so subscribers hear back on every path
                // except the logged parse error.
                eventEntity.setStatus(false);
                EventBus.getDefault().post(eventEntity);
            }
        });
        model.bindAccount(customCallback, paramsMap, context.getClass().getName());
    }

    /**
     * 跳过绑定相关联的账号
     */
    public void skipBindAccount() {
        // Same event flow as bindAccount, with code 38 and no request parameters.
        EventMessage eventEntity = new EventMessage();
        eventEntity.setCode(38);
        CustomCallback customCallback = new CustomCallback(new ExtendCallback() {

            @Override
            public void onLoading() {
                viewInterface.loading();
            }

            @Override
            public void onSuccess(JSONObject result) {
                try {
                    if (result.has("success")) {
                        eventEntity.setStatus(result.getBoolean("success"));
                        EventBus.getDefault().post(eventEntity);
                    } else {
                        eventEntity.setStatus(false);
                        EventBus.getDefault().post(eventEntity);
                    }
                } catch (JSONException e) {
                    LogUtils.getIns(getClass()).e(e.getMessage());
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                eventEntity.setStatus(false);
                EventBus.getDefault().post(eventEntity);
            }
        });
        model.cancelAccount(customCallback, context.getClass().getName());
    }
}
