/*
 * Sends friend and group-manage requests and reports each outcome to the caller's Handler as a
 * Message. Accept, add and cancel use what codes 100 for loading, 110 for success and 111 for
 * failure. acceptManage uses 100 for loading, then SUBMIT_ACCEPT_MANAGE_SUCCESS or
 * SUBMIT_ACCEPT_MANAGE_FAIL. Add and cancel both succeed with 110, and the bundle's "type" of 1 or
 * 2 tells them apart.
 */
package app.friend.request;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.huawei.huaweiconnect.jdc.business.message.entity.SysMessageEntity;

import app.base.AppConfig;
import app.base.HttpClient;
import app.common.ErrorCode;
import app.fragment.base.callback.OkHttpResponseCallback;
import app.fragment.base.callback.ResultCallback;
import app.net2.OkHttpManager;
import com.huawei.huaweiconnect.jdc.library.utils.LogUtils;
import com.huawei.huaweiconnect.jdc.library.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 处理好友请求
 */
public class FriendRequestHandler {
    public Handler handler;
    public Context context;
    public LogUtils logger = LogUtils.getIns(FriendRequestHandler.class);
    /**
     * These codes are used only by acceptManage, and they are separate from the 110 and 111 used
     * by the other requests.
     */
    public static final int SUBMIT_ACCEPT_MANAGE_SUCCESS =10;
    public static final int SUBMIT_ACCEPT_MANAGE_FAIL =11;
    public FriendRequestHandler(Context context,Handler handler) {
        this.handler = handler;
        this.context = context;
    }

    /**
     * Every outcome goes through here, so handler must be non-null. With no bundle, the message
     * carries no data.
     */
    private void sendMessage(int what, final Bundle bundle) {
        Message message = handler.obtainMessage(what);

        if (bundle != null) {
            message.setData(bundle);
        }

        handler.sendMessage(message);
    }

    /**
     * 接受别人的好友申请
     */
    public void acceptFriendRequest(final SysMessageEntity entity) {
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("type", "accept");
        // Accepts by sending the requester's uid with type "accept".
        paramMap.put("uid", entity.getFromUserId());
        OkHttpManager.getInstance().post("URL_RESTFUL_USER_FRIEND",null,paramMap, true, new OkHttpResponseCallback(new ResultCallback() {
            @Override
            public void onLoading() {
                // 100 tells the handler a request is in progress.
                sendMessage(100, null);
            }

            @Override
            public void onFailure(int code, String message) {
                // Failure shows a toast and also sends 111 with the code and the entity, so the
                // handler knows which request failed.
                ErrorCode.toastMsg(context,code);
                Bundle bundle = new Bundle();
                bundle.putInt("result", code);
                bundle.putSerializable("entity",entity);
                sendMessage(111, bundle);
                logger.e("code:" + code + ";msg:" + message);
            }

            @Override
            public void onSuccess(JSONObject data) {
                Bundle bundle = new Bundle();
                bundle.putInt("result", 0);
                bundle.putSerializable("entity",entity);
                // Success sends 110 with result 0 and the same entity, so the handler can update
                // that message.
                sendMessage(110, bundle);
            }

        }), context.getClass().getName());
    }

    public void acceptManage(final SysMessageEntity entity) {
        String url = AppConfig.getContext().getServerUrl() + AppConfig.getContext().getValueByKey("URL_ACCEPTMANAGE").toString();
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("collectionId", entity.getGroupId());
        // The loading message is sent before the post starts, because this client has no onLoading
        // callback.
        sendMessage(100, null);
        HttpClient.post(url,paramMap,new app.base.ResultCallback<JSONObject>(){

            @Override
            public void onFail(int status, String message) {
                logger.e(message);
                Bundle bundle = new Bundle();
                StringUtils.isNoBlank(message);
                bundle.putInt("status", status);
                bundle.putSerializable("entity",entity);
                sendMessage(SUBMIT_ACCEPT_MANAGE_FAIL, bundle);
            }

            @Override
            public void onSuccess(JSONObject data) {
                try {
                    // The request counts as accepted only when "success" is the text "true",
                    // ignoring case.
                    if(data.has("success") && data.getString("success").equalsIgnoreCase("true")){
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("entity",entity);
                        sendMessage(SUBMIT_ACCEPT_MANAGE_SUCCESS, bundle);
                    }else{
                        Bundle bundle = new Bundle();
                        // A rejected response sends a failure with an empty bundle, unlike onFail,
                        // which includes status and entity.
                        sendMessage(SUBMIT_ACCEPT_MANAGE_FAIL, bundle);
                    }
                } catch (JSONException e) {
                    logger.e(e.getMessage());
                    Bundle bundle = new Bundle();
                    sendMessage(SUBMIT_ACCEPT_MANAGE_FAIL, bundle);
                }

            }
        });
    }

    /**
     * 添加好友
     */
    public void addFriend(String uid) {
        // Adding sends the target uid with type "add" to the same endpoint that accept uses.
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("uid", uid);
        paramMap.put("type", "add");
        OkHttpManager.getInstance().post("URL_RESTFUL_USER_FRIEND",null,paramMap, true, new OkHttpResponseCallback(new ResultCallback() {
            @Override
            public void onLoading() {
            }

            @Override
            public void onFailure(int code, String message) {
                // Failure here uses the key "code" rather than "result" and shows no toast, so
                // handlers must read the key that matches the request.
                Bundle bundle = new Bundle();
                bundle.putInt("code", code);
                sendMessage(111, bundle);
                logger.e("code:" + code + ";msg:" + message);
            }

            @Override
            public void onSuccess(JSONObject data) {
                Bundle bundle = new Bundle();
                bundle.putString("result", data.toString());
                // type 1 marks this 110 as an add, and result holds the raw response JSON.
                bundle.putInt("type", 1);
                sendMessage(110, bundle);
            }
        }), context.getClass().getName());

    }

    public void cancelFriend(String uid) {
        List<Object> paramList = new ArrayList<>();
        paramList.add(uid);
        // The uid goes in the list argument and no map is passed, which differs from the POST
        // calls.
        OkHttpManager.getInstance().delete("URL_RESTFUL_USER_FRIEND", paramList, null, true, new OkHttpResponseCallback(new ResultCallback() {
            @Override
            public void onLoading() {


            }

            @Override
            public void onFailure(int code, String message) {
                ErrorCode.toastMsg(context, code);
                Bundle bundle = new Bundle();
                bundle.putInt("result", code);
                sendMessage(111, bundle);
                logger.e("code:" + code + ";msg:" + message);
            }

            @Override
            public void onSuccess(JSONObject data) {

                Bundle bundle = new Bundle();
                bundle.putString("result", data.toString());
                // type 2 marks this 110 as a cancel.
                bundle.putInt("type", 2);
                sendMessage(110, bundle);
            }

        }), context.getClass().getName());
    }
}
