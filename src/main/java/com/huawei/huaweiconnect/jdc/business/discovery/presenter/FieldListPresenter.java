/*
 * Loads the subclass list for a domain through FieldListModel and reports it to a
 * CommonViewInterface in a Bundle. On success, the "subclassList" array inside the response's
 * "data" object becomes SubclassEntity items stored under "data". On failure, an optional code and
 * message are placed in the Bundle before loadDataFail.
 */
package com.huawei.huaweiconnect.jdc.business.discovery.presenter;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;

import com.huawei.huaweiconnect.jdc.business.base.callback.CommonViewInterface;
import com.huawei.huaweiconnect.jdc.business.base.callback.CustomCallback;
import com.huawei.huaweiconnect.jdc.business.base.callback.ExtendCallback;
import com.huawei.huaweiconnect.jdc.business.discovery.entity.SubclassEntity;
import com.huawei.huaweiconnect.jdc.business.discovery.model.impl.FieldListModel;
import com.huawei.huaweiconnect.jdc.common.utils.JsonUtils;
import com.huawei.huaweiconnect.jdc.library.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FieldListPresenter {
    private Context context;
    private FieldListModel model;
    private CommonViewInterface view;

    public FieldListPresenter( Context context,CommonViewInterface view) {
        this.context = context;
        this.view = view;
        model = new FieldListModel(context);
    }

    public void getFieldListData(String domainId) {
        final Bundle bundle = new Bundle();
        model.getFieldListData(domainId, new CustomCallback(new ExtendCallback() {
            @Override
            public void onSuccess(JSONObject result) {
                try {
                    // data must be a JSON object. If it is missing, the JSONException sends the
                    // still empty Bundle to loadDataFail.
                    JSONObject data = result.getJSONObject("data");
                    // Starts empty, so a response without subclassList still succeeds with an
                    // empty "data" list.
                    List<SubclassEntity> subclassList = new ArrayList<SubclassEntity>();
                    if(data.has("subclassList")) {
                        JSONArray array = data.getJSONArray("subclassList");
                        subclassList = JsonUtils.listParser(array, SubclassEntity.class);
                    }
                    // The cast requires listParser to return an ArrayList.
                    bundle.putParcelableArrayList("data",(ArrayList<? extends Parcelable>)subclassList);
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
                // A code of -1 is not stored, so the view then finds no "code" key; blank messages
                // are dropped too.
                if (code != -1) bundle.putInt("code", code);
                if (StringUtils.isNoBlank(msg)) bundle.putString("resultmsg", msg);
                view.loadDataFail(bundle);
            }
        }));
    }
}
