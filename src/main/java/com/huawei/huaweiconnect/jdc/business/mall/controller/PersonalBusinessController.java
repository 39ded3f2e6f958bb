/*
 * Fetches a mall trade list of one type and hands it to a Handler as CreditGoods objects.
 * getPersonalBusinessList issues a single GET on the MALL_TRADE_LIST key with start 0 and size
 * 1000, so up to that many entries come back in one request with no paging. The callback sends 100
 * when loading starts. It then sends either GET_PERSONALBUSINESS_SUCCESS with the list or an empty
 * GET_PERSONALBUSINESS_FAIL.
 */
package com.huawei.huaweiconnect.jdc.business.mall.controller;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.huawei.huaweiconnect.jdc.business.base.callback.CustomCallback;
import com.huawei.huaweiconnect.jdc.business.base.callback.ExtendCallback;
import com.huawei.huaweiconnect.jdc.business.mall.entity.CreditGoods;
import com.huawei.huaweiconnect.jdc.common.okhttp.OkhttpControl;
import com.huawei.huaweiconnect.jdc.common.utils.JsonUtils;
import com.huawei.huaweiconnect.jdc.library.utils.LogUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人业务
 */
public class PersonalBusinessController {
    private Context context;
    private Handler handler;
    private final LogUtils logUtils = LogUtils.getIns(PersonalBusinessController.class);
    /**
     * Result codes are 0 and 1; the loading signal uses the bare value 100, which has no constant.
     */
    public static final int GET_PERSONALBUSINESS_SUCCESS = 0;
    public static final int GET_PERSONALBUSINESS_FAIL = 1;

    public PersonalBusinessController(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    public void getPersonalBusinessList(final int serverType) {
        Map<String, Object> paramsMap = new HashMap<String, Object>();
        paramsMap.put("start", 0);
        paramsMap.put("type", serverType);
        paramsMap.put("size", 1000);
        OkhttpControl.getInstance().get("MALL_TRADE_LIST", null, paramsMap, true, new CustomCallback(
                new ExtendCallback() {
                    @Override
                    public void onLoading() {
                        // 100 arrives before any result, so the handler must treat it apart from
                        // the two result codes.
                        handler.sendEmptyMessage(100);
                    }

                    @Override
                    public void onSuccess(JSONObject response) {
                        try {
                            // getJSONObject throws JSONException when data is missing or not an
                            // object, and the catch turns that into GET_PERSONALBUSINESS_FAIL.
                            JSONObject jsonObject = response.getJSONObject("data");
                            if (jsonObject == null || !jsonObject.has("itemList")) {
                                handler.sendEmptyMessage(GET_PERSONALBUSINESS_FAIL);
                                return;
                            }
                            JSONArray array = jsonObject.getJSONArray("itemList");
                            List<CreditGoods> data = JsonUtils.listParser(array, CreditGoods.class);
                            // A fresh Message is obtained inside the callback, since none was
                            // prepared before the request.
                            Message msg = handler.obtainMessage();
                            msg.what = GET_PERSONALBUSINESS_SUCCESS;
                            msg.obj = data;
                            handler.sendMessage(msg);
                        } catch (JSONException je) {
                            logUtils.e(je.getMessage());
                            handler.sendEmptyMessage(GET_PERSONALBUSINESS_FAIL);
                        }
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        // The code and message are discarded, just as with a parse failure.
                        handler.sendEmptyMessage(GET_PERSONALBUSINESS_FAIL);
                    }
                }
        ), context.getClass().getName());
    }

}
