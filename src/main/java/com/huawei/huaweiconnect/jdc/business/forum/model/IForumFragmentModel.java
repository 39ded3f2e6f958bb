package com.huawei.huaweiconnect.jdc.business.forum.model;

import app.fragment.base.callback.OkHttpResponseCallback;

import java.util.Map;

/**
 * Data source for the forum screen; every result comes back only through the given OkHttpResponseCallback.
 */
public interface IForumFragmentModel {

    void loadTopicListData(Map<String, Object> paramsMap, boolean showLoading, final OkHttpResponseCallback callback);
    void getForumCommunities(Map<String, Object> paramsMap, final OkHttpResponseCallback callback);

}
