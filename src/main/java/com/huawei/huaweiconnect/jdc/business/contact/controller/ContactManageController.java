/*
 * Sends friend and management requests to the server and reports each outcome by posting a Message
 * to the Handler given at construction. cancelFriend, addFriend and acceptFriendRequest go through
 * the OkhttpControl singleton with the URL key URL_RESTFUL_USER_FRIEND, and each is tagged with
 * the context's class name. acceptManage builds its full URL itself and calls HttpUtil. The friend
 * calls report success with what 110 and failure with 111, acceptManage uses 10 and 11, and both
 * acceptFriendRequest and acceptManage post 100 for loading.
 */
package com.huawei.huaweiconnect.jdc.business.contact.controller;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.huawei.huaweiconnect.jdc.business.base.callback.CustomCallback;
import com.huawei.huaweiconnect.jdc.business.base.callback.ExtendCallback;
import com.huawei.huaweiconnect.jdc.business.message.entity.SysMessageEntity;
import com.huawei.huaweiconnect.jdc.common.http.HttpContext;
import com.huawei.huaweiconnect.jdc.common.http.HttpResponeCallback;
import com.huawei.huaweiconnect.jdc.common.http.HttpUtil;
import com.huawei.huaweiconnect.jdc.common.okhttp.OkhttpControl;
import com.huawei.huaweiconnect.jdc.common.utils.ErrorCodeUtil;
import com.huawei.huaweiconnect.jdc.library.utils.LogUtils;
import com.huawei.huaweiconnect.jdc.library.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ContactManageController {
	private LogUtils logger = LogUtils.getIns(ContactManageController.class);
	
    /**
     * Receives every result, because all callbacks go through sendMessage, so it must be non-null
     * before any request is made.
     */
    private Handler handler; 
    /**
     * Used for error toasts and, through its class name, as the tag passed with every
     * OkhttpControl request.
     */
    private Context context;

    /**
     * These what codes are used only by acceptManage; the other requests use the literals 100, 110
     * and 111.
     */
    public static final int SUBMIT_ACCEPT_MANAGE_SUCCESS = 10;
    public static final int SUBMIT_ACCEPT_MANAGE_FAIL = 11;

    public ContactManageController(Context context, Handler handler){
        this.handler = handler;
        this.context = context;
    }

    /**
     * Removes the friend relation with uid through a delete call: the uid is the only entry of the
     * list argument, and null takes the place of the parameter map.
     */
    public void cancelFriend(String uid){
        List<Object> objectParams = new ArrayList<Object>();
        objectParams.add(uid);

        OkhttpControl
        .getInstance()
        .delete("URL_RESTFUL_USER_FRIEND", objectParams, null, true,
                new CustomCallback(new ExtendCallback() {

                    @Override
                    public void onSuccess(JSONObject result) {
                        Bundle bundle = new Bundle();
                        bundle.putString("result", result.toString());
                        // Type 2 marks a cancel and type 1 marks an add, so a single handler for
                        // what 110 can tell the two apart.
                        bundle.putInt("type", 2);
                        sendMessage(110,
                                bundle);
                    }

                    // Unlike acceptFriendRequest, this request posts no loading message.
                    @Override
                    public void onLoading() {

                    }

                    @Override
                    public void onFailure(int code, String msg) {
                    	// The error is shown as a toast chosen by the code, and the code is then
                    	// sent under the key result with what 111.
                    	ErrorCodeUtil.toastMsg(context, code);
                        Bundle bundle = new Bundle();
                        bundle.putInt("result", code);
                        sendMessage(111,
                                bundle);
                        logger.e("code:" + code + ";msg:" + msg);
                    }
                }),context.getClass().getName());
    }

    /**
     * Posts the body fields uid and type=add; acceptFriendRequest uses the same URL key with
     * type=accept.
     */
    public void addFriend(String uid){
        Map<String,Object> paramsMap = new HashMap<String,Object>();
        paramsMap.put("uid",uid);
        paramsMap.put("type","add");

        OkhttpControl
        .getInstance()
        .post("URL_RESTFUL_USER_FRIEND",null, paramsMap, true, 
            new CustomCallback(new ExtendCallback() {

                @Override
                public void onSuccess(JSONObject result) {
                    Bundle bundle = new Bundle();
                    bundle.putString("result", result.toString());
                    bundle.putInt("type", 1);
                    sendMessage(110,
                            bundle);
                }

                @Override
                public void onLoading() {

                }

                @Override
                public void onFailure(int code, String msg) {
                    // Here the code is stored under the key code rather than result, and no toast
                    // is shown.
                    Bundle bundle = new Bundle();
                    bundle.putInt("code", code);
                    sendMessage(111, bundle);
                    logger.e("code:" + code + ";msg:" + msg);
                }
            }),context.getClass().getName());
    }

    /**
     * 
     * 方法描述:接受好友请求 方法参数:@param entity 返回值类型:void
     */
    public void acceptFriendRequest(final SysMessageEntity entity) {
        Map<String, Object> paramsMap = new HashMap<String, Object>();
        paramsMap.put("type", "accept");
        // The request is answered for the sender of the system message.
        paramsMap.put("uid", entity.getFromUserId());

        OkhttpControl
        .getInstance()
        .post("URL_RESTFUL_USER_FRIEND",null, paramsMap, true,
                new CustomCallback(new ExtendCallback() {

                    @Override
                    public void onSuccess(JSONObject result) {
                        Bundle data = new Bundle();
                        // Result 0 marks success, and on failure the same key holds the error
                        // code. Both bundles carry the entity, so the handler knows which message
                        // the reply belongs to.
                        data.putInt("result", 0);
                        data.putSerializable("entity", entity);
                        sendMessage(110,
                                data);
                    }

                    @Override
                    public void onLoading() {
                        sendMessage(100, null);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                    	ErrorCodeUtil.toastMsg(context, code);
                        Bundle data = new Bundle();
                        data.putInt("result", code);
                        data.putSerializable("entity", entity);
                        sendMessage(111,
                                data);
                        logger.e("code:" + code + ";msg:" + msg);
                    }
                }),context.getClass().getName());

    }

    

    /**
     * Accepts a management request for the group in the message. The URL is the server URL
     * followed by the path stored under URL_ACCEPTMANAGE, and the body holds collectionId.
     */
    public void acceptManage(final SysMessageEntity entity){
        StringBuilder url = new StringBuilder(HttpContext.getContext().getServerUrl());
        url.append(HttpContext.getContext().getValueByKey("URL_ACCEPTMANAGE").toString());
        Map<String,Object> jsonParams = new HashMap<String,Object>();
        jsonParams.put("collectionId", entity.getGroupId());
        // The loading message 100 is posted before the request is issued, not from a callback.
        sendMessage(100, null);
        HttpUtil.post(url.toString(), jsonParams, new HttpResponeCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                try{
                    // Only a success field whose string value equals true, in any letter case,
                    // counts as success: {"success":"TRUE"} succeeds, while {"success":"yes"}, a
                    // missing field or a JSONException each send SUBMIT_ACCEPT_MANAGE_FAIL with an
                    // empty bundle.
                    if(result.has("success") && result.getString("success").equalsIgnoreCase("true")){
                        Bundle data = new Bundle();
                        data.putSerializable("entity", entity);
                        sendMessage(SUBMIT_ACCEPT_MANAGE_SUCCESS, data);
                    }else{
                        Bundle data = new Bundle();
                        sendMessage(SUBMIT_ACCEPT_MANAGE_FAIL, data);
                    }

                }catch(JSONException ex){
                	logger.e(ex.getMessage());
                    Bundle data = new Bundle();
                    sendMessage(SUBMIT_ACCEPT_MANAGE_FAIL, data);
                }
            }
            @Override
            public void onFail(int status, String msg) {
            	logger.e(msg);

                Bundle data = new Bundle();
                if(StringUtils.isNoBlank(msg)){
                }
                // A failed request carries the status and the entity, unlike the empty bundle sent
                // when the server answers without success.
                data.putInt("status", status);
                data.putSerializable("entity", entity);
                sendMessage(SUBMIT_ACCEPT_MANAGE_FAIL, data);
            }
        });
    }
    

	/**
	 * The message is obtained from the handler, so it is already targeted at it. A null bundle
	 * leaves the message without data, as with the loading code 100.
	 */
	private void sendMessage(int what, Bundle data) {
        Message msg = handler.obtainMessage(what);
        if (null != data) {
            msg.setData(data);
        }
        handler.sendMessage(msg);
    }
	
}
