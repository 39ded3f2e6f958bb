/*
 * Loads the topics of one collection and reports the outcome to a LoadDataCallback view through a
 * Bundle. obtainData sends collectionId, start and size. On success, handleSuccess turns the
 * response into "data" and "collectionInfo" entries; on failure, the callback adds "resultmsg" and
 * "code" entries. One Bundle is created per request and shared by all of that request's callbacks.
 * subscribeCollection and loadTopicIcon pass straight through to the model.
 */
package app.collection.presenter;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.huaweiconnect.jdc.business.discovery.entity.CollectionEntity;
import com.huawei.huaweiconnect.jdc.business.discovery.model.impl.CollectionTopicListModel;
import com.huawei.huaweiconnect.jdc.business.thread.entity.TopicEntity;

import app.common.JsonUtils;
import app.fragment.base.callback.LoadDataCallback;
import app.fragment.base.callback.OkHttpResponseCallback;
import app.fragment.base.callback.ResultCallback;
import com.huawei.huaweiconnect.jdc.library.utils.LogUtils;
import com.huawei.huaweiconnect.jdc.library.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CollectionTopicPresenter {
    public LogUtils logUtils = LogUtils.getIns(CollectionTopicPresenter.class);

	public CollectionTopicListModel model;
	public Context context;
	public LoadDataCallback view;

	public CollectionTopicPresenter(Context context, LoadDataCallback view) {

		this.context = context;
		this.view = view;
		this.model = new CollectionTopicListModel(context);
	}

	public void subscribeCollection(TextView subscribe, CollectionEntity collection) {

		model.subscribeCollection(subscribe, collection);
	}

	public void loadTopicIcon(CollectionEntity collection, ImageView header) {

		model.loadTopicIcon(collection, header);
	}
	
	/**
	 * isLoading is passed to the model unchanged; start and size select the page.
	 */
	public void obtainData(boolean isLoading, String collectionId, final int start, final int size) {
		
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("collectionId", collectionId);
		params.put("start", start);
		params.put("size", size);

		final Bundle bundle = new Bundle();

		model.getCollectionData(params, isLoading, new OkHttpResponseCallback(new ResultCallback() {

			@Override
			public void onSuccess(JSONObject jsonObject) {
			    
			    try {
                    applySuccess(CollectionTopicPresenter.this, jsonObject, bundle);
                } catch (JSONException e) {
                    getLogUtils(CollectionTopicPresenter.this).e(e.getMessage());
                    getView(CollectionTopicPresenter.this).loadDataFail(bundle);
                }
			}

			@Override
			public void onLoading() {

			    getView(CollectionTopicPresenter.this).loading();
			}

			@Override
			public void onFailure(int errCode, String errmsg) {
			    
			    // The message is kept only when it is non-blank, and the code only when it is not
			    // -1. So a failure with -1 and an empty message reaches the view with neither key.
			    if(StringUtils.isNoBlank(errmsg)) {
                    bundle.putString("resultmsg", errmsg);
                }
                
                if(errCode != -1) {
                    bundle.putInt("code", errCode);
                }
			    getView(CollectionTopicPresenter.this).loadDataFail(bundle);
			}
		}));
	}

    public static LogUtils getLogUtils(CollectionTopicPresenter collectionTopicPresenter) {
        return collectionTopicPresenter.logUtils;
    }

    public static LoadDataCallback getView(CollectionTopicPresenter collectionTopicPresenter) {
        return collectionTopicPresenter.view;
    }

    public static void applySuccess(CollectionTopicPresenter collectionTopicPresenter, JSONObject jsonObject, Bundle bundle) throws JSONException {
        collectionTopicPresenter.handleSuccess(jsonObject, bundle);
    }

    private void handleSuccess(JSONObject jsonObject, Bundle bundle) throws JSONException {
        
        if(jsonObject.has("data")) {
            JSONArray list = jsonObject.getJSONArray("data");
            // An empty data array leaves the key absent rather than storing an empty list.
            if(list != null && list.length() > 0) {
                bundle.putParcelableArrayList("data", (ArrayList<? extends Parcelable>) JsonUtils.listParser(list, TopicEntity.class));
            }
        }
        if(jsonObject.has("collectionInfo")) {
            JSONObject data = jsonObject.getJSONObject("collectionInfo");
            if(data != null) {
                CollectionEntity collectionInfo = JsonUtils.ObjectParser(data, CollectionEntity.class);
                bundle.putParcelable("collectionInfo", collectionInfo);
            }
        }
        // A resultmsg key turns an otherwise successful response into a failure. The bundle still
        // carries any data and collectionInfo parsed above.
        if(jsonObject.has("resultmsg")) {
            bundle.putString("resultmsg", jsonObject.getString("resultmsg"));
            view.loadDataFail(bundle);
        } else {
            view.loadDataSuccess(bundle);
        }
    }

}
