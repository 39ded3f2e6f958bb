/*
 * Loads pages of the user's forum items and deletes a favourite or share entry, using a URL key
 * chosen by the caller. Results reach the Handler as numeric what codes through the shared
 * sendMessage helper. Paged loads answer 1011 with the parsed items or 102 on failure. Deletes
 * first send 100, then 103 or 102. Each request fills a Bundle created before the call, and every
 * message from that request carries the same bundle.
 */
package com.huawei.huaweiconnect.jdc.business.mypage.controller;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;

import com.huawei.huaweiconnect.jdc.business.base.callback.CustomCallback;
import com.huawei.huaweiconnect.jdc.business.base.callback.ExtendCallback;
import com.huawei.huaweiconnect.jdc.business.mypage.entity.MyForum;
import com.huawei.huaweiconnect.jdc.common.okhttp.OkhttpControl;
import com.huawei.huaweiconnect.jdc.common.utils.JsonUtils;
import com.huawei.huaweiconnect.jdc.library.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyForumListController {
    private Handler handler;
    private Context context;

    public MyForumListController(Context context, Handler handler) {
        this.handler =handler;
        this.context = context;
    }

    /**
     * With a null bundle, the message's data stays unset and what alone tells the outcome.
     */
    protected void sendMessage(int what, Bundle bundle) {
        Message msg = handler.obtainMessage(what);
        if (null != bundle) {
            msg.setData(bundle);
        }
        handler.sendMessage(msg);
    }

    public void obtainMyForumList(String urlKey, int start, int size) {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("size", size);
        paramsMap.put("start", start);
        final Bundle data = new Bundle();
        OkhttpControl.getInstance().get(urlKey, null, paramsMap, true, new CustomCallback(new ExtendCallback() {
            @Override
            public void onFailure(int code, String msg) {
                String errorMsg = "code = "+code+"--- msg ="+msg;
                LogUtils.getIns(getClass()).e(errorMsg);
                sendMessage(102, data);
            }

            @Override
            public void onSuccess(JSONObject response) {
                try {
                    // A response without a data key sends no message at all, so the handler never
                    // hears back about that request.
                    if (response.has("data")) {
                        JSONArray array = response.getJSONArray("data");
                        List<MyForum> lForums = JsonUtils.listParser(array, MyForum.class);
                        // The cast requires the parsed list to be an ArrayList of Parcelable
                        // items. Any other list type throws ClassCastException, which the
                        // JSONException catch does not handle.
                        data.putParcelableArrayList("data", (ArrayList<? extends Parcelable>) lForums);
                        data.putBoolean("success", true);
                        sendMessage(1011, data);
                    }
                } catch (JSONException e) {
                    sendMessage(102, data);
                }
            }

            @Override
            public void onLoading() {
            }
        }),context.getClass().getName());
    }

    public void deleteFavorOrShare(String urlKey, String params){

        // what 100 is sent before the request starts, so the handler always sees it ahead of
        // either result.
        sendMessage(100, null);
        final Bundle data = new Bundle();
        List<Object> objectParams = new ArrayList<>();
        // The single params string is wrapped in a one-element list, as the delete call expects a
        // list of values.
        objectParams.add(params);
        OkhttpControl.getInstance().delete(urlKey,objectParams,null,true,new CustomCallback(new ExtendCallback() {
            @Override
            public void onLoading() {
            }

            @Override
            public void onFailure(int code, String msg) {
                // The key data holds an int code on failure but a boolean true on success, so the
                // receiver must choose the getter by what: getInt for 102, getBoolean for 103.
                data.putInt("data", code);
                sendMessage(102, data);
            }

            @Override
            public void onSuccess(JSONObject response) {
                data.putBoolean("data", true);
                sendMessage(103, data);
            }
        }),context.getClass().getName());
    }
}
