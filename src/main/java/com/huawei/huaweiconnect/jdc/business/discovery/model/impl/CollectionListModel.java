/*
 * Fetches the collection list with one GET through the shared OkHttpManager under the
 * "URL_GETCOLLECTION" key. The caller's params, reload flag and callback are passed straight
 * through.
 */
package com.huawei.huaweiconnect.jdc.business.discovery.model.impl;

import android.content.Context;

import app.fragment.base.callback.OkHttpResponseCallback;
import app.group.member.GroupMemberLoader;
import app.net2.OkHttpManager;
import com.huawei.huaweiconnect.jdc.business.discovery.model.ICollectionListModel;

import java.util.Map;

public class CollectionListModel implements GroupMemberLoader, ICollectionListModel {
    public Context context;

    public CollectionListModel(Context context) {
        this.context = context;
    }

    @Override
    public void loadData(Map<String, Object> params, boolean isReload, OkHttpResponseCallback okHttpResponseCallback) {
        // The class name of the context goes in as the last argument, so context must be set
        // before this is called.
        OkHttpManager.getInstance()
                .get("URL_GETCOLLECTION", null, params, isReload, okHttpResponseCallback,
                        context.getClass().getName());
    }
}
