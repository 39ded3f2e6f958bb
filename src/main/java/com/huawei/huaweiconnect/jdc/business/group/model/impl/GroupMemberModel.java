/*
 * Requests one page of a group's members with a GET through OkHttpManager, forwarding the caller's
 * loading flag.
 */
package com.huawei.huaweiconnect.jdc.business.group.model.impl;

import android.content.Context;

import app.fragment.base.callback.OkHttpResponseCallback;
import app.net2.OkHttpManager;

import java.util.HashMap;
import java.util.Map;

public class GroupMemberModel {
    public Context context;

    public GroupMemberModel(Context context) {
        this.context = context;
    }

    /**
     * 获取圈子成员列表
     */
    public void getGroupMembers(String groupSpaceId, int start, int size, boolean showDialog, OkHttpResponseCallback okHttpResponse) {
        // The query is built from the group id plus start and size, passed as boxed ints; this
        // method does no range checking on them.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("groupSpaceId", groupSpaceId);
        params.put("start", start);
        params.put("size", size);
        OkHttpManager.getInstance().get("URL_GETGSMEMBER", null, params, showDialog, okHttpResponse, context.getClass().getName());
    }
}
