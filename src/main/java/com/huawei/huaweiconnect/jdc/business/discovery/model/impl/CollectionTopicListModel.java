/*
 * Supports the collection detail screen: one GET for the collection's data, image loading for its
 * logo, and setup of its subscribe button through SubscribeCollectionHelper. All three use the
 * context given at construction.
 */
package com.huawei.huaweiconnect.jdc.business.discovery.model.impl;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.huaweiconnect.jdc.R;
import com.huawei.huaweiconnect.jdc.business.discovery.entity.CollectionEntity;
import com.huawei.huaweiconnect.jdc.business.discovery.manager.SubscribeCollectionHelper;

import app.fragment.base.callback.OkHttpResponseCallback;
import app.net2.OkHttpManager;
import app.image.ImageLoader;

import java.util.Map;

public class CollectionTopicListModel {
    public Context context;

    public CollectionTopicListModel(Context context) {
        this.context = context;
    }

    public void getCollectionData(Map<String, Object> params, boolean isReload, OkHttpResponseCallback okHttpResponseCallback) {
        // Same request shape as the list model but under "URL_GETCOLLECTIONDETAIL"; params and the
        // reload flag pass through unchanged.
        OkHttpManager.getInstance()
                .get("URL_GETCOLLECTIONDETAIL", null, params, isReload, okHttpResponseCallback,
                        context.getClass().getName());
    }

    public void loadTopicIcon(CollectionEntity collectionInfo, ImageView collectionLogoView) {
        // Loads the entity's image URL into the view with rounded corners, using ic_default_img as
        // the fallback drawable.
        ImageLoader.loadImage(context, collectionInfo.getImageUrl(), collectionLogoView, R.drawable.ic_default_img,
                true, ImageLoader.ImageTransform.ROUNDED_CORNERS);
    }

    public void subscribeCollection(TextView itemSubscribeView, CollectionEntity entity) {
        // A new helper is built on each call, bound to this view and entity, and initUI sets it
        // up.
        SubscribeCollectionHelper helper = new SubscribeCollectionHelper(itemSubscribeView, context, entity);
        helper.initUI();
    }
}
