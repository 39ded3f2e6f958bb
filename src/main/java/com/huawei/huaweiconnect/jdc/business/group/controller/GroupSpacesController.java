/*
 * Fetches group-space lists (the recommended ones and the user's own) from the server URL with an
 * actionFlag query and relays the outcome to the Handler given to AbstractController. Both public
 * methods build a URL and string-valued parameters; obtainData then sends message 100, performs
 * the GET and answers with 103 or 102. Only the success flag or an error code reaches the handler,
 * not the returned list.
 */
package com.huawei.huaweiconnect.jdc.business.group.controller;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import com.huawei.huaweiconnect.jdc.common.http.AbstractController;
import com.huawei.huaweiconnect.jdc.common.http.HttpContext;
import app.base.ResultCallback;
import app.base.HttpClient;
import app.common.ErrorCode;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description:讨论组  GroupSpacesController <br>
 */
public class GroupSpacesController extends AbstractController
{

    /**
     * 构造方法
     * @param context 上下文
     * @param handler 回传handler
     */
    public GroupSpacesController(Context context, Handler handler)
    {
        super(context, handler);
    }


    /**
     * 获取推荐讨论组/群空间 列表
     */
    public void obtainRecommendGroupSpaces()
    {
        // Size is passed as the string "10", not as a number.
        String url = HttpContext.getContext().getServerUrl() + "?" + "actionFlag=getRecommendForums";
        Map<String, Object> jsonParams = new HashMap<String, Object>();
        jsonParams.put("size", "10");
        obtainData(url, jsonParams);
    }

    /**
     * 请求数据并将结果回传handler
     * @param url 请求地址
     * @param jsonParams 请求参数
     */
    private void obtainData(String url, Map<String, Object> jsonParams)
    {
        // Loading is signalled before the request starts, so the handler gets 100 before any 103
        // or 102.
        sendMessage(100, null);
        HttpClient.get(url, jsonParams, new ResultCallback<JSONObject>()
        {
            /**
             * 成功返回
             * @param result JSONObject
             * @see JSONObject
             */
            @Override
            public void onSuccess(JSONObject result)
            {
                Bundle data = new Bundle();
                try
                {
                    // A missing "success" key throws JSONException and ends in the catch, which
                    // reports 102.
                    boolean res = result.getBoolean("success");
                    if (res)
                    {
                        data.putBoolean("data", res);
                        sendMessage(103, data);
                    } else
                    {
                        // A false success reports the server "status" as the code; if "status" is
                        // missing, the catch sends 102 with an empty Bundle.
                        data.putInt("code", result.getInt("status"));
                        sendMessage(102, data);
                    }
                } catch (JSONException e)
                {
                    logUtil.d(" JSONException");
                    sendMessage(102, data);
                }
            }

            /**
             * 返回失败
             * @param code int
             * @param msg String
             */
            @Override
            public void onFail(int code, String msg)
            {
                // Request-level failure: the code goes both to the handler and to a toast through
                // ErrorCode, using the inherited context.
                Bundle data = new Bundle();
                data.putInt("code", code);
                sendMessage(102, data);
                // 提示
                ErrorCode.toastMsg(context, code);
            }

        });

    }

    /**
     * 获取我的讨论组/群空间
     */
    public void obtainMyGroupSpaces()
    {
        // Asks for the first page: start "0" and size "10", both as strings.
        String url = HttpContext.getContext().getServerUrl() + "?" + "actionFlag=mygroup";
        Map<String, Object> jsonParams = new HashMap<String, Object>();
        jsonParams.put("size", "10");
        jsonParams.put("start", "0");
        obtainData(url, jsonParams);
    }
}
