/*
 * Issues the two group-list GET requests for a screen, recommended groups and the user's own
 * groups, through the OkHttpManager singleton. Each passes the caller's query map, null for the
 * positional list, false for the loading flag, and the context's class name as the last argument.
 */
package com.huawei.huaweiconnect.jdc.business.group.model.impl;

import android.content.Context;

import app.fragment.base.callback.OkHttpResponseCallback;
import app.net2.OkHttpManager;

import java.util.Map;

/**
 * Description：Group model
 */
public class GroupFragmentModel {
    public Context context;
    public GroupFragmentModel(Context context){
        this.context = context;
    }

    /**
     * 推荐
     */
    public void obtainRecommendGroups(Map<String, Object> params, OkHttpResponseCallback okHttpResponse) {
        OkHttpManager.getInstance().get("URL_RESTFUL_GROUP_RECOMMEND", null, params, false, okHttpResponse, context.getClass().getName());
    }

    /**
     * 我的
     */
    public void obtainMyGroupsData(Map<String, Object> params, OkHttpResponseCallback okHttpResponse) {
        OkHttpManager.getInstance().get("URL_RESTFUL_GROUP_MINE", null, params, false, okHttpResponse, context.getClass().getName());
    }
}
