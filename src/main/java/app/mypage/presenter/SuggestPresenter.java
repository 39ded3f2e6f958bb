/*
 * Submits feedback text through SettingSuggestModel and reports loading, failure and success to a
 * LoadDataCallback view.
 */
package app.mypage.presenter;

import android.content.Context;
import android.os.Bundle;

import com.huawei.huaweiconnect.jdc.business.mypage.model.impl.SettingSuggestModel;

import app.fragment.base.callback.LoadDataCallback;
import app.fragment.base.callback.OkHttpResponseCallback;
import app.fragment.base.callback.ResultCallback;
import app.ui.text.ActivityBundleUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SuggestPresenter {

    public Context context;
    public LoadDataCallback view;
    public SettingSuggestModel model;

    public SuggestPresenter(Context context, LoadDataCallback view){
        this.context = context;
        this.view = view;
        model = new SettingSuggestModel(context);
    }
    
    public void submitSuggest(String content){
        Map<String, Object> params = new HashMap<>();
        // The content is sent as given; this method does not check for empty or null text.
        params.put("content", content);
        // Created once per submit and shared by both callbacks, so failure details are added to
        // this same bundle.
        final Bundle bundle = new Bundle();
        model.submitSuggest(params, new OkHttpResponseCallback(new ResultCallback() {
            @Override
            public void onLoading() {
                view.loading();
            }

            @Override
            public void onFailure(int code, String msg) {
                Bundle data = ActivityBundleUtil.putDataToBundle(code, msg, bundle);
                view.loadDataFail(data);
            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                // Success returns the bundle unchanged; the response JSON is not read.
                view.loadDataSuccess(bundle);
            }
        }));
    }
}
