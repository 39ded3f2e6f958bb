/*
 * Fetches one page of a group's members through GroupMemberModel and delivers them to a
 * SimpleLoadView as a ContactMember list under "data". The start and size arguments page the
 * request, and showLoading goes to the model. The view's loading indicator is still shown on every
 * onLoading call. Server failures go through the shared FailureHandler, while a JSON parse failure
 * calls loadDataFail with the bare bundle.
 */
package app.group.presenter;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;

import com.huawei.huaweiconnect.jdc.business.contact.entity.ContactMember;
import com.huawei.huaweiconnect.jdc.business.group.model.impl.GroupMemberModel;

import app.collection.presenter.FailureHandler;
import app.common.JsonUtils;
import app.fragment.base.callback.OkHttpResponseCallback;
import app.fragment.base.callback.ResultCallback;
import app.group.topic.view.SimpleLoadView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupMemberPresenter {
    public Context context;
    public GroupMemberModel model;
    public SimpleLoadView view;

    public GroupMemberPresenter(Context context, SimpleLoadView view) {
        this.context = context;
        this.view = view;
        model = new GroupMemberModel(context);
    }

    public void getGroupMembers(String id, int start, int size, boolean showLoading) {
        final Bundle bundle = new Bundle();
        model.getGroupMembers(id, start, size, showLoading, new OkHttpResponseCallback(new ResultCallback() {
            @Override
            public void onSuccess(JSONObject result) {
                try {

                    // isNull is true for both an absent key and a JSON null, so neither case
                    // reaches getJSONArray and throws.
                    JSONArray dataList = result.isNull("data") ? null : result.getJSONArray("data");
                    // An empty or absent list still reports success, but with no "data" key, so
                    // the view must treat a missing key as an empty page.
                    if (dataList != null && dataList.length() > 0) {
                        List<ContactMember> members = JsonUtils.listParser(dataList, ContactMember.class);
                        bundle.putParcelableArrayList("data", (ArrayList<? extends Parcelable>) members);
                    }
                    view.loadDataSuccess(bundle);
                } catch (JSONException e) {
                    view.loadDataFail(bundle);
                }
            }

            @Override
            public void onFailure(int error, String msg) {
                // FailureHandler receives the code, the message and this bundle, which is still
                // empty at this point.
                FailureHandler.handleFail(view, error, msg, bundle);
            }

            @Override
            public void onLoading() {
                view.loading();
            }
        }));
    }
}
