/*
 * Loads the list of expert fields and passes it to a LoadDataCallback view as a Parcelable list
 * under "data". The success, loading and failure callbacks share one Bundle per request, and
 * failures go through FailureHandler.
 */
package app.collection.presenter;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;

import com.huawei.huaweiconnect.jdc.business.discovery.entity.ExpertFieldEntity;
import com.huawei.huaweiconnect.jdc.business.discovery.model.impl.SpecialistInteractionModel;

import app.common.JsonUtils;
import app.fragment.base.callback.LoadDataCallback;
import app.fragment.base.callback.OkHttpResponseCallback;
import app.fragment.base.callback.ResultCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SpecialistInteractionPresenter {

	public SpecialistInteractionModel model;
	public Context context;
	public LoadDataCallback view;
	
	public SpecialistInteractionPresenter(Context context, LoadDataCallback view) {
		
		this.context = context;
		this.view = view;
		this.model = new SpecialistInteractionModel(context);
	}

	/**
	 * Takes no parameters; each call makes a new request with a fresh Bundle.
	 */
	public void getCategoryIds() {
		
		final Bundle bundle = new Bundle();
		model.getCategoryIds(new OkHttpResponseCallback(new ResultCallback() {
			
			@Override
			public void onSuccess(JSONObject jsonObject) {
				
				try {
					// The response must carry a data array. If it is missing, JSONException sends
					// the still-empty bundle to loadDataFail.
					List<ExpertFieldEntity> data = JsonUtils.listParser(jsonObject.getJSONArray("data"), ExpertFieldEntity.class);
					// The cast needs listParser to return an ArrayList at runtime.
					bundle.putParcelableArrayList("data", (ArrayList<? extends Parcelable>) data);
					getView(SpecialistInteractionPresenter.this).loadDataSuccess(bundle);
				} catch (JSONException e) {
					getView(SpecialistInteractionPresenter.this).loadDataFail(bundle);
				}
			}
			
			@Override
			public void onLoading() {
				
				getView(SpecialistInteractionPresenter.this).loading();
			}
			
			@Override
			public void onFailure(int errCode, String errmsg) {
				
				FailureHandler.handleFail(getView(SpecialistInteractionPresenter.this), errCode, errmsg, bundle);
			}
		}));
	}

    public static LoadDataCallback getView(SpecialistInteractionPresenter specialistInteractionPresenter) {
        return specialistInteractionPresenter.view;
    }
}
