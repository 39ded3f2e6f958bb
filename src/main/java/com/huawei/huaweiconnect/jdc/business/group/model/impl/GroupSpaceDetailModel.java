/*
 * Gathers the actions of a group detail screen. Joining and leaving go through
 * JoinGroupSpaceHelper, while loading details and subscribing or unsubscribing go through
 * OkHttpManager. Every call builds its own helper or request, so the model keeps no state beyond
 * its context.
 */
package com.huawei.huaweiconnect.jdc.business.group.model.impl;

import android.content.Context;
import android.widget.Button;

import com.huawei.huaweiconnect.jdc.business.group.entity.GroupSpace;

import app.fragment.base.callback.OkHttpResponseCallback;
import app.groupspace.admin.JoinGroupSpaceHelper;
import app.net2.OkHttpManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GroupSpaceDetailModel {
    public Context context;

    public GroupSpaceDetailModel(Context context) {
        this.context = context;
    }

    /**
     * 加入或申请加入圈子
     */
    public void joinGroup(GroupSpace groupSpace, Button joinButton) {
        // The button goes to the helper with the group, and setIsUseDefaultCheckingBg(true) is
        // applied before joinGroup because the chained setter returns the helper that then joins.
        JoinGroupSpaceHelper joinGroupSpaceHelper = new JoinGroupSpaceHelper(context, groupSpace, joinButton);
        joinGroupSpaceHelper.setIsUseDefaultCheckingBg(true).joinGroup();
    }

    /**
     * 退出圈子
     */
    public void quitGroupSpace(GroupSpace groupSpace) {
        // Leaving uses the constructor without a button, so no button is passed to the helper
        // here.
        JoinGroupSpaceHelper joinGroupSpaceHelper = new JoinGroupSpaceHelper(context, groupSpace);
        joinGroupSpaceHelper.quitGroupSpace();
    }

    /**
     * 请求加载数据
     *
     * @param groupId            圈子ID
     */
    public void loadDetail(String groupId, OkHttpResponseCallback okHttpResponseBack) {
        // The id travels in the positional list instead of the query map, and the last argument is
        // this model's class name rather than the context's class name that the other calls use.
        List<Object> params = new ArrayList<>();
        params.add(groupId);
        OkHttpManager.getInstance().get("URL_RESTFUL_GROUP", params, null, true, okHttpResponseBack, GroupSpaceDetailModel.class.getName());
    }

    /**
     * 订阅圈子
     *
     * @param groupId            圈子ID
     */
    public void OrderGroupspace(String groupId, OkHttpResponseCallback okHttpResponseBack) {
        Map<String, Object> params = new HashMap<>();
        params.put("groupId", groupId);
        // Subscribing and CancelGroupspace send the same endpoint key with the same groupId map;
        // only the verb, POST here and DELETE there, tells them apart.
        OkHttpManager.getInstance().post("URL_RESTFUL_GROUP_SUBSCRIPTION", null, params, true, okHttpResponseBack, context.getClass().getName());

    }

    /**
     * 取消订阅圈子
     *
     * @param groupId            圈子ID
     */
    public void CancelGroupspace(String groupId, OkHttpResponseCallback okHttpResponseBack) {
        Map<String, Object> params = new HashMap<>();
        params.put("groupId", groupId);
        OkHttpManager.getInstance().delete("URL_RESTFUL_GROUP_SUBSCRIPTION", null, params, true, okHttpResponseBack, context.getClass().getName());

    }
}
