/*
 * Loads the user's medals, claims a medal and requests a medal share image, each through
 * OkhttpControl, and reports to the supplied Handler with numeric what codes: 110 and 111 for the
 * list, 113 and 114 for claiming, 115 and 116 for sharing. The loaded list is split into three
 * lists keyed haveList, withoutList and obtainableList before it is sent. Claim results carry the
 * medal itself in obj plus a bundle of server data, so the receiver knows which medal a reply
 * concerns. Share results carry the caller's share type in arg1.
 */
package com.huawei.huaweiconnect.jdc.business.mypage.controller;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.huawei.huaweiconnect.jdc.business.base.callback.CustomCallback;
import com.huawei.huaweiconnect.jdc.business.base.callback.ExtendCallback;
import app.mypage.model.Medal;
import com.huawei.huaweiconnect.jdc.common.okhttp.OkhttpControl;
import com.huawei.huaweiconnect.jdc.common.utils.ErrorCodeUtil;
import com.huawei.huaweiconnect.jdc.common.utils.JsonUtils;
import com.huawei.huaweiconnect.jdc.library.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MedalListController {
    private Handler handler;
    private Context context;
    private LogUtils logUtil = LogUtils.getIns(MedalListController.class);

    public MedalListController(Handler handler,Context context) {
        this.handler = handler;
        this.context=context;
    }

    public void getMedalList(String uid) {
        Map<String, Object> paramsMap = new HashMap<>();
        // The list request sends an empty parameter map.
        OkhttpControl.getInstance().get("URL_RESTFUL_USER_MEDAL", null, paramsMap, true, new CustomCallback(new ExtendCallback() {
            @Override
            public void onLoading() {
            }

            @Override
            public void onFailure(int code, String msg) {
                // A failure sends only what 111, with no code or message attached.
                handler.sendEmptyMessage(111);
            }

            @Override
            public void onSuccess(JSONObject data) {
                try {
                    JSONArray jsonArray = data.getJSONArray("data");
                    List<Medal> list = JsonUtils.listParser(jsonArray, Medal.class);
                    Message msg = handler.obtainMessage();
                    msg.what=110;
                    // obj holds the map built by the private getMedalList overload, not the raw
                    // parsed list.
                    msg.obj = getMedalList(list);
                    handler.sendMessage(msg);
                } catch (JSONException e) {
                    logUtil.e(e.getMessage());
                    handler.sendEmptyMessage(111);
                }
            }
        }), this.context.getClass().getName());
    }

    /**
     * Each medal lands in exactly one list, decided by the first match. isOwned 1 goes to
     * haveList. Otherwise, medalType 0 with isOwned not 2 goes to withoutList. Everything else
     * goes to obtainableList, so medalType 0 with isOwned 2 is obtainable, and so is medalType 3
     * with isOwned 0. An empty input yields three empty lists, and all three keys are always
     * present.
     */
    private HashMap<String, List<Medal>> getMedalList(List<Medal> list) {
        HashMap<String, List<Medal>> map = new HashMap<>();
        List<Medal> haveList = new ArrayList<>();
        List<Medal> withoutList = new ArrayList<>();
        List<Medal> obtainableList = new ArrayList<>();
        for (Medal m : list) {
            if (m.getIsOwned() == 1) {
                haveList.add(m);
            } else if (m.getMedalType() == 0 && m.getIsOwned()!=2) {  //medalType == 0, medalIsOwned != 2 => no medal
                withoutList.add(m);
            }else{
                obtainableList.add(m);
            }
        }
        map.put("haveList", haveList);
        map.put("withoutList", withoutList);
        map.put("obtainableList",obtainableList);
        return map;
    }

    public void obtainMedal(final Medal entity){
        Map<String, Object> map =new HashMap<>();
        map.put("medalId",entity.getMedalId());
        OkhttpControl.getInstance().post("URL_RESTFUL_USER_MEDAL",null,map,true,new CustomCallback(new ExtendCallback() {
            @Override
            public void onLoading() {
            }

            @Override
            public void onSuccess(JSONObject data) {
                // resultmsg holds the result description returned by the server
                String medalResult = data.optString("resultmsg","");
                // A missing resultmsg or isOwned falls back to an empty string or 0, so the
                // handler gets defaults instead of an exception.
                int isOwned = data.optInt("isOwned",0);
                Message msg = handler.obtainMessage();
                msg.what = 113;
                msg.obj=entity;
                Bundle bundle = new Bundle();
                bundle.putString("data", medalResult);
                bundle.putInt("isOwned",isOwned);
                msg.setData(bundle);
                handler.sendMessage(msg);
            }

            @Override
            public void onFailure(int code, String msg) {
                // Message.obtain() takes a pooled message with no target; handler.sendMessage sets
                // the target before queuing it.
                Message obtain = Message.obtain();
                obtain.what = 114;
                obtain.obj=entity;
                Bundle bundle = new Bundle();
                // The failure bundle puts the error text under data and adds code, whereas the
                // success bundle adds isOwned instead.
                bundle.putString("data", msg);
                bundle.putInt("code", code);
                obtain.setData(bundle);
                handler.sendMessage(obtain);
            }

        }),context.getClass().getName());
    }

    public void getMedalSharePic(Medal entity, int type) {
        Map<String, Object> map =new HashMap<>();
        map.put("medalId",entity.getMedalId());
        OkhttpControl.getInstance().get("URL_RESTFUL_USER_MEDAL_SHARE",null,map,false,new CustomCallback(new ExtendCallback(){
            @Override
            public void onLoading() {
            }

            @Override
            public void onSuccess(JSONObject data) {
                String medalShareUrl = data.optString("medalShareUrl","");
                // An empty or absent medalShareUrl sends what 116 with a null obj, while a network
                // failure sends 116 with the ErrorCodeUtil text in obj. Receivers of 116 must
                // therefore allow a null obj.
                if(!TextUtils.isEmpty(medalShareUrl)){
                    Message message = Message.obtain();
                    message.obj=medalShareUrl;
                    message.what= 115;
                    // The caller's type passes through unchanged, so the receiver can tell which
                    // share target was chosen.
                    message.arg1=type;
                    handler.sendMessage(message);
                }else{
                    handler.sendEmptyMessage(116);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                Message message = Message.obtain();
                message.what=116;
                message.obj= ErrorCodeUtil.getErrorMsg(code);
                handler.sendMessage(message);
            }

        }),context.getClass().getName());
    }
}
