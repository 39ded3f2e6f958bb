/*
 * Fetches expert field categories through SpecialistInteractionModel and hands them to a
 * CommonViewInterface. The response's "data" array becomes ExpertFieldEntity items, stored as a
 * parcelable list under "data" in a Bundle. A missing data array and a request failure both end in
 * loadDataFail; the failure also carries an optional code and message.
 */
package com.huawei.huaweiconnect.jdc.business.discovery.presenter;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;

import com.huawei.huaweiconnect.jdc.business.base.callback.CommonViewInterface;
import com.huawei.huaweiconnect.jdc.business.base.callback.CustomCallback;
import com.huawei.huaweiconnect.jdc.business.base.callback.ExtendCallback;
import com.huawei.huaweiconnect.jdc.business.discovery.entity.ExpertFieldEntity;
import com.huawei.huaweiconnect.jdc.business.discovery.model.impl.SpecialistInteractionModel;
import com.huawei.huaweiconnect.jdc.common.utils.JsonUtils;
import com.huawei.huaweiconnect.jdc.library.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SpecialistInteractionPresenter {
    private Context context;
    private SpecialistInteractionModel model;
    private CommonViewInterface view;

    public SpecialistInteractionPresenter(Context context, CommonViewInterface view) {
        this.context = context;
        this.view = view;
        model = new SpecialistInteractionModel(context);
    }

    public void getCategoryIds() {
        final Bundle bundle = new Bundle();
        model.getCategoryIds(new CustomCallback(new ExtendCallback() {
            @Override
            public void onSuccess(JSONObject result) {
                try {
                    // data is read directly as an array and is required. Without it the
                    // JSONException routes to loadDataFail with an empty Bundle.
                    JSONArray array = result.getJSONArray("data");
                    List<ExpertFieldEntity> dataList = JsonUtils.listParser(array, ExpertFieldEntity.class);
                    // The cast requires listParser to return an ArrayList.
                    bundle.putParcelableArrayList("data",(ArrayList<? extends Parcelable>)dataList);
                    view.loadDataSuccess(bundle);
                } catch (JSONException e) {
                    view.loadDataFail(bundle);
                }
            }

            @Override
            public void onLoading() {
                view.loading();
            }

            @Override
            public void onFailure(int code, String msg) {
                // A code of -1 is left out of the Bundle, so the view sees no "code" key then;
                // blank messages are dropped as well.
                if (code != -1) bundle.putInt("code", code);
                if (StringUtils.isNoBlank(msg)) bundle.putString("resultmsg", msg);
                view.loadDataFail(bundle);
            }
        }));
    }

}
