/*
 * Fetches and signs protocols for a numeric type by calling OkhttpControl directly with the
 * URL_RESTFUL_PROTOCOL key. A GET with the type returns the protocol text, and a POST with the
 * type records the signature. Both requests report loading and failure to the
 * SignProtocolInterface.
 */
package com.huawei.huaweiconnect.jdc.business.main.presenter;

import android.content.Context;
import android.os.Bundle;

import com.huawei.huaweiconnect.jdc.business.base.callback.CustomCallback;
import com.huawei.huaweiconnect.jdc.business.base.callback.ExtendCallback;
import com.huawei.huaweiconnect.jdc.business.main.view.SignProtocolInterface;
import com.huawei.huaweiconnect.jdc.common.component.CommentPresenter;
import com.huawei.huaweiconnect.jdc.common.okhttp.OkhttpControl;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 签署协议Presenter层
 *
 */

public class SignProtocolPresenter {

    private Context context;
    private SignProtocolInterface callback;

    public SignProtocolPresenter(Context context, SignProtocolInterface callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * 获取协议内容
     *
     * @param type 根据类型获取对应协议
     */
    public void getProtocolContent(int type) {
        Map<String, Object> paramsMap = new HashMap<>();
        // The type is the request's only parameter.
        paramsMap.put("type", type);
        CustomCallback customCallback = new CustomCallback(new ExtendCallback() {
            @Override
            public void onLoading() {
                callback.loading();
            }

            @Override
            public void onSuccess(JSONObject result) {
                try {
                    // The text is taken from data.content; if either is missing, getJSONObject or
                    // getString throws and the view gets a failure with code -1 and the exception
                    // message.
                    JSONObject data = result.getJSONObject("data");
                    String content = data.getString("content");
                    Bundle bundle = new Bundle();
                    bundle.putString("content", content);
                    callback.getProtocoSuccess(bundle);
                } catch (JSONException e) {
                    callback.loadDataFail(CommentPresenter.putDataToBundle(-1, e.getMessage()));
                }

            }

            @Override
            public void onFailure(int code, String msg) {
                callback.loadDataFail(CommentPresenter.putDataToBundle(code, msg));
            }
        });
        // This presenter's class name serves as the request's className tag, and true is passed in
        // the loading-flag position.
        OkhttpControl.getInstance().get("URL_RESTFUL_PROTOCOL", null, paramsMap, true, customCallback, getClass().getName());
    }

    /**
     * 调用post接口提交
     *
     * @param type 签署类型
     */
    public void submitSignType(int type) {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("type", type);
        CustomCallback customCallback = new CustomCallback(new ExtendCallback() {
            @Override
            public void onLoading() {
                callback.loading();
            }

            @Override
            public void onSuccess(JSONObject result) {
                // The response body is ignored, and success is reported with an empty Bundle.
                callback.loadDataSuccess(new Bundle());
            }

            @Override
            public void onFailure(int code, String msg) {
                callback.loadDataFail(CommentPresenter.putDataToBundle(code, msg));
            }
        });
        // Same endpoint key as getProtocolContent, but sent as a POST carrying the type.
        OkhttpControl.getInstance().post("URL_RESTFUL_PROTOCOL", null, paramsMap, true, customCallback, getClass().getName());
    }
}
