/*
 * Fetches one user's profile over REST and hands it back through a ContactMemberCallback.
 * getUserInfo passes the user id as the only path argument of an OkHttpManager GET. The wrapped
 * ResultCallback parses the response's "data" object into a ContactMember before calling success,
 * or calls fail with the error's type and text.
 */
package com.huawei.huaweiconnect.jdc.business.mqtt.helper;

import android.content.Context;
import android.os.Bundle;

import com.huawei.huaweiconnect.jdc.business.contact.entity.ContactMember;

import app.fragment.base.callback.OkHttpResponseCallback;
import app.fragment.base.callback.ResultCallback;
import app.mqtt.client.ContactMemberCallback;
import app.net2.OkHttpManager;
import app.common.JsonUtils;
import app.common.DateUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoHelper {
    public Context context;

    public UserInfoHelper(Context context) {
        this.context = context;
    }

    /**
     * Asynchronous: the result arrives only through callback, never as a return value, and the
     * request gets the context's class name as its last argument.
     */
    public void getUserInfo(String userId, ContactMemberCallback callback) {
        List<Object> objects = new ArrayList<>();
        objects.add(userId);
        OkHttpManager.getInstance().get("URL_RESTFUL_USER",
                objects, null, false, new OkHttpResponseCallback(new ResultCallback() {
                    @Override
                    public void onLoading() {
                    }

                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        ContactMember contact = null;
                        Bundle bundle = new Bundle();
                        try {
                            JSONObject personinfo = jsonObject.getJSONObject("data");
                            contact = JsonUtils.ObjectParser(personinfo, ContactMember.class);
                            // Title_name is read and set explicitly after the generic parse, and
                            // only when the key exists.
                            if (personinfo.has("Title_name")) {
                                contact.setTitle_name(personinfo.getString("Title_name"));
                            }
                            callback.success(contact);
                        } catch (JSONException e) {
                            // A body that breaks the JSON reads, such as one with no "data"
                            // object, reports fail with -1 and an empty message. Transport
                            // failures instead pass on their own type and text.
                            callback.fail(-1, "");
                            DateUtil.logUtil.d("public ContactMember getUserInfo: JSONException");
                        }
                    }

                    @Override
                    public void onFailure(int type, String error) {
                        callback.fail(type, error);
                    }
                }), this.context.getClass().getName());
    }
}
