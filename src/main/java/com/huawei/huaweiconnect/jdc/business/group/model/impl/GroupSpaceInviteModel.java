/*
 * Wraps the invite screen's three requests through OkHttpManager: searching users, adding members
 * and loading the friend list, each tagged with the context's class name.
 */
package com.huawei.huaweiconnect.jdc.business.group.model.impl;

import android.content.Context;

import app.fragment.base.callback.OkHttpResponseCallback;
import app.net2.OkHttpManager;

import java.util.Map;

public class GroupSpaceInviteModel {
    public Context context;

    public GroupSpaceInviteModel(Context context) {
        this.context = context;
    }

    /**
     * 搜索用户
     */
    public void searchContactMember(Map<String, Object> params, boolean isShowLoading, OkHttpResponseCallback okHttpResponse) {
        OkHttpManager.getInstance().get("URL_SEARCHNEWFRIEND", null, params, isShowLoading, okHttpResponse, context.getClass().getName());
    }

    /**
     * 添加成员
     */
    public void addMembers(Map<String, Object> memberParams, OkHttpResponseCallback okHttpResponse) {
        // Passes true for the loading flag, whereas searchContactMember takes it from its caller.
        OkHttpManager.getInstance().post("URL_RESTFUL_GROUP_MEMBER", null, memberParams, true, okHttpResponse, context.getClass().getName());
    }

    /**
     * 拉取好友列表
     */
    public void loadAllFriends(OkHttpResponseCallback okHttpResponse){
        // Sends neither a positional list nor a query map, so the request carries no parameters of
        // its own.
        OkHttpManager.getInstance().get("URL_RESTFUL_USER_FRIEND", null, null, true, okHttpResponse, context.getClass().getName());
    }
}
