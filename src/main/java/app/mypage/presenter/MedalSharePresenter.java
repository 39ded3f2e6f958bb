/*
 * Shares a medal by id through MedalShareModel and reports failure or success to a
 * LoadDataCallback view.
 */
package app.mypage.presenter;

import android.content.Context;
import android.os.Bundle;

import app.fragment.base.callback.LoadDataCallback;
import app.fragment.base.callback.OkHttpResponseCallback;
import app.fragment.base.callback.ResultCallback;
import app.mypage.medal.MedalShareModel;
import app.ui.text.ActivityBundleUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MedalSharePresenter {

    public Context context;
    public LoadDataCallback viewInterface;
    public MedalShareModel medalModel;

    public MedalSharePresenter(Context context, LoadDataCallback viewInterface){
        this.context = context;
        this.viewInterface = viewInterface;
        // The model is given the context's runtime class name, for example the hosting activity's
        // fully qualified name.
        medalModel = new MedalShareModel(context.getClass().getName());
    }

    public void medalShare(int medalId) {
        Map<String, Object> params = new HashMap<>();
        params.put("medalId", medalId);
        // Created once per share so the failure and success callbacks fill the same bundle.
        final Bundle bundle = new Bundle();
        medalModel.shareMedal(params, new OkHttpResponseCallback(new ResultCallback() {
            @Override
            public void onLoading() {

            }

            @Override
            public void onFailure(int code, String msg) {
                Bundle data = ActivityBundleUtil.putDataToBundle(code, msg, bundle);
                viewInterface.loadDataFail(data);
            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                // Success only adds success=true to the bundle; the response JSON is not read.
                bundle.putBoolean("success", true);
                viewInterface.loadDataSuccess(bundle);
            }
        }));
    }
}
