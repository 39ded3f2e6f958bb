package com.huawei.huaweiconnect.jdc.business.group.model;

import com.huawei.huaweiconnect.jdc.business.base.callback.CustomCallback;

import java.util.Map;

/**
 * Model for the group tab: fetches the user's own groups and the recommended groups.
 */
public interface IGroupFragmentModel {
    void obtainMyGroupsData(Map<String,Object> paramsMap,CustomCallback callback);

    void obtainRecommendGroups(Map<String,Object> paramsMap,CustomCallback callback);

}
