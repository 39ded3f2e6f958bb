/*
 * Declares the operations behind a collection's topic page: fetching paged collection data,
 * subscribing to a collection with a TextView passed along, and loading the collection icon into
 * an ImageView.
 */
package com.huawei.huaweiconnect.jdc.business.discovery.model;

import android.widget.ImageView;
import android.widget.TextView;

import app.fragment.base.callback.OkHttpResponseCallback;
import com.huawei.huaweiconnect.jdc.business.discovery.entity.CollectionEntity;

import java.util.Map;

public interface ICollectionTopicListModel {
    void getCollectionData(Map<String, Object> paramsMap, boolean isLoading, OkHttpResponseCallback callback);

    void subscribeCollection(TextView useStatusBt,CollectionEntity collectionEntity);
    void loadTopicIcon(CollectionEntity collectionEntity,ImageView icon);
}
