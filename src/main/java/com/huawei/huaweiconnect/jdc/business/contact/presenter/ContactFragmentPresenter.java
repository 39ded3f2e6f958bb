/*
 * Connects a contact screen to two sources: local member lists read through GsMemberController,
 * and the server's friend list fetched through ContactFragmentModel. The server path parses the
 * response's data array and hands it to the controller to overwrite local friend records. Only
 * after that does it tell the view it succeeded; every failure path ends in loadDataFail instead.
 * Both collaborators are built from the same Context in the constructor.
 */
package com.huawei.huaweiconnect.jdc.business.contact.presenter;

import android.content.Context;
import android.os.Bundle;

import com.huawei.huaweiconnect.jdc.business.base.callback.CommonViewInterface;
import com.huawei.huaweiconnect.jdc.business.base.callback.CustomCallback;
import com.huawei.huaweiconnect.jdc.business.base.callback.ExtendCallback;
import com.huawei.huaweiconnect.jdc.business.contact.controller.GsMemberController;
import com.huawei.huaweiconnect.jdc.business.contact.entity.ContactMember;
import com.huawei.huaweiconnect.jdc.business.contact.model.impl.ContactFragmentModel;
import com.huawei.huaweiconnect.jdc.common.component.CommentPresenter;
import com.huawei.huaweiconnect.jdc.common.utils.JsonUtils;
import com.huawei.huaweiconnect.jdc.library.utils.LogUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContactFragmentPresenter {

    private LogUtils logUtils = LogUtils.getIns(this.getClass());

    private ContactFragmentModel model;
    private GsMemberController controller;
    private Context context;
    private CommonViewInterface view;

    public ContactFragmentPresenter(Context context, CommonViewInterface view) {
        this.context = context;
        this.view = view;

        this.model = new ContactFragmentModel(context);
        this.controller = new GsMemberController(context);
    }

    /**
     * 加载本地 联系人信息
     * @return 查询到的联系人列表
     */
    public List<ContactMember> loadAllMemberLocal() {
        return controller.loadAllMemberLocal();
    }
    /**
     * Same local lookup narrowed by key; how the key filters is decided by the controller.
     */
    public List<ContactMember> loadAllMemberLocal(String key) {
        return controller.loadAllMemberLocal(key);
    }

    //请求我关注的所有联系人
    public void getAllFriendFromServer() {
        // One Bundle serves every outcome. Success, a missing data key and a parse error all send
        // it empty, while a network failure gets the status code and message added.
        final Bundle bundle = new Bundle();
        model.getAllFriendFromServer(new CustomCallback(new ExtendCallback() {
            // No loading state is pushed to the view for this request.
            @Override
            public void onLoading() {
            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                try {
                    // A response without a data key counts as a failure and leaves the local
                    // friend records untouched.
                    if (jsonObject.has("data")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        // 如果关注列表为空，则清空本地数据库的关注数据
                        List<ContactMember> dataList = JsonUtils.listParser(jsonArray, ContactMember.class);
                        // The parsed list replaces the local followed contacts; a null or empty
                        // one wipes them all.
                        controller.replaceFriends(dataList);
                        view.loadDataSuccess(bundle);
                    } else {
                        view.loadDataFail(bundle);
                    }
                } catch (JSONException e) {
                    // A data value that is not a JSON array, for instance, lands here through
                    // getJSONArray, so the local records are not replaced.
                    logUtils.e(e.getMessage());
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
