package com.huawei.huaweiconnect.jdc.business.group.model;

import com.huawei.huaweiconnect.jdc.business.base.callback.CustomCallback;

import java.util.Map;

/**
 * Searches contacts, loads the friend list and adds chosen members, for inviting people to a group
 * space.
 */
public interface IGroupSpaceInviteModel {
    void searchContactMember(Map<String,Object> paramsMap, boolean showLoading, CustomCallback callback);
    void loadAllFriends(CustomCallback callback);
    void addMembers(Map<String,Object> map,CustomCallback callback);
}
