/*
 * Loads the coin types a group offers for rating and submits a rating for a post, reporting
 * through a SubmitView. Both methods build a parameter map, pass it to GradeModel with an
 * OkHttpResponseCallback, and create one Bundle per request that the callback fills and hands to
 * the view. Loading always goes to view.loading; coin-type results use
 * loadDataSuccess/loadDataFail, while the rating submission uses submitSuccess/submitFail.
 */
package app.thread.presenter;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;

import com.huawei.huaweiconnect.jdc.business.thread.entity.CoinType;
import com.huawei.huaweiconnect.jdc.business.thread.model.impl.GradeModel;

import app.common.JsonUtils;
import app.fragment.base.callback.OkHttpResponseCallback;
import app.fragment.base.callback.ResultCallback;
import com.huawei.huaweiconnect.jdc.library.utils.StringUtils;
import app.topic.view.SubmitView;
import app.ui.text.ActivityBundleUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GradePresenter {
    public Context context;
    public SubmitView view;
    public GradeModel model;

    public GradePresenter(Context context,SubmitView view){
        this.context = context;
        this.view = view;
        model = new GradeModel(context);
    }

    public void getCoinTypes(String groupId){
        final Bundle bundle = new Bundle();
        Map<String,Object> params = new HashMap<>();
        params.put("groupid",groupId);
        model.getCoinTypes(params,new OkHttpResponseCallback(new ResultCallback() {
            @Override
            public void onFailure(int errorCode, String message) {
                view.loadDataFail(ActivityBundleUtil.putDataToBundle(errorCode,message,bundle));
            }

            @Override
            public void onLoading() {
                view.loading();
            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                try {
                    // The response must hold a data array. If the key is missing or is not an
                    // array, getJSONArray throws and the view gets loadDataFail with an empty
                    // bundle that carries no error code or message.
                    List<CoinType> coinTypes = JsonUtils.listParser(jsonObject.getJSONArray("data"),CoinType.class);
                    // The cast relies on listParser returning an ArrayList; the parsed list is
                    // stored under data for the view to read.
                    bundle.putParcelableArrayList("data", (ArrayList<? extends Parcelable>) coinTypes);
                    view.loadDataSuccess(bundle);
                } catch (JSONException e) {
                    view.loadDataFail(bundle);
                }
            }
        }));
    }

    public void submit(String tid, int pid, String touid, String reason, JSONArray rate){
        final Bundle bundle = new Bundle();
        Map<String,Object> params = new HashMap<>();
        params.put("tid",tid);
        params.put("pid",pid);
        // pcid is sent only when StringUtils.isNoBlank accepts touid; otherwise the key is absent
        // from the request rather than sent empty.
        if (StringUtils.isNoBlank(touid))
            params.put("pcid",touid);
        params.put("reason",reason);
        params.put("rate",rate);
        model.submit(params,new OkHttpResponseCallback(new ResultCallback() {
            @Override
            public void onFailure(int errorCode, String message) {
                view.submitFail(ActivityBundleUtil.putDataToBundle(errorCode,message,bundle));
            }

            @Override
            public void onLoading() {
                view.loading();
            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                view.submitSuccess(bundle);
            }
        }));
    }
}
