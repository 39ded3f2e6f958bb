/*
 * Relays an HTTP request's outcome to a LoadDataCallback view: callback wraps a ResultCallback
 * that packs failure or success values into a Bundle and calls the matching view method.
 */
package f.f.h.a.b.a.datapresenter;

import android.os.Bundle;

import app.fragment.base.callback.LoadDataCallback;
import app.fragment.base.callback.OkHttpResponseCallback;
import app.fragment.base.callback.ResultCallback;

import org.json.JSONObject;

public class DataPresenter {
	
	public LoadDataCallback view;
	
	public DataPresenter(LoadDataCallback view){
		this.view = view;
	}
	
	
    /**
     * This initialiser runs before the constructor body, but the handlers read view only when
     * invoked, so they use the constructor's value.
     */
    public OkHttpResponseCallback callback = new OkHttpResponseCallback(new ResultCallback() {
        @Override
        public void onFailure(int code, String msg) {
            Bundle bundle = new Bundle();
            bundle.putInt("code", code);
            bundle.putString("msg", msg);
            view.loadDataFail(bundle);
        }

        @Override
        public void onSuccess(JSONObject data) {
            Bundle bundle = new Bundle();
            bundle.putString("data", data.toString());
            view.loadDataSuccess(bundle);
        }

        @Override
        public void onLoading() {
        	view.loading();
        }

    });
    
    
}
