/*
 * Submits a domain id and free-text content, then tells a LoadDataCallback view whether the
 * submission succeeded. The response body is not read. Success sends an empty bundle, while
 * failures go through FailureHandler, which adds the code and message.
 */
package app.collection.presenter;

import android.content.Context;
import android.os.Bundle;

import com.huawei.huaweiconnect.jdc.business.discovery.model.impl.InteractionInfoModel;

import app.fragment.base.callback.LoadDataCallback;
import app.fragment.base.callback.OkHttpResponseCallback;
import app.fragment.base.callback.ResultCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class InteractionInfoPresenter {

	public InteractionInfoModel model;
	public Context context;
	public LoadDataCallback view;
	
	public InteractionInfoPresenter(Context context, LoadDataCallback view) {
		
		this.context = context;
		this.view = view;
		this.model = new InteractionInfoModel(context);
	}

	public void submitFieldInfo(String domainId, String content) {
		
		// Sent to the server as the domainId and content parameters.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("domainId", domainId);
		params.put("content", content);
		final Bundle bundle = new Bundle();
		
		model.submitFieldInfo(params, new OkHttpResponseCallback(new ResultCallback() {
			
			@Override
			public void onSuccess(JSONObject jsonObject) {
				
				// The bundle is empty here, so the view learns only that the request succeeded.
				getView(InteractionInfoPresenter.this).loadDataSuccess(bundle);
			}
			
			@Override
			public void onLoading() {
				
				getView(InteractionInfoPresenter.this).loading();
			}
			
			@Override
			public void onFailure(int errCode, String errmsg) {
				
				FailureHandler.handleFail(getView(InteractionInfoPresenter.this), errCode, errmsg, bundle);
			}
		}));
	}

    public static LoadDataCallback getView(InteractionInfoPresenter interactionInfoPresenter) {
        return interactionInfoPresenter.view;
    }
}
