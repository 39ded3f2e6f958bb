package com.huawei.huaweiconnect.jdc.business.forum.model;

import com.huawei.huaweiconnect.jdc.business.base.callback.CustomCallback;

import java.util.Map;

/**
 * Data source for the forum screen; every result comes back only through the given CustomCallback.
 */
public interface IForumFragmentModel {

    void loadTopicListData(Map<String, Object> paramsMap, boolean showLoading, final CustomCallback callback);
    void getForumCommunities(Map<String, Object> paramsMap, final CustomCallback callback);

}
