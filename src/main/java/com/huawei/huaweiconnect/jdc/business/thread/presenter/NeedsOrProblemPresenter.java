/*
 * Fetches the category list from NeedsOrProblemModel and delivers it to a CommonViewInterface as
 * DomainEntity objects in a Bundle. The call goes through OkHttpResponseCallback, whose
 * ResultCallback reports loading, success or failure. Parse errors and network failures both
 * arrive at loadDataFail, with their bundles built by ActivityBundleUtil.
 */
package com.huawei.huaweiconnect.jdc.business.thread.presenter;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;

import com.huawei.huaweiconnect.jdc.business.base.callback.CommonViewInterface;
import app.fragment.base.callback.OkHttpResponseCallback;
import app.fragment.base.callback.ResultCallback;
import com.huawei.huaweiconnect.jdc.business.home.entity.DomainEntity;
import com.huawei.huaweiconnect.jdc.business.thread.model.impl.NeedsOrProblemModel;
import app.ui.text.ActivityBundleUtil;
import com.huawei.huaweiconnect.jdc.common.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NeedsOrProblemPresenter {

    private Context context;
    private CommonViewInterface view;
    private NeedsOrProblemModel model;

    public NeedsOrProblemPresenter(Context context, CommonViewInterface view){
        this.context = context;
        this.view = view;
        model = new NeedsOrProblemModel(context);
    }

    public void getCategoryIds(){
        model.getCategoryIds(new OkHttpResponseCallback(new ResultCallback() {
            @Override
            public void onSuccess(JSONObject result) {
                try {
                    Bundle bundle = new Bundle();
                    JSONArray jsonArray = result.getJSONArray("data");
                    // An empty array still counts as success but leaves "data" out of the bundle,
                    // so the view must treat a missing key as an empty list.
                    if(jsonArray != null && jsonArray.length() > 0){
                        List<DomainEntity> domainEntities = JsonUtils.listParser(jsonArray, DomainEntity.class);
                        bundle.putParcelableArrayList("data", (ArrayList<? extends Parcelable>) domainEntities);
                    }
                    view.loadDataSuccess(bundle);
                } catch (JSONException e) {
                    // A reply without a usable "data" array is reported as status -1 with an empty
                    // message, set apart from onFailure calls, which pass their own status and
                    // text.
                    view.loadDataFail(ActivityBundleUtil.putDataToBundle(-1, ""));
                }
            }

            @Override
            public void onLoading() {
                view.loading();
            }

            @Override
            public void onFailure(int statusCode, String errorMsg) {
                view.loadDataFail(ActivityBundleUtil.putDataToBundle(statusCode, errorMsg));
            }
        }));
    }
}
