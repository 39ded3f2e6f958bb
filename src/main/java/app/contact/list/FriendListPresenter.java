/*
 * Fetches the friend list from the server, replaces the locally stored friends through
 * GsMemberController, and tells the view whether the refresh worked. The view then reads friends
 * from local storage, either all of them or those matching a nickname.
 */
package app.contact.list;

import android.content.Context;
import android.os.Bundle;

import com.huawei.huaweiconnect.jdc.business.contact.controller.GsMemberController;
import com.huawei.huaweiconnect.jdc.business.contact.entity.ContactMember;
import com.huawei.huaweiconnect.jdc.business.contact.model.impl.ContactFragmentModel;

import app.common.JsonUtils;
import app.fragment.base.callback.LoadDataCallback;
import app.fragment.base.callback.OkHttpResponseCallback;
import app.fragment.base.callback.ResultCallback;
import com.huawei.huaweiconnect.jdc.library.utils.LogUtils;
import app.ui.text.ActivityBundleUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 好友列表获取类
 */
public class FriendListPresenter {
    public Context context;
    public ContactFragmentModel model;
    public LoadDataCallback view;
    public GsMemberController controller;
    public LogUtils logUtils = LogUtils.getIns(FriendListPresenter.class);

    public FriendListPresenter(Context context, LoadDataCallback view) {
        this.context = context;
        this.view = view;
        this.model = new ContactFragmentModel(context);
        this.controller = new GsMemberController(context);
    }

    public void getAllFriendFromServer() {
        final Bundle bundle = new Bundle();
        // onLoading is left empty, so this request shows no loading state on the view.
        model.getAllFriendFromServer(new OkHttpResponseCallback(new ResultCallback() {

            @Override
            public void onLoading() {

            }

            @Override
            public void onFailure(int code, String message) {
                view.loadDataFail(ActivityBundleUtil.putDataToBundle(code, message, bundle));
            }

            @Override
            public void onSuccess(JSONObject data) {
                try {
                    // A response without "data" counts as a failure and leaves the local friends
                    // untouched.
                    if (data.has("data")) {
                        List<ContactMember> contactMemberList = JsonUtils.listParser(data.getJSONArray("data"), ContactMember.class);
                        // The server's list replaces the local friends; an empty or null list
                        // clears every local friend.
                        controller.replaceFriends(contactMemberList);
                        // The success bundle carries no data; the refreshed friends are read
                        // through loadAllMemberLocal.
                        view.loadDataSuccess(bundle);
                    } else {
                        view.loadDataFail(bundle);
                    }

                } catch (JSONException e) {
                    // A JSON error while reading the array reports failure before replaceFriends
                    // runs, so the local data stays as it was.
                    logUtils.e(e.getMessage());
                    view.loadDataFail(bundle);
                }
            }

        }));
    }

    //获取本地所有好友数据
    public List<ContactMember> loadAllMemberLocal(){
        // Reads from local storage only, so the result reflects the last successful
        // getAllFriendFromServer.
        return controller.loadAllMemberLocal();
    }

    //获取本地所有匹配好友数据
    public List<ContactMember> loadAllMemberLocal(String nickName){
        // Filters the local friends by nickname through the controller, with no server call.
        return controller.loadAllMemberLocal(nickName);
    }
}
