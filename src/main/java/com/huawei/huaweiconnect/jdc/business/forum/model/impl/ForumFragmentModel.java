/*
 * Fetches forum data with GET requests through the shared OkHttpManager singleton, passing the
 * caller's parameter map and callback and tagging each request with the context's class name.
 * getForumCommunities always passes false for the flag argument, while loadTopicListData forwards
 * the caller's isFlush.
 */
package com.huawei.huaweiconnect.jdc.business.forum.model.impl;

import android.content.Context;

import app.fragment.base.callback.OkHttpResponseCallback;
import app.net2.OkHttpManager;

import java.util.Map;

public class ForumFragmentModel {
    public Context context;

    public ForumFragmentModel(Context context) {
        this.context = context;
    }

    public void getForumCommunities(
        final Map<String, Object> map, final OkHttpResponseCallback callback) {
        OkHttpManager.getInstance().get("URL_GETCATEGORYBYGROUPID", null, map, false,
            callback, context.getClass().getName());
    }

    public void loadTopicListData(final Map<String, Object> map, final boolean isFlush,
        final OkHttpResponseCallback callback) {
        OkHttpManager.getInstance().get("URL_RESTFUL_THREAD", null, map, isFlush,
            callback, context.getClass().getName());
    }

}
