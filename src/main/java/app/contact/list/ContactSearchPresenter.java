/*
 * Runs a paged contact search through SearchContactModel and reports the result to a
 * LoadDataCallback view. A single Bundle carries either the member list and its privilege flag or
 * the failure details.
 */
package app.contact.list;

import android.content.Context;
import android.os.Bundle;

import com.huawei.huaweiconnect.jdc.business.contact.entity.ContactMember;
import com.huawei.huaweiconnect.jdc.business.contact.model.impl.SearchContactModel;

import app.common.JsonUtils;
import app.fragment.base.callback.LoadDataCallback;
import app.fragment.base.callback.OkHttpResponseCallback;
import app.fragment.base.callback.ResultCallback;
import app.ui.text.ActivityBundleUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ContactSearchPresenter {
    public Context context;
    public SearchContactModel model;
    public LoadDataCallback view;

    public ContactSearchPresenter(Context context, LoadDataCallback view) {
        this.context = context;
        this.view = view;

        model = new SearchContactModel(context);
    }

    //获取搜索得到的联系人
    public void searchContact(String searchKey, int page, int pageSize, final int getRecommand, boolean isLoadNoCache) {
        Map<String, Object> mapParams = new HashMap<>();
        mapParams.put("searchby", searchKey);
        // The start offset is page times pageSize, so pages count from zero; for example, page 2
        // with size 20 gives a start of 40.
        mapParams.put("start", page * pageSize);
        mapParams.put("size", pageSize);
        mapParams.put("type", getRecommand);

        // One bundle is shared by every callback of this request.
        final Bundle bundle = new Bundle();
        model.searchContact(mapParams, isLoadNoCache, new OkHttpResponseCallback(new ResultCallback() {
            @Override
            public void onLoading() {
                view.loading();
            }

            @Override
            public void onFailure(int code, String message) {
                view.loadDataFail(ActivityBundleUtil.putDataToBundle(code, message, bundle));
            }

            @Override
            public void onSuccess(JSONObject data) {
                try {
                    // A missing "data" key throws JSONException, which is reported as a failure.
                    List<ContactMember> members = JsonUtils.listFormat(data.getString("data"), ContactMember.class);
                    if (members != null) {
                        //是否有搜索权限
                        int isPrivilege = data.getInt("isPrivilege");
                        // The cast requires listFormat to return an ArrayList; any other List type
                        // would throw ClassCastException.
                        bundle.putParcelableArrayList("data", (ArrayList) members);
                        bundle.putInt("isPrivilege", isPrivilege);
                        view.loadDataSuccess(bundle);
                    } else {
                        // Parse failures report an empty resultmsg, unlike onFailure, which fills
                        // the bundle from the code and message.
                        bundle.putString("resultmsg", "");
                        view.loadDataFail(bundle);
                    }
                } catch (JSONException e) {
                    bundle.putString("resultmsg", "");
                    view.loadDataFail(bundle);
                }

            }
        }
        ));
    }

}
