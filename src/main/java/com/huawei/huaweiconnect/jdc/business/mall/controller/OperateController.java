/*
 * Loads one page of operation records for a mall item and delivers them to a Handler.
 * getOperateRecord sends id, start and size as a GET on the MALL_HISTORY_LIST request key, then
 * parses data.itemList into TradeRecord objects. The parsed list goes out as
 * GET_OPERATERECORD_SUCCESS. A parse error, a missing list or a request failure each go out as an
 * empty GET_OPERATERECORD_FAIL.
 */
package com.huawei.huaweiconnect.jdc.business.mall.controller;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.huawei.huaweiconnect.jdc.business.base.callback.CustomCallback;
import com.huawei.huaweiconnect.jdc.business.base.callback.ExtendCallback;
import app.mall.entity.TradeRecord;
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
 * 操作记录
 */
public class OperateController {
    private Context context;
    private Handler handler;
    /**
     * Handler codes. Only the success message carries an obj, a List of TradeRecord.
     */
    public static final int GET_OPERATERECORD_SUCCESS = 0;
    public static final int GET_OPERATERECORD_FAIL = 1;
    private final LogUtils logUtils = LogUtils.getIns(OperateController.class);

    public OperateController(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    /**
     * start and size are sent to the server unchanged; the method does not check their range.
     */
    public void getOperateRecord(String id, final int start, int size) {
        Map<String, Object> paramsMap = new HashMap<String, Object>();
        paramsMap.put("start", start);
        paramsMap.put("id", id);
        paramsMap.put("size", size);
        final Message message = handler.obtainMessage();
        // The class name of context, not of this controller, is passed along with the request.
        OkhttpControl.getInstance().get("MALL_HISTORY_LIST", null, paramsMap, false, new CustomCallback(
                new ExtendCallback() {
                    @Override
                    public void onLoading() {

                    }

                    @Override
                    public void onSuccess(JSONObject response) {
                        try {
                            // getJSONObject throws JSONException when data is absent or not an
                            // object, so that case lands in the catch below and is reported as a
                            // failure.
                            JSONObject jsonObject = response.getJSONObject("data");
                            if (jsonObject == null || !jsonObject.has("itemList")) {
                                handler.sendEmptyMessage(GET_OPERATERECORD_FAIL);
                                return;
                            }
                            JSONArray array = jsonObject.getJSONArray("itemList");
                            List<TradeRecord> data = JsonUtils.listParser(array,TradeRecord.class);
                            // The message obtained before the request is reused here, filled with
                            // the success code and the parsed list.
                            message.what = GET_OPERATERECORD_SUCCESS;
                            message.obj = data;
                            handler.sendMessage(message);
                        } catch (JSONException je){
                            logUtils.e(je.getMessage());
                            handler.sendEmptyMessage(GET_OPERATERECORD_FAIL);
                        }
                    }

                    @Override
                    public void onFailure(int code, String messageString) {
                        // The server's code and text are dropped; the handler only learns that the
                        // load failed.
                        handler.sendEmptyMessage(GET_OPERATERECORD_FAIL);
                    }
                }
        ), context.getClass().getName());
    }
}
