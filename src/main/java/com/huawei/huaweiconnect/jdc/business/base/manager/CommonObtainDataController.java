/*
 * Issues HTTP GET requests through OkHttpManager and turns their results into messages: code 102
 * on failure, 103 on success, and 100 for loading in the default handler. Each message carries a
 * Bundle. When no Handler was given, sendMessage falls back to defaultHandler, which forwards
 * these codes to defaultCallback. Message fetches take two steps: getMessage(String, Map, String)
 * posts GET_MESS_DATA to defaultHandler, and its handleMessage then calls getMessage(Bundle),
 * which makes the actual request. Success bundles carry type "update" for obtainData and "message"
 * for message fetches.
 */
package com.huawei.huaweiconnect.jdc.business.base.manager;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.huawei.huaweiconnect.jdc.common.component.activityutils.EditableActivity;

import app.fragment.base.callback.OkHttpResponseCallback;
import app.fragment.base.callback.ResultCallback;
import app.fragment.base.callback.LoadingCallback;
import app.base.MessageSender;
import app.net2.OkHttpManager;
import app.common.AppUtils;
import app.common.ErrorCode;
import com.huawei.huaweiconnect.jdc.library.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * controller manager
 */

public class CommonObtainDataController extends MessageSender {
    /**
     * The recent message.
     */
    public final static int GET_MESS_DATA = 0x0333;

    /**
     * Bound to the looper of the thread that builds the controller. defaultCallback must be set
     * before codes 100, 102 or 103 reach it.
     */
    public Handler defaultHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Bundle data = msg.getData();
            switch (msg.what) {
                case 100:// 开始加载数据
                    defaultCallback.handleLoading();
                    break;
                case 102:
                    defaultCallback.handleFail(data);
                    break;
                case 103:
                    defaultCallback.handleSucc(data);
                    break;
                case GET_MESS_DATA:
                    CommonObtainDataController.this.getMessage(data);
                    break;
                default:
                    break;
            }
        }
    };

    public CommonObtainDataController(Context context) {
        this(context, null);
    }

    public CommonObtainDataController(Context context, Handler handler){
        super(context, handler);
        // Stores context and handler again here. They are read by the dialog helpers, the toasts
        // and sendMessage.
        this.context = context;
        this.handler = handler;
    }


    public void obtainData(String url, boolean isPaging) {
        // Sends an empty parameter map, and the result id defaults to 0 through the next overload.
        obtainData(url, new HashMap<String, Object>(), isPaging);
    }

    public void obtainData(String url, Map<String, Object> params, boolean isPaging) {
        obtainData(url, params, 0, isPaging);
    }


    public void obtainData(String url, Map<String, Object> params, final int id,  boolean isPaging) {
        // A new Bundle is made for each request and filled only by that request's callbacks.
        final Bundle result = new Bundle();
        OkHttpManager.getInstance().get(url, null, params, isPaging, new OkHttpResponseCallback(new
                ResultCallback() {
            @Override
            public void onSuccess(JSONObject jsonText) {
                obtainSuccess(result, jsonText, id);
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                // On failure the dialog is closed, code 102 is sent carrying the error code, and a
                // toast for that code is shown. The server message is shown as well, but only if
                // it is not blank.
                cancelProgressDialog();
                result.putInt("code", errorCode);
                sendMessage(102, result);
                ErrorCode.toastMsg(context, errorCode);
                if (StringUtils.isNoBlank(msg)) {
                    AppUtils.showMsg(context, msg);
                }
            }

            @Override
            public void onLoading() {
                showProgressDialog();
            }
        }), CommonObtainDataController.class.getName());
    }

    private void obtainSuccess(Bundle result, JSONObject jsonText, int id) {
        cancelProgressDialog();
        result.putString("data", jsonText.toString());
        result.putString("type", "update");
        // The id is echoed back so that a receiver can tell which of several obtainData calls this
        // result belongs to.
        result.putInt("id", id);
        sendMessage(103, result);
    }

    @Override
    public void sendMessage(int what, Bundle data) {
        if (null == handler) {
            // Swaps a null handler for defaultHandler before delegating, so that results still
            // reach defaultCallback.
            this.handler = defaultHandler;
        }
        super.sendMessage(what, data);
    }

    /* 获取消息内容
     * @param  [urlKey:key值，syncTime：时间戳，broadKey：关联ID]
     */
    public void getMessage(String urlKey, Map<String, Object> map, String broadKey) {
        Message msg = defaultHandler.obtainMessage();
        if (msg == null){
            return;
        }
        msg.what = GET_MESS_DATA;

        Bundle data = new Bundle();
        data.putString("urlKey", urlKey);
        // The map must hold "syncTime" as a String and "start" and "size" as Integers. A missing
        // start or size fails when it is unboxed.
        data.putString("syncTime", (String) map.get("syncTime"));
        data.putString("broadKey", broadKey);
        data.putInt("start", (Integer) map.get("start"));
        data.putInt("size", (Integer) map.get("size"));
        msg.setData(data);
        // The request is deferred to defaultHandler's thread, where GET_MESS_DATA leads to
        // getMessage(Bundle).
        defaultHandler.sendMessage(msg);
    }

    private void showProgressDialog() {
        // Only an EditableActivity context gets a dialog. Other contexts run the request with no
        // visible progress.
        if (this.context instanceof EditableActivity) {
            EditableActivity editableActivity = (EditableActivity) this.context;
            editableActivity.showProgressDialog();
        }
    }

    private void cancelProgressDialog() {
        if (this.context instanceof EditableActivity) {
            EditableActivity editableActivity = (EditableActivity) this.context;
            editableActivity.cancelProgressDialog();
        }
    }

    public void getMessage(final Bundle data) {
        final String urlKey = data.getString("urlKey");
        final String broadKey = data.getString("broadKey");
        Map<String, Object> params = new HashMap<String, Object>();
        String syncTime = data.getString("syncTime");
        params.put("syncTime", syncTime);
        params.put("start", data.getInt("start"));
        params.put("size", data.getInt("size"));

        final Bundle result = new Bundle();
        // Paging is always off for message fetches.
        OkHttpManager.getInstance().get(urlKey, null, params, false, new OkHttpResponseCallback(new ResultCallback() {
            @Override
            public void onSuccess(JSONObject jsonText) {
                cancelProgressDialog();
                result.putString("data", jsonText.toString());
                // broadKey is returned in both outcomes so that the receiver can match the result
                // to the request.
                result.putString("broadKey", broadKey);
                result.putString("type", "message");
                sendMessage(103, result);
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                cancelProgressDialog();
                logUtil.e("getMessage---" + msg);
                result.putString("broadKey", broadKey);
                // Unlike obtainData, a failure here has no error code and shows no toast. It is
                // only logged.
                sendMessage(102, result);
            }

            @Override
            public void onLoading() {
                showProgressDialog();
            }
        }), CommonObtainDataController.class.getName());
    }

    /**
     * Receives loading, failure and success events from defaultHandler, and must be set before
     * results arrive.
     */
    public LoadingCallback defaultCallback;
}
