/*
 * Fetches the subclasses of one field and reports them to a LoadDataCallback view as a Parcelable
 * list under "data". The success, loading and failure callbacks share one Bundle created per
 * request, and failures go through FailureHandler.
 */
package app.collection.presenter;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;

import com.huawei.huaweiconnect.jdc.business.discovery.entity.SubclassEntity;
import com.huawei.huaweiconnect.jdc.business.discovery.model.impl.FieldListModel;

import app.common.JsonUtils;
import app.fragment.base.callback.LoadDataCallback;
import app.fragment.base.callback.OkHttpResponseCallback;
import app.fragment.base.callback.ResultCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FieldListPresenter {
	
	public FieldListModel model;
	public Context context;
	public LoadDataCallback view;
	
	public FieldListPresenter(Context context, LoadDataCallback view) {
		
		this.context = context;
		this.view = view;
		this.model = new FieldListModel(context);
	}

	public void getFieldListData(String fieldId) {
		
		final Bundle bundle = new Bundle();
		model.getFieldListData(fieldId, new OkHttpResponseCallback(new ResultCallback() {
			
			@Override
			public void onSuccess(JSONObject jsonObject) {
				
				try {
					// The response must contain a data object. Without one, JSONException sends
					// the still-empty bundle to loadDataFail.
					JSONObject data = jsonObject.getJSONObject("data");
					// Starts as an empty list, so a data object without subclassList still reports
					// success, with an empty "data" list.
					List<SubclassEntity> subclassList = new ArrayList<SubclassEntity>();
					if(data.has("subclassList")) {
						subclassList = JsonUtils.listParser(data.getJSONArray("subclassList"), SubclassEntity.class);
					}
					// The cast needs listParser to return an ArrayList at runtime.
					bundle.putParcelableArrayList("data", (ArrayList<? extends Parcelable>) subclassList);
					getView(FieldListPresenter.this).loadDataSuccess(bundle);
				} catch (JSONException e) {
					getView(FieldListPresenter.this).loadDataFail(bundle);
				}
				
			}
			
			@Override
			public void onLoading() {
				
				getView(FieldListPresenter.this).loading();
			}
			
			@Override
			public void onFailure(int errCode, String errmsg) {
				
				FailureHandler.handleFail(getView(FieldListPresenter.this), errCode, errmsg, bundle);
			}
		}));
	}

    public static LoadDataCallback getView(FieldListPresenter fieldListPresenter) {
        return fieldListPresenter.view;
    }
}
