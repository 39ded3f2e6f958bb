/*
 * Loads task lists and notice lists and submits task status changes over HTTP, reporting results
 * to the caller's Handler as the message codes declared below. Each request first sends
 * GET_DATA_FOR_LOADING. On a usable response it parses the JSON into Parcelable lists or string
 * fields and sends them in a Bundle. On failure it toasts the server message, sends a fail code
 * carrying the HTTP code, or does both. loadNoviciateTaskData is the entry point for lists and
 * routes on categoryId, while submitOperate is called directly. Each URL is the shared HttpContext
 * server URL plus a configured path looked up by key.
 */
package com.huawei.huaweiconnect.jdc.business.task.handler;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;

import com.huawei.huaweiconnect.jdc.R;
import com.huawei.huaweiconnect.jdc.business.discovery.entity.TaskEntity;
import com.huawei.huaweiconnect.jdc.business.task.entity.NoticeEntity;
import com.huawei.huaweiconnect.jdc.common.http.HttpContext;
import com.huawei.huaweiconnect.jdc.common.http.HttpResponeCallback;
import com.huawei.huaweiconnect.jdc.common.http.HttpUtil;
import com.huawei.huaweiconnect.jdc.common.utils.Commons;
import com.huawei.huaweiconnect.jdc.common.utils.JsonUtils;
import com.huawei.huaweiconnect.jdc.library.utils.LogUtils;
import com.huawei.huaweiconnect.jdc.library.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NoviciateTaskController {
    private final LogUtils logUtils = LogUtils.getIns(NoviciateTaskController.class);
    private Context context;
    /**
     * Receives the codes below; Bundle keys are taskList, noticeList, taskId/status/award or code,
     * depending on the message.
     */
    private Handler handler;

    /**
     * Sent at the start of each of the three requests, ahead of any result or fail message.
     */
    public static final int GET_DATA_FOR_LOADING = 0;
    public static final int LOAD_DATA_SUCCESS = 1;// 加载数据成功
    public static final int LOAD_DATA_FAIL = 2;// 加载数据失败
    public static final int SUBMIT_DATA_SUCCESS = 3;// 提交数据成功
    public static final int SUBMIT_DATA_FAIL = 4;// 提交数据失败
    public static final int GET_TIP_SUCCESS =5;// 获取新手引导数据成功
    public static final int GET_TIP_FAIL =6;// 获取新手引导数据失败
    public static final int LOAD_NOTICE_DATA_SUCCESS =7;// 加载公告列表成功
    public static final int LOAD_NOTICE_DATA_FAIL =8;// 加载公告列表失败



    public NoviciateTaskController(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }


    /*
     * @title 获取新手任务列表数据
     */
    public void loadNoviciateTaskData(Map<String, Object> jsonParams) {

        if (((String) jsonParams.get("categoryId")).equals("0")){//加载公告列表
            loadNoticeList(jsonParams);
        }else {//加载其他新手任务列表
            getTaskData(jsonParams);
        }

    }

    private void getTaskData(Map<String, Object> jsonParams) {

        String url = HttpContext.getContext().getServerUrl()
                + HttpContext.getContext().getValueByKey("URL_TASKREQUEST").toString();
        handler.sendEmptyMessage(GET_DATA_FOR_LOADING);

        HttpUtil.get(url, jsonParams, new HttpResponeCallback<JSONObject>() {

            @Override
            public void onSuccess(JSONObject result) {
                // Only the presence of the success key is checked, not its value. A null result,
                // or one without the key, only shows a toast and sends no Handler message after
                // GET_DATA_FOR_LOADING.
                if (result != null && result.has("success")){
                    // 获取数据成功，解析数据。
                    try {

                        Bundle bundle = new Bundle();
                        // Starts empty, so a response without data still sends LOAD_DATA_SUCCESS
                        // with an empty list.
                        List<TaskEntity> taskList = new ArrayList<>();
                        if (result.has("data")) {
                            JSONArray array = result.getJSONArray("data");
                            if (array != null) {
                                taskList = JsonUtils.listParser(array, TaskEntity.class);
                            }
                        }
                        // The cast requires the parsed list to be an ArrayList; the receiver reads
                        // it under the key taskList.
                        bundle.putParcelableArrayList("taskList", (ArrayList<? extends Parcelable>) taskList);
                        Commons.sendMessage(handler, LOAD_DATA_SUCCESS, bundle);

                    } catch (JSONException e) {
                        // A JSON error while reading data sends LOAD_DATA_FAIL with no Bundle, so
                        // there is no code key.
                        logUtils.e(e.getMessage());
                        handler.sendEmptyMessage(LOAD_DATA_FAIL);
                    }
                }else {
                    Commons.showMsg(context,context.getResources().getString(
                            R.string.topic_topicpost_requestfild));
                }
            }

            @Override
            public void onFail(int code, String msg) {
                // A non-blank message is only toasted; LOAD_DATA_FAIL with the HTTP code is sent
                // only when the message is blank.
                if (StringUtils.isNoBlank(msg)){
                    Commons.showMsg(context,msg);
                }else {
                    Bundle bundle = new Bundle();
                    bundle.putInt("code", code);
                    Commons.sendMessage(handler, LOAD_DATA_FAIL, bundle);
                }
            }
        });
    }

    /**
     * Posts taskId and status to the URL_TASKOPERATION endpoint. If success is "true"
     * (case-insensitive), it sends SUBMIT_DATA_SUCCESS with taskId, status and award as returned
     * by the server. Any other success value sends SUBMIT_DATA_FAIL with an empty Bundle.
     */
    public void submitOperate(final String taskId, String status) {
        String url = HttpContext.getContext().getServerUrl()
                + HttpContext.getContext().getValueByKey("URL_TASKOPERATION").toString();

        Map<String, Object> jsonParams = new HashMap<>();
        jsonParams.put("taskId",taskId);
        jsonParams.put("status",status);

        handler.sendEmptyMessage(GET_DATA_FOR_LOADING);

        HttpUtil.post(url, jsonParams, new HttpResponeCallback<JSONObject>() {

            @Override
            public void onSuccess(JSONObject result) {
                if (result != null && result.has("success")) {
                    try {

                        Bundle bundle = new Bundle();
                        // getString throws JSONException if taskId, status or award is absent; the
                        // catch then sends SUBMIT_DATA_FAIL with no Bundle.
                        if(result.getString("success").equalsIgnoreCase("true")) {
                            String id = result.getString("taskId");
                            // This local shadows the status parameter, so the Bundle carries the
                            // server's value rather than the one submitted.
                            String status = result.getString("status");
                            String award = result.getString("award");
                            bundle.putString("taskId",id);
                            bundle.putString("status",status);
                            bundle.putString("award",award);
                            Commons.sendMessage(handler, SUBMIT_DATA_SUCCESS, bundle);
                        }else {
                            Commons.sendMessage(handler, SUBMIT_DATA_FAIL, bundle);
                        }
                    } catch (JSONException e) {
                        logUtils.e(e.getMessage());
                        handler.sendEmptyMessage(SUBMIT_DATA_FAIL);
                    }
                }else {
                    // As with the loads, a response without a success key only shows a toast.
                    Commons.showMsg(context,context.getResources().getString(
                            R.string.topic_topicpost_requestfild));
                }
            }

            @Override
            public void onFail(int code, String msg) {
                // Unlike the two loads, a failure both toasts any non-blank message and sends
                // SUBMIT_DATA_FAIL with the code.
                if (StringUtils.isNoBlank(msg)){
                    Commons.showMsg(context,msg);
                }
                Bundle bundle = new Bundle();
                bundle.putInt("code", code);
                Commons.sendMessage(handler, SUBMIT_DATA_FAIL, bundle);
            }
        });
    }

    /**
     * Follows getTaskData step for step, but uses the URL_GETNOTICELIST endpoint and parses
     * NoticeEntity items. It reports under the key noticeList with LOAD_NOTICE_DATA_SUCCESS or
     * LOAD_NOTICE_DATA_FAIL.
     */
    private void loadNoticeList(Map<String, Object> jsonParams) {
        String url = HttpContext.getContext().getServerUrl()
                + HttpContext.getContext().getValueByKey("URL_GETNOTICELIST").toString();

        handler.sendEmptyMessage(GET_DATA_FOR_LOADING);

        HttpUtil.get(url, jsonParams, new HttpResponeCallback<JSONObject>() {

            @Override
            public void onSuccess(JSONObject result) {
                if (result != null && result.has("success")){
                    // 获取数据成功，解析数据。
                    try {

                        Bundle bundle = new Bundle();
                        List<NoticeEntity> noticeList = new ArrayList<>();
                        if (result.has("data")) {
                            JSONArray array = result.getJSONArray("data");
                            if (array != null) {
                                noticeList = JsonUtils.listParser(array, NoticeEntity.class);
                            }
                        }
                        // Same ArrayList cast requirement as the task list, here under the key
                        // noticeList.
                        bundle.putParcelableArrayList("noticeList", (ArrayList<? extends Parcelable>) noticeList);
                        Commons.sendMessage(handler, LOAD_NOTICE_DATA_SUCCESS, bundle);

                    } catch (JSONException e) {
                        logUtils.e(e.getMessage());
                        handler.sendEmptyMessage(LOAD_NOTICE_DATA_FAIL);
                    }
                }else {
                    Commons.showMsg(context,context.getResources().getString(
                            R.string.topic_topicpost_requestfild));
                }
            }

            @Override
            public void onFail(int code, String msg) {
                // Same split as the task list: a non-blank message is toasted, and otherwise
                // LOAD_NOTICE_DATA_FAIL is sent with the code.
                if (StringUtils.isNoBlank(msg)){
                    Commons.showMsg(context,msg);
                }else {
                    Bundle bundle = new Bundle();
                    bundle.putInt("code", code);
                    Commons.sendMessage(handler, LOAD_NOTICE_DATA_FAIL, bundle);
                }
            }
        });
    }
}
