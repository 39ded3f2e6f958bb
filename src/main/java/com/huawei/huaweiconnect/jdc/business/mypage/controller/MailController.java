/*
 * Reads and submits the current user's postal details through the shared OkhttpControl client,
 * reporting each outcome to the caller's Handler as a Message whose what is one of the four public
 * codes. A successful read puts the four trimmed fields into a String map in obj. Failures
 * reported by the network layer carry a code and message bundle built by CommentPresenter, while a
 * read response that cannot be parsed sends only the bare failure code.
 */
package com.huawei.huaweiconnect.jdc.business.mypage.controller;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.huawei.huaweiconnect.jdc.business.base.callback.CustomCallback;
import com.huawei.huaweiconnect.jdc.business.base.callback.ExtendCallback;
import com.huawei.huaweiconnect.jdc.business.main.GroupSpaceApplication;
import com.huawei.huaweiconnect.jdc.common.component.CommentPresenter;
import com.huawei.huaweiconnect.jdc.common.okhttp.OkhttpControl;
import com.huawei.huaweiconnect.jdc.library.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MailController {

    /**
     * The codes 0 to 3 pair a success and a failure code for the read and for the submit, and the
     * handler must switch on them.
     */
    public static final int GET_MAILINFO_SUCCESS = 0X00;
    public static final int GET_MAILINFO_FAIL = 0X01;
    public static final int SUBMIT_MAILINFO_SUCCESS = 0X02;
    public static final int SUBMIT_MAILINFO_FAIL = 0X03;

    private Context context;
    private Handler handler;
    private final LogUtils logUtils = LogUtils.getIns(MailController.class);

    public MailController(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    public void getMailInfo() {
        Map<String, Object> paramsMap = new HashMap<>();
        // This message is obtained before the request and used only on success; the failure path
        // obtains its own.
        final Message message = handler.obtainMessage();
        final HashMap<String, String> mailMap = new HashMap<>();
        // The same URL key serves both this GET and the POST in submitMailInfo.
        OkhttpControl.getInstance().get("URL_RESTFUL_USER_ADDRESS", null, paramsMap, true, new CustomCallback(new ExtendCallback() {
            @Override
            public void onLoading() {

            }

            @Override
            public void onFailure(int code, String msg) {
                Bundle bundle = new Bundle();
                Message message = handler.obtainMessage();
                message.setData(CommentPresenter.putDataToBundle(code,msg,bundle));
                message.what=GET_MAILINFO_FAIL;
                handler.sendMessage(message);
            }

            @Override
            public void onSuccess(JSONObject data) {
                try {
                    JSONObject jsonObject = data.getJSONObject("data");
                    // getString throws JSONException when a key is absent, so a response lacking
                    // any of realName, phoneNum, address or postCode ends in the catch and no map
                    // is sent. Each value is trimmed, so " 100000 " reaches the handler as
                    // "100000".
                    mailMap.put("realName", jsonObject.getString("realName").trim());
                    mailMap.put("phoneNum", jsonObject.getString("phoneNum").trim());
                    mailMap.put("address", jsonObject.getString("address").trim());
                    mailMap.put("postCode",jsonObject.getString("postCode").trim());
                    message.what = GET_MAILINFO_SUCCESS;
                    message.obj = mailMap;
                    handler.sendMessage(message);
                } catch (JSONException e) {
                    logUtils.e(e.getMessage());
                    // Unlike onFailure, this path attaches no bundle, so the handler sees
                    // GET_MAILINFO_FAIL without code or message data.
                    handler.sendEmptyMessage(GET_MAILINFO_FAIL);
                }
            }
        }), this.context.getClass().getName());
    }

    /*
    * submit mailinfo to the server
    * */
    public void submitMailInfo(String realName,String phoneNum,String address) {
        Map<String, Object> paramsMap = new HashMap<>();
        // The uid is turned into text by string concatenation. Only realName, phoneNum and address
        // are sent alongside it.
        paramsMap.put("uid",""+ GroupSpaceApplication.getCurrentUid());
        paramsMap.put("realName",realName);
        paramsMap.put("phoneNum",phoneNum);
        paramsMap.put("address",address);
        OkhttpControl.getInstance().post("URL_RESTFUL_USER_ADDRESS", null, paramsMap, true, new CustomCallback(new ExtendCallback() {
            @Override
            public void onLoading() {
            }

            @Override
            public void onFailure(int code, String msg) {
                Bundle bundle = new Bundle();
                Message message = handler.obtainMessage();
                message.setData(CommentPresenter.putDataToBundle(code, msg, bundle));
                message.what = SUBMIT_MAILINFO_FAIL;
                handler.sendMessage(message);
            }

            @Override
            public void onSuccess(JSONObject data) {
                 // The response body is not read: any success callback is reported as
                 // SUBMIT_MAILINFO_SUCCESS.
                 handler.sendEmptyMessage(SUBMIT_MAILINFO_SUCCESS);
            }
        }), this.context.getClass().getName());
    }
}
