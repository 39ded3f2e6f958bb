/*
 * Loads one page of group members through GroupMemberModel and reports it to an IGroupMemberView
 * as a Bundle, parsing the "data" array into ContactMember entries. Failures carry the code and
 * the message when they are present.
 */
package com.huawei.huaweiconnect.jdc.business.group.presenter;

import android.content.Context;
import android.os.Bundle;

import com.huawei.huaweiconnect.jdc.business.base.callback.CustomCallback;
import com.huawei.huaweiconnect.jdc.business.base.callback.ExtendCallback;
import com.huawei.huaweiconnect.jdc.business.contact.entity.ContactMember;
import com.huawei.huaweiconnect.jdc.business.group.model.impl.GroupMemberModel;
import com.huawei.huaweiconnect.jdc.business.group.ui.ViewInterface.IGroupMemberView;
import com.huawei.huaweiconnect.jdc.common.utils.JsonUtils;
import com.huawei.huaweiconnect.jdc.library.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupMemberPresenter {

    private Context context;
    private IGroupMemberView view;
    private GroupMemberModel model;

    public GroupMemberPresenter(Context context, IGroupMemberView view) {
        this.context = context;
        this.view = view;
        model = new GroupMemberModel(context);
    }

    /**
     * groupId is passed in the model's type argument.
     */
    public void getGroupMembers(String groupId, int start, int size, boolean showLoading) {
        final Bundle bundle = new Bundle();
        model.getGroupMembers(groupId, start, size, showLoading, new CustomCallback(
                new ExtendCallback() {
                    @Override
                    public void onSuccess(JSONObject result) {
                        try {

                            // isNull is true for an absent key as well as for a JSON null, so
                            // those cases and an empty array still count as success, with no
                            // "data" key in the bundle.
                            JSONArray jsonArray = result.isNull("data") ? null : result.getJSONArray("data");
                            if (jsonArray != null && jsonArray.length() > 0) {
                                List<ContactMember> dataList = JsonUtils.listParser(jsonArray, ContactMember.class);
                                bundle.putParcelableArrayList("data", (ArrayList)dataList);
                            }
                            view.loadDataSuccess(bundle);
                        } catch (JSONException e) {
                            // A parse error reports failure with an empty bundle, since "data" is
                            // stored only after parsing succeeds.
                            view.loadDataFail(bundle);
                        }
                    }

                    @Override
                    public void onLoading() {
                        view.loading();
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        // Code -1 and a blank message are left out, so the bundle may reach the
                        // view with neither key.
                        if(code != -1){
                            bundle.putInt("code",code);
                        }
                        if(StringUtils.isNoBlank(msg)){
                            bundle.putString("resultmsg",msg);
                        }
                        view.loadDataFail(bundle);
                    }
                }
        ));
    }


}
