/*
 * Declares one paged member request answered through an OkHttpResponseCallback.
 */
package com.huawei.huaweiconnect.jdc.business.group.model;

import app.fragment.base.callback.OkHttpResponseCallback;

public interface IGroupMemberModel {
    void getGroupMembers(String type,int start,int size,boolean showLoading,OkHttpResponseCallback callback);
}
