/*
 * Runs a paged contact search. It turns the page index and page size into server parameters, sends
 * them through SearchContactModel and converts the JSON reply into a Bundle for the view. On
 * success the bundle carries the parsed members under data and a privilege flag under isPrivilege.
 * A missing list, a JSON error or a network failure all end in loadDataFail.
 */
package com.huawei.huaweiconnect.jdc.business.contact.presenter;

import android.content.Context;
import android.os.Bundle;

import com.huawei.huaweiconnect.jdc.business.base.callback.CommonViewInterface;
import com.huawei.huaweiconnect.jdc.business.base.callback.CustomCallback;
import com.huawei.huaweiconnect.jdc.business.base.callback.ExtendCallback;
import com.huawei.huaweiconnect.jdc.business.contact.entity.ContactMember;
import com.huawei.huaweiconnect.jdc.business.contact.model.impl.SearchContactModel;
import com.huawei.huaweiconnect.jdc.common.component.CommentPresenter;
import com.huawei.huaweiconnect.jdc.common.utils.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchContactPresenter {

    private Context context;
    private CommonViewInterface view;
    private SearchContactModel model;

    public SearchContactPresenter(Context context, CommonViewInterface view) {
        this.context = context;
        this.view = view;
        model = new SearchContactModel(context);
    }

    //请求数据
    public void searchContact(String searchBy, int start, int pageSize, int type, boolean showLoading) {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("searchby", searchBy);
        // start is a page index, so the server offset is index times page size: page 2 with a size
        // of 20 sends start 40 and size 20.
        paramsMap.put("start", start * pageSize);
        paramsMap.put("size", pageSize);
        paramsMap.put("type", type);
        final Bundle bundle = new Bundle();
        // showLoading goes to the model, and the onLoading callback below forwards to
        // view.loading().
        model.searchContact(paramsMap, showLoading, new CustomCallback(new ExtendCallback() {
            @Override
            public void onLoading() {
                view.loading();
            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                try {
                    // data is read as a string and then parsed as a list; getString throws when
                    // the key is absent, which routes to the catch.
                    List<ContactMember> dataList = JsonUtils.listFormat(jsonObject.getString("data"), ContactMember.class);
                    if (dataList != null) {
                        // isPrivilege is required once a list parses. If it is absent, getInt
                        // throws and the whole result is reported as a failure even though members
                        // were found.
                        int isPrivilege = jsonObject.getInt("isPrivilege");
                        bundle.putParcelableArrayList("data", (ArrayList<ContactMember>) dataList);
                        bundle.putInt("isPrivilege", isPrivilege);
                        view.loadDataSuccess(bundle);
                    } else {
                        // Parse failures carry an empty resultmsg rather than a server message.
                        bundle.putString("resultmsg", "");
                        view.loadDataFail(bundle);
                    }
                } catch (JSONException e) {
                    bundle.putString("resultmsg", "");
                    view.loadDataFail(bundle);
                }
            }

            @Override
            public void onFailure(int statusCode, String message) {
                view.loadDataFail(CommentPresenter.putDataToBundle(statusCode, message, bundle));
            }
        }));
    }
}
