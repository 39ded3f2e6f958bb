/*
 * Declares contact search, friend loading and member adding requests, each delivering its result
 * asynchronously to an OkHttpResponseCallback; only the search lets the caller choose whether
 * loading shows.
 */
package com.huawei.huaweiconnect.jdc.business.group.model;

import app.fragment.base.callback.OkHttpResponseCallback;

import java.util.Map;

public interface IGroupSpaceInviteModel {
    void searchContactMember(Map<String,Object> paramsMap, boolean showLoading, OkHttpResponseCallback callback);
    void loadAllFriends(OkHttpResponseCallback callback);
    void addMembers(Map<String,Object> map,OkHttpResponseCallback callback);
}
