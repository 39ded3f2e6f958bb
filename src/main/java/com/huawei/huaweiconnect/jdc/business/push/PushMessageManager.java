/*
 * Turns incoming push messages into a screen launch and registers this device's push channel with
 * the server. handlerMessage first checks for a usable session (a non-zero uid and an activity
 * stack that has not exited); without one it only relaunches the app. Otherwise it reads the
 * message JSON's "type" to open the main screen for "sign", the task screen for "task", or a topic
 * detail screen built from "tid" for anything else. postChannel sends the push user id and channel
 * id, together with the current uid, to the server. The single instance is created lazily on the
 * first getInstance call.
 */
package com.huawei.huaweiconnect.jdc.business.push;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.common.AppUtils;
import app.fragment.base.callback.OkHttpResponseCallback;
import app.fragment.base.callback.ResultCallback;
import app.net2.OkHttpManager;

import com.huawei.huaweiconnect.jdc.GroupSpaceApplication;
import com.huawei.huaweiconnect.jdc.business.discovery.ui.TaskActivity;
import com.huawei.huaweiconnect.jdc.business.login.ui.LoginActivity;
import com.huawei.huaweiconnect.jdc.business.main.manager.ActivityManager;
import com.huawei.huaweiconnect.jdc.business.main.ui.MainActivity;
import com.huawei.huaweiconnect.jdc.business.thread.entity.TopicEntity;
import com.huawei.huaweiconnect.jdc.business.thread.ui.BBSTopicDetailActivity;
import com.huawei.huaweiconnect.jdc.library.utils.LogUtils;

import log.FileLogger;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息推送管理类.
 */
public class PushMessageManager {

    private PushMessageManager(){}

    /**
     * Holds the one shared instance; it stays null until getInstance is first called.
     */
    private static PushMessageManager instance=null;

    public static PushMessageManager getInstance(){
        if(null==instance){
            instance=new PushMessageManager();
        }

        return instance;
    }
    /**
     * 处理推送消息
     *
     * @param msg
     */
    public synchronized void handlerMessage(Context context, String title, String description, String msg) {

        // A uid of 0 or an exited activity stack means there is no session to route into, so the
        // message content is ignored and the app is started from its launcher entry.
        if (0 == GroupSpaceApplication.getInstanse().getCurrentUid()
                || ActivityManager.getInstance().hasExit()) {
            startApp(context);
        } else {
            try {

                Activity activity = ActivityManager.getInstance().getTopActivity();
                // While the login screen is on top, the message is not routed; the app is only
                // brought forward if it is in the background, otherwise nothing happens.
                if (activity instanceof LoginActivity) {
                    if (!AppUtils.isAppOnForeground(activity))
                        startApp(context);
                    return;
                }

                Intent intent = new Intent();
                String tid;
                // msg must be a JSON object with a "type" key; malformed JSON or a missing key
                // throws JSONException, which is caught below and logged.
                JSONObject j = new JSONObject(msg);
                String type = j.getString("type");
                if (type.equals("sign")) {
                    intent.setClass(context.getApplicationContext(), MainActivity.class);
                    intent.setAction("MESSAGE_SIGN_NOTIFICATION");
                    // NEW_TASK is required because the intent is started from the application
                    // context, not from an Activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                } else if (type.equals("task")) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setClass(context.getApplicationContext(), TaskActivity.class);
                }else {
                    // Any type other than "sign" or "task" is treated as a topic. For example,
                    // {"type":"reply","tid":"123"} opens the detail screen with a TopicEntity
                    // whose only set field is id 123, stored under "topicData".
                    tid = j.getString("tid");
                    Bundle bundle = new Bundle();
                    TopicEntity topicData = new TopicEntity();
                    topicData.setTopicId(Integer.parseInt(tid));
                    bundle.putParcelable("topicData", topicData);
                    intent.setClass(context.getApplicationContext(), BBSTopicDetailActivity.class);
                    intent.putExtras(bundle);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }

                context.getApplicationContext().startActivity(intent);
            } catch (JSONException e) {
                // Parse errors go to both the runtime log and the file log; no screen is opened.
                LogUtils.getIns(getClass()).e(e.getMessage());
                FileLogger.getInstance().addLog("百度推送消息解析错误: "+e.getMessage());
            }

        }

    }

    /**
     * Uses this package's own launcher intent; CLEAR_TOP finishes any activities above that
     * launcher activity if it already exists in the task.
     */
    private void startApp(Context context) {
        Intent i= GroupSpaceApplication.getCtx().getPackageManager()
                .getLaunchIntentForPackage(GroupSpaceApplication.getCtx().getPackageName());
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
    }

    /**
     * 推送信息，包括UserId/ChannelId
     */
    public void postChannel(String userId,String ChannelId) {
        // Request body: push user id, push channel id, the current uid and a fixed type of 0.
        Map<String, Object> paramsMap = new HashMap<String, Object>();
        paramsMap.put("bUserId",userId);
        paramsMap.put("channelId",ChannelId);
        paramsMap.put("uid", GroupSpaceApplication.getCurrentUid());
        paramsMap.put("type", 0);

        // The result is only logged. A failure is also written to FileLogger, and nothing is
        // retried.
        OkHttpManager.getInstance().post("URL_RESTFUL_CHANNELID", null , paramsMap,false, new OkHttpResponseCallback(new ResultCallback() {
            @Override
            public void onLoading() {
            }
            @Override
            public void onSuccess(JSONObject data) {
                LogUtils.getIns(getClass()).d("提交channelId成功");
            }
            @Override
            public void onFailure(int errorCode, String errorMsg) {
                LogUtils.getIns(getClass()).d("提交channelId失败");
                FileLogger.getInstance().addLog("提交channelId失败");
            }
        }),getClass().getName());
    }
}
