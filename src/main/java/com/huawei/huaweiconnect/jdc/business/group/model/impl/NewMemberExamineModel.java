/*
 * Handles the member review list of a group: listing, confirming and cancelling all target the
 * URL_RESTFUL_GROUP_MEMBER key and differ only by GET, POST and DELETE. Each passes the caller's
 * map and loading flag unchanged.
 */
package com.huawei.huaweiconnect.jdc.business.group.model.impl;

import android.content.Context;

import app.fragment.base.callback.OkHttpResponseCallback;
import app.net2.OkHttpManager;

import java.util.Map;

public class NewMemberExamineModel {
    public Context context;

    public NewMemberExamineModel(Context context) {
        this.context = context;
    }

    /**
     * Uses GET on the same key that GroupSpaceInviteModel.addMembers posts to.
     */
    public void getNewMemberExamineList(Map<String, Object> params, boolean isShowLoading, OkHttpResponseCallback okHttpResponse) {
        OkHttpManager.getInstance().get("URL_RESTFUL_GROUP_MEMBER", null, params, isShowLoading, okHttpResponse, context.getClass().getName());
    }

    /**
     * 确认审核
     */
    public void confirmExamine(Map<String, Object> params, boolean isShowLoading, OkHttpResponseCallback okHttpResponse) {
        OkHttpManager.getInstance().post("URL_RESTFUL_GROUP_MEMBER", null, params, isShowLoading, okHttpResponse, context.getClass().getName());
    }

    /**
     * 取消审核
     */
    public void cancelExamine(Map<String, Object> params, boolean isShowLoading, OkHttpResponseCallback okHttpResponse) {
        OkHttpManager.getInstance().delete("URL_RESTFUL_GROUP_MEMBER", null, params, isShowLoading, okHttpResponse, context.getClass().getName());
    }
}
