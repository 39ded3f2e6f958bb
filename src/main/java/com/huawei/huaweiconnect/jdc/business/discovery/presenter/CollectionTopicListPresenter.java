/*
 * Fetches one page of a collection's topics through CollectionTopicListModel and reports to a
 * CommonViewInterface through a Bundle. obtainData sends collectionId, start and size. On success
 * the topic list is stored under "data" and the collection info under "collectionInfo". If the
 * response has a "resultmsg" field, the outcome becomes loadDataFail. subscribeCollection and
 * loadTopicIcon pass straight through to the model.
 */
package com.huawei.huaweiconnect.jdc.business.discovery.presenter;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.huaweiconnect.jdc.business.base.callback.CommonViewInterface;
import com.huawei.huaweiconnect.jdc.business.base.callback.CustomCallback;
import com.huawei.huaweiconnect.jdc.business.base.callback.ExtendCallback;
import com.huawei.huaweiconnect.jdc.business.discovery.entity.CollectionEntity;
import com.huawei.huaweiconnect.jdc.business.discovery.model.impl.CollectionTopicListModel;
import com.huawei.huaweiconnect.jdc.business.thread.entity.TopicEntity;
import com.huawei.huaweiconnect.jdc.common.utils.JsonUtils;
import com.huawei.huaweiconnect.jdc.library.utils.LogUtils;
import com.huawei.huaweiconnect.jdc.library.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CollectionTopicListPresenter {
    private Context context;
    private CollectionTopicListModel model;
    private CommonViewInterface view;
    private LogUtils logUtils = LogUtils.getIns(this.getClass());

    public CollectionTopicListPresenter(Context context, CommonViewInterface view) {
        this.context = context;
        this.view = view;
        model = new CollectionTopicListModel(context);
    }

    /**
     * @param collectionId 合集Id
     * @param start 列表开始位置 (用于分页)
     * @param size 列表分页大小
     */
    public void obtainData(boolean isLoading, String collectionId, int start, int size) {
        Map<String, Object> paramsMap = new HashMap<String, Object>();
        paramsMap.put("collectionId", collectionId);
        paramsMap.put("start", start);
        paramsMap.put("size", size);
        // One Bundle per request, shared by all callbacks of that request; it is final so the
        // anonymous listener can fill it.
        final Bundle bundle = new Bundle();
        model.getCollectionData(paramsMap, isLoading, new CustomCallback(new ExtendCallback() {
            @Override
            public void onSuccess(JSONObject result) {
                try {
                    // A missing or empty data array leaves the "data" key unset instead of storing
                    // an empty list, so the view must handle its absence.
                    if (result.has("data")) {
                        JSONArray jsonArray = result.getJSONArray("data");
                        if (jsonArray != null && jsonArray.length() > 0) {
                            List<TopicEntity> topicList = JsonUtils.listParser(jsonArray, TopicEntity.class);
                            // The cast requires listParser to return an ArrayList.
                            bundle.putParcelableArrayList("data", (ArrayList<? extends Parcelable>) topicList);
                        }
                    }
                    if (result.has("collectionInfo")) {
                        JSONObject jsonObject = result.getJSONObject("collectionInfo");
                        if (jsonObject != null) {
                            CollectionEntity collectionInfo = JsonUtils.ObjectParser(jsonObject, CollectionEntity.class);
                            bundle.putParcelable("collectionInfo", collectionInfo);
                        }
                    }
                    // A "resultmsg" key marks failure even when topics were parsed: the filled
                    // Bundle goes to loadDataFail with the message added.
                    if (result.has("resultmsg")) {
                        bundle.putString("resultmsg", result.getString("resultmsg"));
                        view.loadDataFail(bundle);
                    } else {
                        view.loadDataSuccess(bundle);
                    }
                } catch (JSONException e) {
                    logUtils.e(e.getMessage());
                    view.loadDataFail(bundle);
                }
            }

            @Override
            public void onLoading() {
                view.loading();
            }

            @Override
            public void onFailure(int code, String msg) {
                // "resultmsg" is stored only for a non-blank message and "code" only when it is
                // not -1. With code -1 and a blank message the view receives an empty Bundle.
                if (StringUtils.isNoBlank(msg))
                    bundle.putString("resultmsg", msg);
                if (code != -1) bundle.putInt("code", code);
                view.loadDataFail(bundle);
            }
        }));
    }

    /**
     * Passes straight to the model, with no Bundle or view callback involved.
     */
    public void subscribeCollection(TextView describeView, CollectionEntity collectionInfo) {
        model.subscribeCollection(describeView, collectionInfo);
    }

    public void loadTopicIcon(CollectionEntity collectionInfo, ImageView collectionLogoView) {
        model.loadTopicIcon(collectionInfo, collectionLogoView);
    }
}
